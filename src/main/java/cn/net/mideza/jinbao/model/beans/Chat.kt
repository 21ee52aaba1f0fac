/*
 * Describes one chat entry with icon, id, title, newest message, and unread count as text.
 */
package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

data class Chat(var icon: String = "",
                var id: Int = 0,
                var new_msg: String = "",
                var title: String = "",
                var unread: String = "") : Serializable
