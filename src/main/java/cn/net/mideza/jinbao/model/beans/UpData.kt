/*
 * Pairs a status code with content text, both defaulting to zero or empty.
 */
package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

data class UpData(
        var status: Int = 0,
        var content: String = ""
) : Serializable
