/*
 * Serializable wrapper around a single token string, which defaults to empty.
 */
package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

data class ShanYanToken(
        var token: String = ""
) : Serializable
