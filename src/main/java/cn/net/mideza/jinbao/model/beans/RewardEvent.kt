/*
 * Serializable show flag, two counts and target string, defaulting to false, zero and empty.
 */
package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

data class RewardEvent(
        var is_show: Boolean = false,
        var total_num: Int = 0,
        var need_num: Int = 0,
        var target: String = ""
) : Serializable
