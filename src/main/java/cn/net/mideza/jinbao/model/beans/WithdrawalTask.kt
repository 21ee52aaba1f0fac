package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * 提现状态
 */
data class WithdrawalTask(

        var process_total: Int = 0,

        var process_success: Int = 0,

        var title: String = "",

        var chat_id: String = ""


) : Serializable
