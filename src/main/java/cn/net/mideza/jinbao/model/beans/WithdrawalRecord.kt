/*
 * Serializable withdrawal entry implementing BaseWalletRecord, where every field defaults to zero
 * or an empty string.
 */
package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * 提现记录
 */
data class WithdrawalRecord(

        var amount: Float = 0f,

        var title: String = "",

        var amount_str: String = "",

        var status: Int = 0,

        var updated_at: String = "",

        var describe: String = ""

        ) : BaseWalletRecord, Serializable {
    /**
     * This getter always returns WITHDRAWAL and is not a constructor property, so it plays no part
     * in equals or copy.
     */
    override val type: WalletRecordType
        get() = WalletRecordType.WITHDRAWAL

}
