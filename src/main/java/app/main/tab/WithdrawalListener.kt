/*
 * Handles the amount confirmed in a WithdrawalDialog. It first stores the amount on the main
 * activity, then asks the activity's wallet view model to apply the withdrawal, running an
 * authorization step first when the config requires it.
 */
package app.main.tab

import app.ad.reward.RewardHelper
import cn.net.mideza.jinbao.model.beans.WithdrawalConfig
import cn.net.mideza.jinbao.ui.account.can.dialog.WithdrawalDialog
import cn.net.mideza.jinbao.ui.main.NewMainActivity

class WithdrawalListener(
    private val activity: NewMainActivity,
    private val withdrawalConfig: WithdrawalConfig
) : WithdrawalDialog.onWithdrawalListener {
    
    override fun onWithdrawal(amount: String) {
        NewMainActivity.setWithdrawalAmount(activity, amount)
        
        val isHasAuthUrl = withdrawalConfig.zfb_way != null
        val needAuth = withdrawalConfig.zfb_way?.need_auth == 1
        
        // Authorization runs only when zfb_way is present and its need_auth equals 1. The code
        // that startAlipayAuth passes to its callback becomes the extra argument to
        // applyWithdrawal.
        if (isHasAuthUrl && needAuth) {
            val authUrl = withdrawalConfig.zfb_way?.auth_url ?: ""
            RewardHelper.startAlipayAuth(authUrl, activity, { authCode ->
                NewMainActivity.walletViewModelOf(activity).applyWithdrawal(
                    3,
                    amount,
                    withdrawalConfig.zfb_way?.way ?: "",
                    authCode
                )
            })
        } else {
            NewMainActivity.walletViewModelOf(activity).applyWithdrawal(
                3,
                amount,
                withdrawalConfig.zfb_way?.way ?: ""
            )
        }
    }
}
