/*
 * Handles an amount picked in the withdrawal dialog: it stores the amount on the chat screen, then
 * applies through the wallet view model, first running Alipay authorization when the config
 * requires it.
 */
package app.ui.chat

import app.ad.reward.RewardHelper
import cn.net.mideza.jinbao.model.beans.WithdrawalConfig
import cn.net.mideza.jinbao.ui.account.can.dialog.WithdrawalDialog
import cn.net.mideza.jinbao.ui.chat.ChatActivity

class ChatWithdrawalListener(
    private val activity: ChatActivity,
    private val config: WithdrawalConfig
) : WithdrawalDialog.onWithdrawalListener {
    override fun onWithdrawal(money: String) {
        activity.setWithdrawalAmount(money)
        // A need_auth of exactly 1 triggers authorization; a null zfb_way or any other value takes
        // the direct path below.
        if (config.zfb_way?.need_auth == 1) {
            RewardHelper.startAlipayAuth(config.zfb_way?.auth_url ?: "", activity) { code ->
                activity.walletViewModel.applyWithdrawal(
                    3,
                    money,
                    config.zfb_way?.way ?: "",
                    code
                )
            }
        } else {
            activity.walletViewModel.applyWithdrawal(3, money, config.zfb_way?.way ?: "")
        }
    }
}
