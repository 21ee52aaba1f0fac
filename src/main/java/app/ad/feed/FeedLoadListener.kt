/*
 * Passes the SDK's feed load results on to an IAdFeedCallBack such as BestFeedCallback.
 */
package app.ad.feed

import cn.net.mideza.jinbao.ad.callback.IAdFeedCallBack
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd

internal class FeedLoadListener(private val callback: IAdFeedCallBack) : TTAdNative.FeedAdListener {
    override fun onError(code: Int, message: String?) {
        // Wraps the code and message in a CSJAdError so the callback sees a single error type.
        callback.onAdError(CSJAdError(code, message))
    }

    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>) {
        callback.onAdLoaded(ads)
    }
}
