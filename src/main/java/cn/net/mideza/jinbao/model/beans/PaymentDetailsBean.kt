package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * 账户明细
 */
data class PaymentDetailsBean(
        var balance: String = "",
        var total_income: String = "",
        var total_withdrawal: String = ""
) : Serializable
