/*
 * Wraps an optional popup info object, which is null when none is given.
 */
package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

data class TokenResponse(
        var popup_info: TokenInfo? = null
) : Serializable
