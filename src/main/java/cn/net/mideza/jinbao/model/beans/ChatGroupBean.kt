/*
 * Serializable holder pairing a Chat list, empty by default, with nullable UserInfo.
 */
package cn.net.mideza.jinbao.model.beans

import java.io.Serializable
import java.util.ArrayList

data class ChatGroupBean constructor(
    var chat_list: ArrayList<Chat> = arrayListOf(),
    var user_info: UserInfo? = null
) : Serializable
