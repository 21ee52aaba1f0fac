package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * 转盘奖品
 */
data class LotteryItem(
        var id: Int = 0,
        var title: String = "",
        var icon: String = "",
        var onfocus_icon_url: String = ""
) : Serializable
