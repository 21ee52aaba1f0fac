package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * 店铺配置
 */
data class ShopConfig(
        var title: String = "",
        var showcase_groups: List<HomeShowcaseGroup> = emptyList()
) : Serializable
