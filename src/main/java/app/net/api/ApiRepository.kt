/*
 * Wraps each backend endpoint the app uses in a suspend function that returns a typed APIResult.
 * Every method follows the same path: it gets a service from ServiceLocator, awaits the raw
 * response, passes it to the shared RequestExecutorHolder.executor for handleResponse, and runs
 * that block through apiCall inherited from CoroutineApiHelper. The object keeps no state of its
 * own, so the methods can be called in any order, but only from inside a coroutine.
 */
package app.net.api

import common.base.net.CoroutineApiHelper
import app.network.ServiceLocator
import cn.buding.gumpert.common.model.APIResult
import cn.net.mideza.jinbao.model.beans.AppConfig
import cn.net.mideza.jinbao.model.beans.ChatGroupBean
import cn.net.mideza.jinbao.model.beans.EventDialogInfo
import cn.net.mideza.jinbao.model.beans.FloatDialogInfo
import cn.net.mideza.jinbao.model.beans.KeyWordSearchResult
import cn.net.mideza.jinbao.model.beans.RewardEvent
import cn.net.mideza.jinbao.model.beans.TokenResponse
import cn.net.mideza.jinbao.model.beans.UserInfoResponse

/**
 * Being a Kotlin object, this is a single instance that every caller shares, along with the
 * CoroutineApiHelper it extends.
 */
object ApiRepository : CoroutineApiHelper() {

    // ========== App Common ==========

    suspend fun fetchFloatDialog(): APIResult<FloatDialogInfo> = apiCall(call = {
        val response = ServiceLocator.appCommonService.getFloatDialog()
        RequestExecutorHolder.executor.handleResponse(response)
    })

    /**
     * cityId and token are handed to getClipboardToken unchanged and in this order.
     */
    suspend fun fetchToken(cityId: Int, token: String): APIResult<TokenResponse> = apiCall(call = {
        val response = ServiceLocator.appCommonService.getClipboardToken(cityId, token)
        RequestExecutorHolder.executor.handleResponse(response)
    })

    suspend fun fetchChatGroup(): APIResult<ChatGroupBean> = apiCall(call = {
        val response = ServiceLocator.appCommonService.getChatHome()
        RequestExecutorHolder.executor.handleResponse(response)
    })

    /**
     * type and keyWord go straight to searchKeyWords with no trimming or empty check here, so an
     * empty keyword is still sent.
     */
    suspend fun searchKeyWord(type: Int, keyWord: String): APIResult<KeyWordSearchResult> = apiCall(
        call = {
            val response = ServiceLocator.appCommonService.searchKeyWords(type, keyWord)
            RequestExecutorHolder.executor.handleResponse(response)
        }
    )

    suspend fun fetchRewardEvent(): APIResult<RewardEvent> = apiCall(call = {
        val response = ServiceLocator.appCommonService.getNewActivity()
        RequestExecutorHolder.executor.handleResponse(response)

    })

    /**
     * Unlike every other method here, this one gets its service by calling
     * ServiceLocator.accountService() on each request rather than reading the appCommonService
     * property.
     */
    suspend fun fetchUserInfo(): APIResult<UserInfoResponse> = apiCall(call = {
        val response = ServiceLocator.accountService().getUserInfo()
        RequestExecutorHolder.executor.handleResponse(response)
    })

    suspend fun fetchAppConfig(cityId: Int): APIResult<AppConfig> = apiCall(call = {
        val response = ServiceLocator.appCommonService.getAppConfig(cityId)
        RequestExecutorHolder.executor.handleResponse(response)
    })

    /**
     * The page name is sent with a fixed second argument of "1", so callers cannot choose that
     * value through this method.
     */
    suspend fun fetchEventDialog(page: String): APIResult<EventDialogInfo> = apiCall(call = {
        val response =
            ServiceLocator.appCommonService.getPopupWindows(page, "1")
        RequestExecutorHolder.executor.handleResponse(response)
    })

    /**
     * The seven strings are passed to reportAdBehavior by position, so reordering these parameters
     * swaps the values sent without any compile error. The result is typed Any because no payload
     * type is declared.
     */
    suspend fun reportAdEvent(
        name: String,
        triggerType: String,
        type: String,
        id: String,
        ecpm: String,
        adn: String,
        from: String
    ): APIResult<Any> = apiCall(
        call = {
            val response = ServiceLocator.appCommonService.reportAdBehavior(
                name, triggerType, type, id, ecpm, adn, from
            )
            RequestExecutorHolder.executor.handleResponse(response)
        }
    )

    /**
     * The four strings reach reportAppBehavior by position as well, so their order here must match
     * that call.
     */
    suspend fun reportEvent(
        pname: String,
        event: String,
        act: String,
        ext1: String
    ): APIResult<Any> = apiCall(
        call = {
            val response = ServiceLocator.appCommonService.reportAppBehavior(
                pname,
                event,
                act,
                ext1
            )
            RequestExecutorHolder.executor.handleResponse(response)
        }
    )
}
