/*
 * Declares the two Retrofit GET calls behind the personal-centre page; each sends a city_id query
 * value and returns its body inside APIResponse.
 */
package cn.net.mideza.jinbao.net.services

import cn.buding.gumpert.common.net.APIResponse
import cn.net.mideza.jinbao.model.beans.MinePageConfig
import cn.net.mideza.jinbao.model.beans.MineRecommends
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * unreadTime is a Long sent as "unread_at" in decimal, so 42 goes out as unread_at=42.
 * getRecommends pages by an Int page.
 */
interface MinePageApiService {

    /**
     * 获取个人中心基础数据
     * */
    @GET("api/merkava/my")
    suspend fun getMinePageConfig(
        @Query("city_id")
        cityId: Int,
        @Query("unread_at")
        unreadTime: Long
    ): APIResponse<MinePageConfig>


    /**
     * 获取推荐
     * */
    @GET("api/merkava/recommends")
    suspend fun getRecommends(
        @Query("city_id")
        cityId: Int,
        @Query("page")
        page: Int
    ): APIResponse<MineRecommends>

}
