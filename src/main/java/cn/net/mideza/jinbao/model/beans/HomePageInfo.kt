package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * 首页配置
 */
data class HomePageInfo(var showcase_groups: List<HomeShowcaseGroup> = emptyList()) : Serializable
