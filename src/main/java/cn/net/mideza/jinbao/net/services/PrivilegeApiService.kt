/*
 * Fetches the privilege tab config for a city. X-Cache is a Boolean written as "true" or "false",
 * and because it defaults to false, leaving it out still sends "X-Cache: false".
 */
package cn.net.mideza.jinbao.net.services

import cn.buding.gumpert.common.net.APIResponse
import cn.net.mideza.jinbao.model.beans.PrivilegePageConfig
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface PrivilegeApiService {

    /**
     * 获取超省Tab配置
     * */
    @GET("api/merkava/privileges")
    suspend fun getPrivilegeTabConfig(
        @Query("city_id")
        cityId: Int,
        @Header("X-Cache")
        useCache: Boolean = false,
    ): APIResponse<PrivilegePageConfig>

}
