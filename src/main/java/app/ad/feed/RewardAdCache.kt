package app.ad.feed

import android.app.Activity
import app.promo.AppConfig2
import cn.net.mideza.jinbao.ad.callback.IRewardAdEventCallback
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

/**
 * Holds one preloaded reward video. The pool is a list of tiers, each a list of ad unit ids; they
 * are tried tier by tier, id by id, until one loads. A shown ad is dropped and the next one loads.
 */
object RewardAdCache {
    /** type is the tier the ad came from. */
    class RewardAdHolder(val adId: String, val type: String, val ad: TTRewardVideoAd)

    private var cachedAd: RewardAdHolder? = null
    private var loading = false
    private var activity: Activity? = null

    fun getCachedAd(): RewardAdHolder? = cachedAd

    fun preload(activity: Activity) {
        this.activity = activity
        if (cachedAd != null || loading) return
        loadAt(activity, AppConfig2.rewardPool() ?: return, 0, 0)
    }

    fun onShown(holder: RewardAdHolder) {
        if (cachedAd === holder) cachedAd = null
        activity?.let { preload(it) }
    }

    private fun loadAt(activity: Activity, pool: List<List<String>>, tier: Int, index: Int) {
        val ids = pool.getOrNull(tier)
        if (ids == null) {
            loading = false
            return
        }
        if (index >= ids.size) return loadAt(activity, pool, tier + 1, 0)
        loading = true
        AdLoader.loadRewardVideo(activity, ids[index], object : IRewardAdEventCallback() {
            override fun onRewardVideoCached(ad: TTRewardVideoAd) {
                loading = false
                cachedAd = RewardAdHolder(ids[index], tier.toString(), ad)
            }

            override fun onVideoError() {
                loadAt(activity, pool, tier, index + 1)
            }
        })
    }
}
