package cn.net.mideza.jinbao.ui.mine

import androidx.lifecycle.MutableLiveData
import app.lib.core.location.CityLocation
import app.net.api.RequestExecutorHolder
import app.network.ServiceLocator
import cn.buding.gumpert.common.base.BaseViewModel
import cn.buding.gumpert.common.model.APIResult
import cn.net.mideza.jinbao.model.beans.MinePageConfig
import cn.net.mideza.jinbao.model.beans.RecommendGood

/**
 * Data of the mine page (`my`) and the paged recommended goods (`recommends`) that the mine and
 * shop tabs list.
 */
class MineViewModel : BaseViewModel() {

    val minePageConfig = MutableLiveData<MinePageConfig>()

    /** The recommended goods of every page loaded so far. */
    val goodsList = MutableLiveData<List<RecommendGood>>()

    private var page = 1

    /** [unreadTime]: messages after it count as unread. */
    fun loadMinePageConfig(unreadTime: Long = 0L) {
        launchRequest("getMinePageConfig") {
            val result = with(RequestExecutorHolder.executor) {
                apiCall { handleResponse(ServiceLocator.minePageService().getMinePageConfig(cityId(), unreadTime)) }
            }
            if (result is APIResult.Success) {
                minePageConfig.postValue(result.data)
            }
        }
    }

    /** [refresh] loads the first page again; otherwise the next page is added to [goodsList]. */
    fun loadRecommends(refresh: Boolean) {
        val next = if (refresh) 1 else page + 1
        _refreshState.postValue(if (refresh) RefreshState.REFRESHING else RefreshState.LOADING_MORE)
        launchRequest("getRecommends") {
            val result = with(RequestExecutorHolder.executor) {
                apiCall { handleResponse(ServiceLocator.minePageService().getRecommends(cityId(), next)) }
            }
            if (result is APIResult.Success) {
                val goods = result.data.recommends
                page = next
                goodsList.postValue(if (refresh) goods else goodsList.value.orEmpty() + goods)
                _refreshState.postValue(
                    if (!refresh && goods.isEmpty()) RefreshState.NO_MORE_DATA else RefreshState.successOf(next)
                )
            } else {
                _refreshState.postValue(RefreshState.failureOf(next))
            }
        }
    }

    private fun cityId(): Int = CityLocation.city?.id ?: 0
}
