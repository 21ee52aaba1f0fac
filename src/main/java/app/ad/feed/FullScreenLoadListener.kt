package app.ad.feed

import cn.net.mideza.jinbao.ad.callback.IAdInterCallBack
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

/**
 * Load-only listener for full-screen video: unlike FullScreenVideoLoadListener it never shows the
 * ad, so the caller can cache it.
 */
internal class FullScreenLoadListener(
    private val callback: IAdInterCallBack
) : TTAdNative.FullScreenVideoAdListener {

    override fun onError(code: Int, message: String?) {
        callback.onAdError(CSJAdError(code, message))
    }

    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
        callback.onAdLoaded(ad)
    }

    override fun onFullScreenVideoCached() {
    }

    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
        callback.onAdCached(ad)
    }
}
