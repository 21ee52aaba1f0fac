/*
 * Shows a full-screen dialog that tracks how many reward ads the user has watched
 * (inspire_process) toward a withdrawal option's required total (inspire_total). onCreate fills
 * the texts and progress bar from option. It then starts a once-per-second loop on AppScope that
 * copies CountdownClock's remaining time into tv_time, and cancels that loop on dismiss. Tapping
 * the reward button calls showDialog, records the click and plays a reward ad. After a non-empty
 * ad result, a successful WalletRepository.getInspireInfo call raises the count by one, and the
 * dialog closes once the total is reached.
 */
package app.ui.account.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.buding.gumpert.common.model.APIResult
import cn.buding.gumpert.common.widgets.progress.RoundCornerProgressBar
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.model.beans.Reward
import cn.net.mideza.jinbao.model.beans.WithdrawalOption
import cn.net.mideza.jinbao.widget.dialog.BaseMyDialog
import com.blankj.utilcode.util.ToastUtils
import base.coroutine.AppScope
import core.time.CountdownClock
import app.promo.AppConfig2
import app.promo.UserSession
import app.ad.reward.RewardHelper
import app.net.api.WalletRepository
import app.ui.util.GrayscaleHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WithdrawProgressDialog(val activity: AppCompatActivity, val option: WithdrawalOption, val pid: String, val time: String) : BaseMyDialog(activity) {


    /**
     * 在dismiss时取消定时任务
     */
    private fun cancelJobOnDismiss(job: Job, di: DialogInterface) {
        // The loop runs while(true) on AppScope, not on a scope tied to this dialog, so this
        // cancel is what stops it from writing into views after dismissal.
        job.cancel()
    }

    private fun setupWindow() {
        val window = window
        val decorView = window?.decorView
        // Only true gives saturation 0f, which turns the dialog gray; false or null gives 1f,
        // normal colour.
        if (AppConfig2.isGrayscaleEnabled() == true) {
            GrayscaleHelper.getInstance().setSaturation(decorView, 0f)
        } else {
            GrayscaleHelper.getInstance().setSaturation(decorView, 1f)
        }
        // This needs a window, so setupWindow runs from onCreate after setContentView.
        window!!.setGravity(Gravity.CENTER)
        val lp = window.attributes
        // The window fills the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_withdrawal_progress)
        setupWindow()
        // The time passed in stays on screen until the first tick about one second later.
        findViewById<TextView>(R.id.tv_time).text = time
        findViewById<TextView>(R.id.tv_numerator).text = option.inspire_process.toString()
        findViewById<TextView>(R.id.tv_money).text = option.amount
        findViewById<TextView>(R.id.tv_denominator).text = "/" + option.inspire_total

        findViewById<RoundCornerProgressBar>(R.id.progress).max = option.inspire_total
        findViewById<RoundCornerProgressBar>(R.id.progress).progress = option.inspire_process
        //开始倒计时
        var job = AppScope.launch {
            delay(1000)
            while (true) {
                // A null remaining time leaves the previous text in place for that tick.
                CountdownClock.remainingTime()?.let { it ->
                    findViewById<TextView>(R.id.tv_time).text = it
                }
                delay(1000)
            }
        }
        setOnDismissListener {
            cancelJobOnDismiss(job, it)
        }

        findViewById<ImageView>(R.id.btn_reward).setOnClickListener {
            onRewardClick(it)
        }
    }

    private fun onRewardClick(view: View) {
        showDialog()
        //埋点
        UserSession.trackPromoClick("提现", "7", "2")

        // If onLoad reports false, the loading state is cleared and a failure toast is shown. The
        // trailing lambda receives the ad result, and an empty result counts as a failed start.
        RewardHelper.showRewardAd("提现", "7", activity, onLoad = {
            if (!it) {
                dismissDialog()
                ToastUtils.showShort("提现奖励失败，请稍后重试")
            }
        }) {
            dismissDialog()
            if (it.isEmpty()) {
                ToastUtils.showShort("任务开始失败，请重新开始任务")
            } else {

                AppScope.launch {
                    // Any result other than Success is ignored, so the shown count stays the same.
                    when (WalletRepository.getInspireInfo(
                        "",
                        Reward.WITHDRAWALS.value
                    )) {
                        is APIResult.Success -> {
                            // The new count is the number shown in tv_numerator plus one. With
                            // total 3, text "2" becomes 3, which triggers the toast and dismiss;
                            // text "1" becomes 2, which updates the bar and text.
                            option.inspire_process = findViewById<TextView>(R.id.tv_numerator).text.toString().toInt() + 1
                            if (option.inspire_process >= option.inspire_total) {
                                ToastUtils.showShort("任务完成，去提现吧")
                                dismiss()
                            } else {
                                findViewById<RoundCornerProgressBar>(R.id.progress).progress = option.inspire_process
                                findViewById<TextView>(R.id.tv_numerator).text = option.inspire_process.toString()
                            }
                        }
                        else -> {}
                    }

                }
            }
        }
    }

}
