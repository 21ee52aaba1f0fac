package cn.net.mideza.jinbao.ad.callback

import com.bytedance.sdk.openadsdk.TTRewardVideoAd

/**
 * Reward video events. onAdEcpm and onAdClose hand on to onEcpmReady and onAdDismiss, the names
 * some callers override for the same events.
 */
abstract class IRewardAdEventCallback {
    /** An ad is loaded and ready. */
    open fun onAdLoad() {}

    open fun onAdShow() {}

    open fun onAdClick() {}

    open fun onRewardVerify() {}

    open fun onVideoComplete() {}

    open fun onSkippedVideo() {}

    open fun onVideoError() {}

    /** The price of the ad that showed, given when it closes. */
    open fun onAdEcpm(ecpm: String) {
        onEcpmReady(ecpm)
    }

    open fun onEcpmReady(ecpm: String) {}

    open fun onAdClose() {
        onAdDismiss()
    }

    open fun onAdDismiss() {}

    open fun onRewardVideoCached() {}

    open fun onRewardVideoCached(ad: TTRewardVideoAd) {}
}
