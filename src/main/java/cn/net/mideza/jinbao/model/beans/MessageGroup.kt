/*
 * Wraps a mutable list of Message values in a Serializable data class.
 */
package cn.net.mideza.jinbao.model.beans

import java.io.Serializable
import java.util.ArrayList

/**
 * Each instance gets its own new empty list by default.
 */
data class MessageGroup(var messages: ArrayList<Message> = arrayListOf()) : Serializable
