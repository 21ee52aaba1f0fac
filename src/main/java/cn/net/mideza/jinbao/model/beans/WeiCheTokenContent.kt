package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * 口令弹窗头部: any field may be absent.
 */
data class WeiCheTokenContent(
        var img: String? = null,
        var txt: String? = null,
        var desc: String? = null
) : Serializable
