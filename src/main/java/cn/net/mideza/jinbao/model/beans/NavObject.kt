package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * 导航目的地
 */
data class NavObject(
        var toLat: Double = 0.0,
        var toLng: Double = 0.0,
        var toName: String = ""
) : Serializable
