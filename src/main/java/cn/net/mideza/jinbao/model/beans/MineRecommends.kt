package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * 个人中心推荐商品
 */
data class MineRecommends(var recommends: List<RecommendGood> = emptyList()) : Serializable
