package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * 特权分组
 */
data class PrivilegesGroup(
        var name: String = "",
        var privileges: List<Privilege> = emptyList()
) : Serializable
