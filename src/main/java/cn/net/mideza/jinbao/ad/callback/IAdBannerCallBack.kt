package cn.net.mideza.jinbao.ad.callback

import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 * Banner (native express) events. A null error carries no details.
 */
abstract class IAdBannerCallBack {
    open fun onAdLoaded(ads: MutableList<TTNativeExpressAd>) {}

    open fun onAdError(error: CSJAdError?) {}
}
