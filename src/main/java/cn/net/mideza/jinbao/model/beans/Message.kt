package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * 消息: nothing reads a message's fields yet.
 */
class Message : Serializable
