package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * 收款记录: target is opened when the record is tapped.
 */
data class ReceiptRecord(
        var amount: Float = 0f,
        var title: String = "",
        var amount_str: String = "",
        var created_at: String = "",
        var target: String = ""
) : BaseWalletRecord, Serializable {
    override val type: WalletRecordType
        get() = WalletRecordType.RECEIPT
}
