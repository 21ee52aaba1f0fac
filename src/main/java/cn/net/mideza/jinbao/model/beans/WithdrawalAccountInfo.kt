package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * 提现账号
 */
data class WithdrawalAccountInfo(
        var id: Int = 0,
        var real_name: String = "",
        var account_number: String = ""
) : Serializable
