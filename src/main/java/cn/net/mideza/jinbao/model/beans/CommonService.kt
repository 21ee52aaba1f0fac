/*
 * Serializable service entry with icon, target, title, subtitle and flag strings plus an icon
 * list, all empty by default.
 */
package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

data class CommonService constructor(
    var icon: String = "",
    var target: String = "",
    var subtitle: String = "",
    var icon_list: List<String> = listOf(),
    var flag: String = "",
    var title: String = ""
) : Serializable
