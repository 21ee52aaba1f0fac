package app.ad.feed

import cn.net.mideza.jinbao.ad.callback.IRewardAdEventCallback
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

/**
 * Hands the reward video load events on to the callback; the cached ad arrives through
 * onRewardVideoCached(ad).
 */
internal class RewardVideoLoadListener(
    private val callback: IRewardAdEventCallback?
) : TTAdNative.RewardVideoAdListener {

    override fun onError(code: Int, message: String?) {
        callback?.onVideoError()
    }

    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
        callback?.onAdLoad()
    }

    override fun onRewardVideoCached() {
        callback?.onRewardVideoCached()
    }

    override fun onRewardVideoCached(ad: TTRewardVideoAd) {
        callback?.onRewardVideoCached(ad)
    }
}
