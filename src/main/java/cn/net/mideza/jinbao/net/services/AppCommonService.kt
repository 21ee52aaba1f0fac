/*
 * Groups the app-wide calls into one Retrofit interface: clipboard token lookup, startup config,
 * ad and app behaviour reports, popups, keyword search and the chat home list. Each suspend method
 * makes a single request and returns the parsed body inside APIResponse. Every parameter is a
 * query parameter, so the two POST reports send their fields in the URL rather than in a body.
 */
package cn.net.mideza.jinbao.net.services

import cn.buding.gumpert.common.net.APIResponse
import cn.net.mideza.jinbao.model.beans.AppConfig
import cn.net.mideza.jinbao.model.beans.ChatGroupBean
import cn.net.mideza.jinbao.model.beans.EventDialogInfo
import cn.net.mideza.jinbao.model.beans.FloatDialogInfo
import cn.net.mideza.jinbao.model.beans.KeyWordSearchResult
import cn.net.mideza.jinbao.model.beans.RewardEvent
import cn.net.mideza.jinbao.model.beans.TokenResponse
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Kotlin names and wire names differ in several places, and the server sees only the wire name.
 * reportAdBehavior sends pageType as "type", while reportAppBehavior sends pageType as "pname" and
 * jsonStrKey as "ext1". getClipboardToken sends tokenValue as "token", and searchKeyWords sends
 * its Int searchType as "type". Only getClipboardToken and getAppConfig take a city_id. The two
 * report calls return APIResponse<Any>, so callers get no typed payload.
 */
interface AppCommonService {

    /**
     * 获取剪切板口令
     * */
    @GET("api/merkava/clipboard/token")
    suspend fun getClipboardToken(
        @Query("city_id")
        cityId: Int,
        @Query("token")
        tokenValue: String
    ): APIResponse<TokenResponse>

    /**
     * 获取app 配置
     * */
    @GET("api/merkava/config/init")
    suspend fun getAppConfig(
        @Query("city_id")
        cityId: Int
    ): APIResponse<AppConfig>


    /**
     * 广告行为上报
     * */
    @POST("api/chat/ad/behavior")
    suspend fun reportAdBehavior(
        @Query("name")
        name: String,
        @Query("trigger_type")
        triggerType: String,
        @Query("type")
        pageType: String,
        @Query("ad_id")
        adId: String,
        @Query("ecpm")
        ecpm: String,
        @Query("adn")
        adn: String,
        @Query("from")
        from: String
    ): APIResponse<Any>


    /**
     * app行为上报接口
     * */
    @POST("api/chat/app/behavior")
    suspend fun reportAppBehavior(
        @Query("pname")
        pageType: String,
        @Query("event")
        event: String,
        @Query("act")
        act: String,
        @Query("ext1")
        jsonStrKey: String
    ): APIResponse<Any>


    /**
     * 获取奖励提示活动
     * */
    @GET("api/chat/new_act")
    suspend fun getNewActivity(): APIResponse<RewardEvent>

    /**
     * 获取弹窗信息
     * */
    @GET("api/merkava/popup_windows")
    suspend fun getPopupWindows(
        @Query("page_type")
        pageType: String,
        @Query("type")
        type: String
    ): APIResponse<EventDialogInfo>


    /**
     * 搜索接口
     * [searchType] :搜索类型
     * */
    @GET("api/merkava/search/rc")
    suspend fun searchKeyWords(
        @Query("type")
        searchType: Int,
        @Query("key_word")
        keyWord: String
    ): APIResponse<KeyWordSearchResult>


    /**
     * 获取头部弹窗信息
     * */
    @GET("api/chat/popup")
    suspend fun getFloatDialog(): APIResponse<FloatDialogInfo>


    /**
     * 获取规则列表
     * */
    @GET("api/chat/home")
    suspend fun getChatHome(): APIResponse<ChatGroupBean>

}
