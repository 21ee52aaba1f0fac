/*
 * Serializable chat record holding text fields, integer speed and flow values, an optional reply,
 * and two MessageBean lists, all defaulting to blank, zero, null or empty.
 */
package cn.net.mideza.jinbao.model.beans

import java.io.Serializable
import java.util.ArrayList

data class Chats constructor(
    var title: String = "",
    var reply_msg: String = "",
    var video_pid: String = "",
    var flow_pid: String = "",
    var speed_min: Int = 0,
    var speed_max: Int = 0,
    var flow_num: Int = 0,
    var reply: MessageBean? = null,
    var message: ArrayList<MessageBean> = arrayListOf(),
    var chat_user: ArrayList<MessageBean> = arrayListOf()
) : Serializable
