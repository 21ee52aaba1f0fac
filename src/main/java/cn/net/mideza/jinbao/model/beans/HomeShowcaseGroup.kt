package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * 首页商品分类: type and supplier_name select the goods of the group.
 */
data class HomeShowcaseGroup(
        var type: Int = 0,
        var name: String = "",
        var supplier_name: String = ""
) : Serializable
