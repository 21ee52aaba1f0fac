package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * 钱包信息
 */
data class WalletInfo(
        var balance: String = "",
        var rc_account: WithdrawalAccountInfo? = null
) : Serializable
