package cn.net.mideza.jinbao.net.services

import cn.buding.gumpert.common.net.APIResponse
import cn.net.mideza.jinbao.model.beans.HomePageInfo
import cn.net.mideza.jinbao.model.beans.HomeRecommendsGoods
import cn.net.mideza.jinbao.model.beans.ShopConfig
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * X-Cache is a Boolean header written as "true" or "false". Because it defaults to false, callers
 * that omit it still send "X-Cache: false" rather than no header. getHomeGoods sends shopType under
 * the "type" query name.
 */
interface HomePageApiService {

    /**
     * 获取首页页面参数
     * [useCache] 是否使用缓存
     * */
    @GET("api/merkava/app_home")
    suspend fun getHomePageInfo(
        @Header("X-Cache")
        useCache: Boolean = false
    ): APIResponse<HomePageInfo>


    /**
     * 获取店铺配置
     * */
    @GET("api/merkava/shopping/conf")
    suspend fun getShopConfig(
        @Header("X-Cache")
        cache: Boolean = false
    ): APIResponse<ShopConfig>


    /**
     * 获取店铺商品
     * [shopType] 店铺类型
     * */
    @GET("api/merkava/home/goods")
    suspend fun getHomeGoods(
        @Query("type")
        shopType: Int,
        @Query("supplier_name")
        supplierName: String,
        @Query("page")
        page: Int,
    ): APIResponse<HomeRecommendsGoods>


    /**
     * 获取分店商品
     * */
    @GET("api/merkava/supplier/goods")
    suspend fun getSupplierGoods(
        @Query("param")
        param: String,
        @Query("page")
        page: Int
    ): APIResponse<HomeRecommendsGoods>


}
