package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * 超省Tab配置
 */
data class PrivilegePageConfig(var privileges_groups: List<PrivilegesGroup> = emptyList()) : Serializable
