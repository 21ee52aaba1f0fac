/*
 * Immutable Serializable record of four required, non-null String fields with no default values.
 */
package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

data class HbLogBean(
        val headimg: String,
        val money: String,
        val nickname: String,
        val time: String
) : Serializable
