/*
 * Carries popup content: texts, a link target, prices, a popup kind and an optional nested content
 * object.
 */
package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

data class TokenInfo constructor(
        var tips: String = "",
        var banner: String = "",
        var txt: String = "",
        var btn_txt: String = "",
        var target: String = "",
        var mid_info: WeiCheTokenContent? = null,
        var price: Float = 0f,
        var del_price: Float = 0f,
        var popup_name: String = "",
        var popup_type: Int = 1
) : Serializable
