/*
 * Keeps at most one preloaded full-screen video ad for later display, and also loads ads on demand
 * to show them at once. A background loop started by startPreload checks the shared cachedAd and
 * loading fields every few seconds. When needed it runs loadAt, which walks a list of ad ids
 * through listener callbacks that fill or clear those fields. Showing, clicking or timing out the
 * cached ad empties the field, so the next pass loads a replacement. loadNamed walks ids the same
 * way but shows a qualifying ad right away and never touches the cache.
 */
package app.ad.feed

import android.app.Activity
import base.coroutine.AppScope
import app.promo.AppConfig2
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object InterstitialCache {

    /**
     * Set only by the load callbacks or setCachedAd, and cleared on show, click, time-over or
     * clearCachedAd.
     */
    private var cachedAd: InterEcpmCache? = null
    /**
     * Set when loadAt starts a request and reset only by the load, error and time-over callbacks,
     * so it stays true until one of them runs and the poller waits meanwhile.
     */
    private var loading = false
    /**
     * Kept so a later startPreload call can cancel the running loop first.
     */
    private var preloadJob: Job? = null

    // --------------------------------------------------
    // PUBLIC API
    // --------------------------------------------------

    fun getCachedAd(): InterEcpmCache? = cachedAd

    fun isLoading(): Boolean = loading

    fun clearCachedAd() {
        cachedAd = null
    }

    // --------------------------------------------------
    // INTERNAL API (used by other classes)
    // --------------------------------------------------

    fun getCurrentAd(): InterEcpmCache? = cachedAd

    fun setCachedAd(ad: InterEcpmCache?) {
        cachedAd = ad
    }

    fun setLoading(value: Boolean) {
        loading = value
    }

    // --------------------------------------------------
    // PRELOADER LOGIC
    // --------------------------------------------------

    // Polls every 5 seconds and starts a new load when nothing ready is cached and no load is running.
    // A later call replaces the loop, and with it the activity it loads with.
    fun startPreload(activity: Activity) {
        // Cancelling before launching keeps at most one loop alive.
        preloadJob?.cancel()
        // The loop has no exit of its own and ends only by cancellation, which each delay
        // observes.
        preloadJob = AppScope.launch(Dispatchers.IO) {
            while (true) {
                val current = getCurrentAd()

                // A cached ad that is not ready falls through, but loadAt then returns at once
                // because cachedAd is still set, so nothing loads until the field is cleared.
                if (current != null && current.ad.mediationManager.isReady) {
                    delay(5_000L)
                    continue
                }

                if (isLoading()) {
                    delay(5_000L)
                    continue
                }

                // Read on every pass, so a changed id list is used by the next load.
                val list = AppConfig2.interstitialAds
                loadAt(activity, list = list)

                delay(5_000L)
            }
        }
    }

    /**
     * Tries ids in list order from index. Each failure or rejected ad moves to index + 1; after the
     * last id the poller starts again from the first on its next pass.
     */
    private fun loadAt(
        activity: Activity,
        index: Int = 0,
        list: ArrayList<String>?
    ) {
        // Returns without loading when an ad is already held, whether or not it is ready, or when
        // the list is null or empty.
        if (cachedAd != null || list.isNullOrEmpty()) return

        // Each recursive call from a callback sets this again for the next id.
        loading = true
        val adId = list[index]

        val callback = object : AdListener(activity) {

            override fun onFullScreenVideoLoad(ad: TTFullScreenVideoAd?) {
                loading = false

                // At the last id nothing more is tried, and because loading is already false the
                // poller starts again from index 0.
                if (ad == null) {
                    if (index + 1 < list.size) loadAt(activity, index + 1, list)
                    return
                }

                when {
                    ad.mediationManager.isReady -> {
                        cachedAd = InterEcpmCache(adId, ad)
                        autoClear(ad)
                    }

                    // A price above 5.0 keeps an ad that is not ready. For example "4.2" parses to
                    // 4.2 and is rejected, while a non-numeric value or an exception gives 0.0 and
                    // is rejected too. If neither branch matches, no next id is tried and the
                    // poller retries later.
                    ad.mediationManager.showEcpm != null -> {
                        val ecpm = runCatching {
                            ad.mediationManager.showEcpm?.ecpm?.toDoubleOrNull() ?: 0.0
                        }.getOrDefault(0.0)

                        if (ecpm > 5.0) {
                            cachedAd = InterEcpmCache(adId, ad)
                            autoClear(ad)
                        } else {
                            if (index + 1 < list.size) loadAt(activity, index + 1, list)
                        }
                    }
                }
            }

            override fun onFullScreenVideoCached(ad: AdValue?) {
                // No-op
            }

            // Can replace an ad already cached by onFullScreenVideoLoad with this ready one.
            override fun onFullScreenVariantCached(ad: TTFullScreenVideoAd?) {
                if(activity.isFinishing){
                    return
                }
                val mediation = ad?.mediationManager
                if (ad != null && mediation?.isReady == true) {
                    cachedAd = InterEcpmCache(adId, ad)
                    autoClear(ad)
                }
            }

            override fun onError(code: Int, message: String?) {
                loading = false
                // A finishing activity ends the walk through the list.
                if(activity.isFinishing){
                    return
                }

                if (index + 1 < list.size) loadAt(activity, index + 1, list)
            }

            // Emptying the field lets the poller's next pass load a replacement.
            override fun onFullVideoAdClick() {
                cachedAd = null
            }

            override fun onFullScreenVideoShow() {
                cachedAd = null

                // A show passes an 8-second delay, while time-over passes 3 seconds.
                AdPreloader.showEcpm(
                    preload = false,
                    delay = 8_000L
                )
            }

            override fun onAdSkip() {
            }

            override fun onAdTimeOver() {
                loading = false
                cachedAd = null

                AdPreloader.showEcpm(
                    preload = false,
                    delay = 3_000L
                )
            }
        }

        AdLoader.loadFullScreenVideo(activity, adId, callback)
    }

    /**
     * Shows the first qualifying ad for the named placement and leaves cachedAd and loading
     * unchanged.
     */
    fun loadNamed(
        name: String,
        activity: Activity,
        index: Int = 0,
        list: ArrayList<String>?
    ) {
        if (list.isNullOrEmpty()) return

        // index must lie in 0 until list.size. Each failure or rejected ad tries the next id, and
        // the load gives up after the last one.
        val adId = list[index]

        val callback = object : AdListener(activity) {

            override fun onFullScreenVideoLoad(ad: TTFullScreenVideoAd?) {
                if (ad == null) {
                    if (index + 1 < list.size) loadNamed(name, activity, index + 1, list)
                    return
                }

                when {
                    ad.mediationManager.isReady -> show(ad)

                    ad.mediationManager.showEcpm != null -> {
                        val ecpm = runCatching {
                            ad.mediationManager.showEcpm?.ecpm?.toDoubleOrNull() ?: 0.0
                        }.getOrDefault(0.0)

                        // The threshold is higher than loadAt's: an ad priced at 7.5 would be
                        // cached there but is skipped here for the next id.
                        if (ecpm > 10.0) {
                            show(ad)
                        } else {
                            if (index + 1 < list.size) loadNamed(name, activity, index + 1, list)
                        }
                    }
                }
            }

            override fun onFullScreenVariantCached(ad: TTFullScreenVideoAd?) {
                val mediation = ad?.mediationManager
                if (mediation?.isReady == true) show(ad)
            }

            override fun onError(code: Int, message: String?) {
                if (index + 1 < list.size) loadNamed(name, activity, index + 1, list)
            }

            override fun onFullVideoAdClick() {
                // A click and a show both clear this name's pending flag on the activity and call
                // showEcpm with the name.
                activity.setInterstitialPending(name, false)
                showEcpm(name)
            }

            override fun onFullScreenVideoShow() {
                activity.setInterstitialPending(name, false)
                showEcpm(name)
            }

            override fun onAdSkip() {
                // A skip is handled exactly like a show.
                onFullScreenVideoShow()
            }

            override fun onAdTimeOver() {}

            override fun onFullScreenVideoCached(ad: AdValue?) {
                // No-op
            }
        }

        AdLoader.loadFullScreenVideoByName(name, activity, adId, callback)
    }

    // --------------------------------------------------
    // DATA MODEL
    // --------------------------------------------------

    data class InterEcpmCache(
        var id: String,
        var ad: TTFullScreenVideoAd
    )
}
