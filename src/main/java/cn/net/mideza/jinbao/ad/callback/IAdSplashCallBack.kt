package cn.net.mideza.jinbao.ad.callback

import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd

/**
 * Splash ad events. A null error means the SDK was not ready.
 */
abstract class IAdSplashCallBack {
    open fun onSplashLoaded(ad: CSJSplashAd) {}

    open fun onSplashError(error: CSJAdError?) {}

    /** The splash ad closed, skipped or timed out. */
    open fun onSplashSkip() {}
}
