/*
 * Holds two cached express banner ads, primary and backup, each loaded from one key of the
 * configured banner list. Callers start with loadBanners, read getActiveBanner, and pass a used
 * banner to replaceBanner, which empties its slot and reloads the same key.
 */
package app.ad.feed

import android.app.Activity
import app.promo.AppConfig2
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

object BannerManager {
    @JvmStatic
    var primaryBanner: BannerEcpmCache? = null
    @JvmStatic
    var backupBanner: BannerEcpmCache? = null

    private fun loadPrimaryBanner(activity: Activity, key: String) {
        if (primaryBanner != null) return
        AdLoader.loadBannerAd(activity, key, PrimaryBannerListener(key))
    }

    /** Loads the backup and primary banners from the configured banner list */
    fun loadBanners(activity: Activity) {
        // Index 0 feeds the backup slot and index 1 the primary; any keys after those are ignored.
        val keys = AppConfig2.getBannerList() ?: return
        if (keys.size < 2) return
        loadBackupBanner(activity, keys[0])
        loadPrimaryBanner(activity, keys[1])
    }

    private fun loadBackupBanner(activity: Activity, key: String) {
        if (backupBanner != null) return
        AdLoader.loadBannerAd(activity, key, BackupBannerListener(key))
    }

    /**
     * Primary wins when both are cached; the result is null only when both slots are empty.
     */
    fun getActiveBanner(): BannerEcpmCache? = primaryBanner ?: backupBanner

    fun replaceBanner(activity: Activity, banner: BannerEcpmCache) {
        // Slots are matched by id, so a banner from neither slot changes nothing.
        if (banner.id == primaryBanner?.id) {
            primaryBanner = null
            loadPrimaryBanner(activity, banner.id)
        } else if (banner.id == backupBanner?.id) {
            backupBanner = null
            loadBackupBanner(activity, banner.id)
        }
    }

    data class BannerEcpmCache(
        var id: String,
        var ad: TTNativeExpressAd,
    )
}
