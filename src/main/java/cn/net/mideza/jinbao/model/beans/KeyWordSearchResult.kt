package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * 关键词搜索结果
 */
data class KeyWordSearchResult(
        var key_word: String = "",
        var goods: List<RecommendGood> = emptyList()
) : Serializable
