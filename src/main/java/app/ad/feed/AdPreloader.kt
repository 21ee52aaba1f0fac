package app.ad.feed

import android.util.Log
import base.coroutine.AppScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * After an interstitial has shown, logs (once the delay has passed) the price of the ad the
 * preloader holds next.
 */
object AdPreloader {
    fun showEcpm(preload: Boolean, delay: Long) {
        AppScope.launch {
            delay(delay)
            val next = InterstitialCache.getCachedAd()?.ad?.mediationManager?.showEcpm
            Log.d("AdPreloader", "preload=$preload next ecpm ${next?.ecpm} from ${next?.sdkName}")
        }
    }
}
