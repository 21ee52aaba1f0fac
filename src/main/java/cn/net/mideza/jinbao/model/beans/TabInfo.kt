package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * 首页底部Tab. type holds a [MainPageTabType.value]; target is the page url of a WEB tab.
 */
data class TabInfo(
        var type: String = "",
        var title: String = "",
        var target: String = "",
        var tag: String = "",
        var icon_url: String = "",
        var onfocus_icon_url: String = ""
) : Serializable
