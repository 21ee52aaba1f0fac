/*
 * Holds a task reward as a wallet record; every field has a default, so it can be built without
 * arguments.
 */
package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

data class TaskRewardRecord(
        var amount: Float = 0f,
        var title: String = "",
        var comment: String = "",
        var amount_str: String = "",
        var rc_settle_at: String = ""
) : Serializable, BaseWalletRecord {
    /**
     * This is always TASK, whatever the fields hold.
     */
    override val type: WalletRecordType
        get() = WalletRecordType.TASK
}
