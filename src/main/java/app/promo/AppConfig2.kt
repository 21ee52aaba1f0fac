package app.promo

import app.lib.core.location.CityLocation
import app.net.api.ApiRepository
import base.coroutine.AppScope
import cn.buding.gumpert.common.model.APIResult
import cn.net.mideza.jinbao.kwevents.AppConfigReadyEvent
import cn.net.mideza.jinbao.model.beans.AppConfig
import cn.net.mideza.jinbao.model.beans.FeedPool
import cn.net.mideza.jinbao.model.beans.TabInfo
import cn.net.mideza.jinbao.model.beans.UpData
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The app configuration from the server (`config/init`): tabs, ad pools, flags and update data.
 * It is loaded when the splash animation ends and again on [retry]. [AppConfigReadyEvent] is posted
 * after every load, also a failed one, so the splash moves on; a failed load keeps the previous
 * configuration.
 */
object AppConfig2 {

    private var config: AppConfig? = null
    private var loadJob: Job? = null

    fun onSplashAnimationEnd() = load()

    fun retry() = load()

    private fun load() {
        if (loadJob?.isActive == true) return
        loadJob = AppScope.launch {
            val result = ApiRepository.fetchAppConfig(CityLocation.city?.id ?: 0)
            if (result is APIResult.Success) {
                config = result.data
            }
            LiveEventBus.get(AppConfigReadyEvent::class.java).post(AppConfigReadyEvent())
        }
    }

    fun getTabList(): List<TabInfo> = config?.tabs ?: emptyList()

    fun getUpdateData(): UpData = config?.force_update ?: UpData()

    fun isGrayscaleEnabled(): Boolean? = config?.open_grey

    fun isInterstitialEnabled(): Boolean = config?.is_show_inter == true

    fun getBannerList(): List<String>? = config?.ad_banner_cache_pool

    fun feedPool(): FeedPool? = config?.ad_feed_cache_pool

    /** Reward video ad unit ids, tier by tier (RewardAdCache). */
    fun rewardPool(): ArrayList<ArrayList<String>>? = config?.ad_cache_pool

    val interstitialAds: ArrayList<String>?
        get() = config?.ad_inter_cache_pool
}
