/*
 * Carries a withdrawal total together with its list of records.
 */
package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

data class WithdrawalInfo(
    var total_amount: Float = 0F,
    var withdrawals: ArrayList<WithdrawalRecord> = arrayListOf()
) : Serializable
