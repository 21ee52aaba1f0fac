package app.ad.feed

import cn.net.mideza.jinbao.ad.callback.IAdBannerCallBack
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/** Fills BannerManager's primary slot with the first banner loaded for key. */
internal class PrimaryBannerListener(private val key: String) : IAdBannerCallBack() {
    override fun onAdLoaded(ads: MutableList<TTNativeExpressAd>) {
        ads.firstOrNull()?.let { BannerManager.primaryBanner = BannerManager.BannerEcpmCache(key, it) }
    }
}

/** Fills BannerManager's backup slot with the first banner loaded for key. */
internal class BackupBannerListener(private val key: String) : IAdBannerCallBack() {
    override fun onAdLoaded(ads: MutableList<TTNativeExpressAd>) {
        ads.firstOrNull()?.let { BannerManager.backupBanner = BannerManager.BannerEcpmCache(key, it) }
    }
}
