package app.ad.feed

import android.app.Activity
import app.ad.feed.FeedAds.FeedEcpmCache
import cn.net.mideza.jinbao.ad.callback.IAdFeedCallBack
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.TTFeedAd

/**
 * Fills the best tier with the first ad loaded from list[current]. A failure tries the next id of
 * the list, using one retry.
 */
internal class BestFeedCallback(
    private val list: ArrayList<String>,
    private val current: Int,
    private val activity: Activity,
    private val retries: Int
) : IAdFeedCallBack() {
    override fun onAdLoaded(ads: MutableList<TTFeedAd>) {
        val ad = ads.firstOrNull() ?: return onAdError(null)
        FeedAds.bestAd = FeedEcpmCache(list[current], ad)
        FeedAds.bestOn = true
    }

    override fun onAdError(error: CSJAdError?) {
        FeedAds.loadBest(activity, (current + 1) % list.size, list, retries - 1)
    }
}

/** The medium tier's counterpart of BestFeedCallback. */
internal class MediumFeedCallback(
    private val list: ArrayList<String>,
    private val current: Int,
    private val activity: Activity,
    private val retries: Int
) : IAdFeedCallBack() {
    override fun onAdLoaded(ads: MutableList<TTFeedAd>) {
        val ad = ads.firstOrNull() ?: return onAdError(null)
        FeedAds.mediumAd = FeedEcpmCache(list[current], ad)
        FeedAds.mediumOn = true
    }

    override fun onAdError(error: CSJAdError?) {
        FeedAds.loadMedium(activity, (current + 1) % list.size, list, retries - 1)
    }
}

/**
 * Fills the lower tier, trying the ids of list in order. lowerOn is cleared once an ad arrives or
 * the list is used up, so the lower loop may request again.
 */
internal class LowerFeedCallback(
    private val list: ArrayList<String>,
    private val current: Int,
    private val activity: Activity
) : IAdFeedCallBack() {
    override fun onAdLoaded(ads: MutableList<TTFeedAd>) {
        val ad = ads.firstOrNull() ?: return onAdError(null)
        FeedAds.lowerAd = FeedEcpmCache(list[current], ad)
        FeedAds.lowerOn = false
    }

    override fun onAdError(error: CSJAdError?) {
        FeedAds.lowerOn = false
        if (current + 1 < list.size) {
            FeedAds.loadLower(activity, current + 1, list)
        }
    }
}
