/*
 * Keeps up to three loaded feed ads in best, medium and lower tiers and refills them from the id
 * lists in AppConfig2.feedPool(). preloadFromPool starts one coroutine per tier on AppScope's IO
 * dispatcher. Each coroutine waits until onSplashStart clears waitingForSplash. After that it
 * polls its held ad's mediation readiness every interval and requests a new ad when the slot is
 * empty or stale. Readers take currentAd, and onAdConsumed clears the tier of the shown ad and
 * requests a replacement at once.
 */
package app.ad.feed

import android.app.Activity

import base.coroutine.AppScope
import app.promo.AppConfig2

import com.bytedance.sdk.openadsdk.TTFeedAd

import kotlinx.coroutines.Dispatchers

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object FeedAds {
    /**
     * Holds one loaded ad with the id it was requested under; onAdConsumed finds the ad's tier by
     * matching this id.
     */
    data class FeedEcpmCache(var id: String, var ad: TTFeedAd, var show: Boolean = false, var showSuccess: Boolean = false)

    var bestAd: FeedEcpmCache? = null
    var mediumAd: FeedEcpmCache? = null
    var lowerAd: FeedEcpmCache? = null
    /**
     * Counts the scheduled best attempts made so far and indexes shows; once it reaches shows.size
     * (6), the best loop stops.
     */
    private var bestIndex = 0
    private var mediumIndex = 0
    /**
     * While true, the best loop requests on every tick instead of following the schedule; this
     * object only clears it, after a scheduled wait ends with no ad.
     */
    internal var bestOn = false
    internal var mediumOn = false
    /**
     * Set by loadLower just before a request; while it is true, the lower loop skips fetching.
     */
    var lowerOn = false

    // While true, every reload loop only waits and does not fetch
    var waitingForSplash = true

    /** The splash has started: the reload loops may fetch from now on. */
    fun onSplashStart() {
        waitingForSplash = false
    }
    /**
     * Polling period for every loop tick, in milliseconds (3 seconds).
     */
    private var interval = 3000L

    // Minutes to wait after each successive reload attempt
    private val shows = arrayListOf(1, 3, 5, 10, 15, 20)

    /**
     * Prefers the best tier, then medium, then lower, and is null only when all three slots are
     * empty.
     */
    val currentAd: FeedEcpmCache? get() = bestAd ?: mediumAd ?: lowerAd

    fun preloadFromPool(activity: Activity) {
        // With no pool configured nothing is started; otherwise the three tier loops run
        // concurrently and independently.
        AppConfig2.feedPool()?.let { pool ->
            loadPool(0, activity, pool.best)
            loadPool(1, activity, pool.medium)
            loadPool(2, activity, pool.lower)
        }
    }
    private fun loadPool(level: Int, activity: Activity, list: ArrayList<String>?) {
        when (level) {
            // Best loop: a held ad that is still ready is kept, and a stale one is dropped and
            // refetched. With no ad held, bestOn forces a fetch every tick; otherwise fetches
            // follow the shows schedule, and after six scheduled attempts the loop ends.
            0 -> AppScope.launch(Dispatchers.IO) {
                while (true) {
                    if (waitingForSplash) {
                        delay(interval)
                    } else if (bestAd != null) {
                        if (bestAd!!.ad.mediationManager.isReady) {
                            delay(interval)
                        } else {
                            bestAd = null
                            // If the schedule is spent, the stale ad is only dropped; the next
                            // pass then fetches if bestOn is true and breaks otherwise.
                            if (bestIndex <= shows.size - 1) {
                                loadBest(activity, 0, list)
                                // Worked example: the third scheduled attempt has bestIndex 2, so
                                // it waits 5 minutes (300000 ms); the six attempts wait 54 minutes
                                // in all.
                                val mins = shows.get(bestIndex).toLong()
                                bestIndex += 1
                                delay(mins * 60 * 1000)
                                // Checks whether the slot was filled by the end of the whole wait;
                                // if not, bestOn is cleared so the next pass follows the schedule.
                                if (bestAd == null) {
                                    bestOn = false
                                }
                            }
                        }
                    } else if (bestOn) {
                        loadBest(activity, 0, list)
                        delay(interval)
                    } else if (bestIndex <= shows.size - 1) {
                        loadBest(activity, 0, list)
                        val mins = shows.get(bestIndex).toLong()
                        bestIndex += 1
                        delay(mins * 60 * 1000)
                        if (bestAd == null) {
                            bestOn = false
                        }
                    } else {
                        break
                    }
                }
            }
            // Medium loop: same rules as the best loop, using its own mediumIndex and mediumOn.
            1 -> AppScope.launch(Dispatchers.IO) {
                while (true) {
                    if (waitingForSplash) {
                        delay(interval)
                    } else if (mediumAd != null) {
                        if (mediumAd!!.ad.mediationManager.isReady) {
                            delay(interval)
                        } else {
                            mediumAd = null
                            if (mediumIndex <= shows.size - 1) {
                                loadMedium(activity, 0, list)
                                val mins = shows.get(mediumIndex).toLong()
                                mediumIndex += 1
                                delay(mins * 60 * 1000)
                                if (mediumAd == null) {
                                    mediumOn = false
                                }
                            }
                        }
                    } else if (mediumOn) {
                        loadMedium(activity, 0, list)
                        delay(interval)
                    } else if (mediumIndex <= shows.size - 1) {
                        loadMedium(activity, 0, list)
                        val mins = shows.get(mediumIndex).toLong()
                        mediumIndex += 1
                        delay(mins * 60 * 1000)
                        if (mediumAd == null) {
                            mediumOn = false
                        }
                    } else {
                        break
                    }
                }
            }
            // Lower loop: it has no schedule and no exit, and it refetches on any tick where the
            // slot is empty or stale and lowerOn is false.
            2 -> AppScope.launch(Dispatchers.IO) {
                while (true) {
                    if (waitingForSplash) {
                        delay(interval)
                    } else {
                        // A ready held ad needs nothing, so the tick just waits.
                        if (lowerAd != null && lowerAd!!.ad.mediationManager.isReady) {
                        } else if (lowerOn) {
                            delay(interval)
                            continue
                        } else {
                            // A held ad that is no longer ready is dropped, so it is refetched.
                            lowerAd = null
                            loadLower(activity, 0, list)
                        }
                        delay(interval)
                    }
                }
            }
        }
    }

    internal fun loadBest(
        activity: Activity, current: Int = 0,
        list: ArrayList<String>?, retries: Int = 2
    ) {
        // Does nothing when an ad is already held, retries is spent, or the list is null or empty;
        // otherwise it requests list[current] and passes the list, position and retries to
        // BestFeedCallback.
        if (bestAd == null && retries > 0 && !list.isNullOrEmpty()) {
            val callback = BestFeedCallback(list, current, activity, retries)
            AdLoader.loadFeedAd(activity, list[current], callback)
        }
    }

    internal fun loadMedium(
        activity: Activity, current: Int = 0,
        list: ArrayList<String>?, retries: Int = 2
    ) {
        // Same guards as loadBest, applied to the medium tier.
        if (mediumAd == null && retries > 0 && !list.isNullOrEmpty()) {
            val callback = MediumFeedCallback(list, current, activity, retries)
            AdLoader.loadFeedAd(activity, list[current], callback)
        }
    }

    fun loadLower(activity: Activity, current: Int = 0, list: ArrayList<String>?) {
        if (lowerAd == null && !list.isNullOrEmpty()) {
            // Marked before the request, so the lower loop stops fetching until lowerOn is cleared
            // again.
            lowerOn = true
            val callback = LowerFeedCallback(list, current, activity)
            AdLoader.loadFeedAd(activity, list[current], callback)
        }
    }

    fun onAdConsumed(activity: Activity, feedEcpmCache: FeedEcpmCache) {
        val adId = feedEcpmCache.id
        // Matches the consumed ad's id against each tier in order. Only the first match is cleared
        // and reloaded from index 0 with default retries, and an id held by no tier changes
        // nothing. An empty slot yields null, so it never matches.
        when (adId) {
            bestAd?.id -> {
                bestAd = null
                AppConfig2.feedPool()
                    ?.let { pool -> loadBest(activity, 0, pool.best) }
            }

            mediumAd?.id -> {
                mediumAd = null
                AppConfig2.feedPool()
                    ?.let { pool -> loadMedium(activity, 0, pool.medium) }
            }

            lowerAd?.id -> {
                lowerAd = null
                AppConfig2.feedPool()
                    ?.let { pool -> loadLower(activity, 0, pool.lower) }
            }
        }
    }
}
