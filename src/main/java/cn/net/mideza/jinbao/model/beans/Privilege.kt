package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * 特权
 */
data class Privilege(
        var id: Int = 0,
        var name: String = "",
        var icon: String = "",
        var target: String = ""
) : Serializable
