/*
 * Holds a prize box setup: lottery items, an optional WayBean, tip and win text.
 */
package cn.net.mideza.jinbao.model.beans

import java.io.Serializable
import java.util.ArrayList

data class BoxConf(var conf: ArrayList<LotteryItem> = ArrayList(),
                   var way: WayBean? = null,
                   var tip: String = "",
                   var need_auth: Int = 1,
                   var win: String = "") : Serializable
