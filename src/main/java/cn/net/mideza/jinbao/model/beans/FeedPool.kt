/*
 * Serializable holder of three string lists named best, medium and lower, each empty by default.
 */
package cn.net.mideza.jinbao.model.beans

import java.io.Serializable
import java.util.ArrayList

data class FeedPool constructor(
    var best: ArrayList<String> = arrayListOf(),
    var medium: ArrayList<String> = arrayListOf(),
    var lower: ArrayList<String> = arrayListOf()
) : Serializable
