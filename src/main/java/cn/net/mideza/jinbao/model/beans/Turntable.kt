/*
 * Describes a turntable entry with icon, title, status and count, each defaulting to empty or
 * zero.
 */
package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

data class Turntable constructor(
        var icon: String = "",
        var title: String = "",
        var status: Int = 0,
        var has_count: Int = 0,
        var d: Int = 0,
        var n: Int = 0
) : Serializable
