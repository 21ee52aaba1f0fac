/*
 * Describes one selectable withdrawal amount and its incentive progress counts.
 */
package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * Defaults are zero counts and empty text.
 */
data class WithdrawalOption(
    //金额
    var money: Int = 0,
    //待完成的激励数
    var inspire_total: Int = 0,
    //已完成的
    var inspire_process: Int = 0,
    var is_select: Int = 0,
    var msg: String = "",
    var amount: String = ""
) : Serializable
