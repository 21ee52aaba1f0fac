/*
 * Reply to editing the withdrawal account; rc_account may be null.
 */
package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

data class WithdrawalAccountEditResponse(var rc_account: WithdrawalAccountInfo? = null) : Serializable
