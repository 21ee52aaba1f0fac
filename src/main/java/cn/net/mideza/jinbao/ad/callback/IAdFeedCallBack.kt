/*
 * Empty defaults, so a subclass overrides only the events it needs.
 */
package cn.net.mideza.jinbao.ad.callback

import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.TTFeedAd

/**
 * Feed ad load events.
 */
abstract class IAdFeedCallBack {
    open fun onAdLoaded(ads: MutableList<TTFeedAd>) {}

    /**
     * The error may be null.
     */
    open fun onAdError(error: CSJAdError?) {}
}
