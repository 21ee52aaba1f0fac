package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * 红包记录
 */
data class LogBean(
        var balance: String = "",
        var desc: String = "",
        var content: String = "",
        var list: List<HbLogBean> = emptyList()
) : Serializable
