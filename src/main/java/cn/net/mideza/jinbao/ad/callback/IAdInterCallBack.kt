package cn.net.mideza.jinbao.ad.callback

import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

/**
 * Full-screen (interstitial) video events. A null error carries no details.
 */
abstract class IAdInterCallBack {
    open fun onAdLoaded(ad: TTFullScreenVideoAd) {}

    /** The ad's video is cached and can play without waiting. */
    open fun onAdCached(ad: TTFullScreenVideoAd?) {}

    open fun onAdError(error: CSJAdError?) {}

    /** The ad closed, skipped or not. */
    open fun onAdClosed() {}
}
