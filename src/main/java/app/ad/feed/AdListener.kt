package app.ad.feed

import android.app.Activity
import android.content.Context
import android.util.Log
import base.coroutine.AppScope
import cn.net.mideza.jinbao.ad.callback.IAdInterCallBack
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Full-screen video events for InterstitialCache, under its own names: load, cache, error and
 * close reach onFullScreenVideoLoad, onFullScreenVariantCached, onError and onAdTimeOver.
 */
abstract class AdListener(val activity: Activity) : IAdInterCallBack() {
    private var shownAd: TTFullScreenVideoAd? = null

    abstract fun onFullScreenVideoLoad(ad: TTFullScreenVideoAd?)

    abstract fun onFullScreenVideoCached(ad: AdValue?)

    abstract fun onFullScreenVariantCached(ad: TTFullScreenVideoAd?)

    abstract fun onError(code: Int, message: String?)

    abstract fun onFullVideoAdClick()

    abstract fun onFullScreenVideoShow()

    abstract fun onAdSkip()

    abstract fun onAdTimeOver()

    override fun onAdLoaded(ad: TTFullScreenVideoAd) = onFullScreenVideoLoad(ad)

    override fun onAdCached(ad: TTFullScreenVideoAd?) = onFullScreenVariantCached(ad)

    override fun onAdError(error: CSJAdError?) = onError(error?.code ?: -1, error?.msg)

    override fun onAdClosed() = onAdTimeOver()

    /** Takes [ad] as the one shown; the load listener plays it as soon as it has loaded. */
    fun show(ad: TTFullScreenVideoAd) {
        shownAd = ad
    }

    /** Logs the price of the ad shown for the page name. */
    fun showEcpm(name: String) {
        val ecpm = shownAd?.mediationManager?.showEcpm
        Log.d(TAG, "$name: ecpm ${ecpm?.ecpm} from ${ecpm?.sdkName}")
    }

    /**
     * Drops the cached interstitial when it is still this ad after [CACHE_LIFETIME_MS], since an
     * ad kept longer expires.
     */
    fun autoClear(ad: TTFullScreenVideoAd) {
        AppScope.launch {
            delay(CACHE_LIFETIME_MS)
            if (InterstitialCache.getCachedAd()?.ad === ad) {
                InterstitialCache.clearCachedAd()
            }
        }
    }

    private companion object {
        const val TAG = "AdListener"
        const val CACHE_LIFETIME_MS = 30 * 60 * 1000L
    }
}

/**
 * Records whether the interstitial for the page name is still pending (false once it has shown
 * or been clicked).
 */
fun Activity.setInterstitialPending(name: String, pending: Boolean) {
    getSharedPreferences(AD_PREFS, Context.MODE_PRIVATE).edit().putBoolean(name, pending).apply()
}

private const val AD_PREFS = "ad_pending"
