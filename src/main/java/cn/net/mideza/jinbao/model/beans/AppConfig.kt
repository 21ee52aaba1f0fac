/*
 * Bundles app-wide settings: the tab list, several ad cache pools, an optional feed pool, optional
 * forced-update data, and display switches.
 */
package cn.net.mideza.jinbao.model.beans

import java.io.Serializable
import java.util.ArrayList

/**
 * Every property has a default except is_show_package and close_search_text, so each construction
 * must pass those two; ad_feed_cache_pool and force_update default to null.
 */
data class AppConfig(var tabs: ArrayList<TabInfo> = ArrayList(),
                     var ad_cache_pool: ArrayList<ArrayList<String>> = ArrayList(),
                     var ad_inter_cache_pool: ArrayList<String> = ArrayList(),
                     var ad_banner_cache_pool: ArrayList<String> = ArrayList(),
                     var ad_feed_cache_pool: FeedPool? = null,
                     var force_update: UpData? = null,
                     var open_grey: Boolean = false,
                     var is_show_inter: Boolean = false,
                     var search_white_domains: List<String> = emptyList(),
                     var is_show_package: Int,
                     var close_search_text: Int) : Serializable
