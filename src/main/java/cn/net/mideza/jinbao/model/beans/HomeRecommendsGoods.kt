package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * 首页推荐商品
 */
data class HomeRecommendsGoods(var goods: List<RecommendGood> = emptyList()) : Serializable
