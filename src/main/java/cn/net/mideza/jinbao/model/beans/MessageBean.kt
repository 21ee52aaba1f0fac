/*
 * Holds one message's text, sender and flag fields as a Serializable data class.
 */
package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor.
 */
data class MessageBean(var type: Int = 0, var second: Int = 0, var content: String = "", var title: String = "",
                       var sub_title: String = "", var is_receive: Boolean = false, var is_inspire: Boolean = false,
                       var headimg: String = "", var nickname: String = "") : Serializable
