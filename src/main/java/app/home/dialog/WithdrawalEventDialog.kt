/*
 * Shows a full-screen withdrawal popup whose content and button action depend on the reward type
 * in a FloatDialogInfo. setInfo must run before show(), because show() first lets the dialog run
 * onCreate and inflate the views, then bindTurntable reads the info to fill the progress bar, tip
 * and labels. A button click does one of three things: it plays and credits a rewarded ad, opens
 * the lottery dialog once the turntable is unlocked, or runs an optional Alipay authorization
 * followed by a withdrawal request. Results are announced to the rest of the app by posting
 * RewardSuccessEvent on LiveEventBus.
 */
package app.home.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ad.reward.RewardHelper
import app.ui.util.GrayscaleHelper
import app.net.api.WalletRepository
import app.promo.AppConfig2
import app.promo.PromoLoader
import app.promo.UserSession
import base.coroutine.AppScope
import cn.buding.gumpert.common.model.APIResult
import cn.buding.gumpert.common.widgets.progress.RoundCornerProgressBar
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.kwevents.RewardSuccessEvent
import cn.net.mideza.jinbao.model.beans.FloatDialogInfo
import cn.net.mideza.jinbao.model.beans.Reward
import cn.net.mideza.jinbao.widget.dialog.BaseMyDialog
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

class WithdrawalEventDialog(mContext: AppCompatActivity) : BaseMyDialog(mContext) {
    val activity = mContext
    /**
     * Set only by setInfo. Because it is lateinit, reading it earlier from show() or a click
     * throws.
     */
    private lateinit var mFloatDialogInfo: FloatDialogInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_withdrawal_event)
        setupWindow()
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { onCloseClick(it) }
        findViewById<TextView>(R.id.btn_reward).setOnClickListener { onRewardClick(it) }

    }

    override fun show() {
        super.show()
        // Tracked before binding, so the display is reported even when the info has no turntable
        // and the views keep their layout defaults.
        UserSession.trackPopup("chat_float_1", "11", "1")
        bindTurntable()
    }

    fun onCloseClick(view: View) {
        dismiss()
    }

    fun setInfo(floatDialogInfo: FloatDialogInfo) {
        this.mFloatDialogInfo = floatDialogInfo
    }

    fun onRewardClick(view: View) {
        // Type 0 plays a rewarded ad, or opens the lucky draw once the videos have unlocked it
        // (turntable status 1), while 1 and 2 go to the withdrawal flow. Any other value makes
        // the click do nothing.
        when (mFloatDialogInfo.reward_type) {
            0 -> if (mFloatDialogInfo.turntable?.status == 1) {
                // The box configuration is loaded first. When it comes back null, the dialog stays
                // open and nothing else happens.
                PromoLoader.loadBoxConf { conf ->
                    if (conf != null) {
                        dismiss()
                        // This dialog is dismissed before the lottery dialog is shown, so only one
                        // of them is on screen.
                        LotteryDialog(activity).setBoxConf(conf).show()
                    }
                }
            } else {
                requestReward()
            }
            1, 2 -> {
                authorize()
            }
        }
    }

    /**
     * 授权
     */
    private fun authorize() {
        // With need_auth 1, only a way string starting with zfb leads anywhere: the Alipay auth
        // url is opened and the returned code is passed to the withdrawal. Any other way makes the
        // click do nothing. Without auth, the withdrawal is sent with an empty code.
        if (mFloatDialogInfo.need_auth == 1) {
            if (mFloatDialogInfo.way?.way?.startsWith("zfb") == true) {
                val url = mFloatDialogInfo.way?.auth_url ?: ""
                RewardHelper.startAlipayAuth(url, activity) {
                    submitWithdraw(it)
                }
            }
        } else {
            submitWithdraw()
        }
    }

    /**
     * 获取奖励内容
     */
    private fun requestReward() {
        showDialog()
        UserSession.trackPopup("chat_float_1", "11", "2")
        // The first lambda reports whether the ad loaded. On false, the showDialog above is undone
        // and a toast is shown.
        RewardHelper.showRewardAd("chat_float_1", "11", activity, {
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
                    // Credits the popup reward. On success the posted event carries an empty
                    // amount and false, and this dialog stays open.
                    val result = WalletRepository.getInspireInfo("", Reward.POPU.value)
                    when (result) {
                        is APIResult.Success -> {

                            LiveEventBus.get(RewardSuccessEvent::class.java).post(RewardSuccessEvent("", false))
                        }
                        is APIResult.Error, null -> {
                            ToastUtils.showShort("提现奖励失败，请稍后重试")
                        }
                    }


                }
            }
        }
    }

    /**
     * 提现
     */
    private fun submitWithdraw(code: String = "") {
        AppScope.launch {
            // Sends the authorization code, which is empty when none was needed. The dialog closes
            // only on Success.
            val result = WalletRepository.getRewardByCode(code)
            when (result) {
                is APIResult.Success -> {
                    dismiss()
                    // Amounts are compared as strings, so only the exact text 0 counts as nothing.
                    // Example: cash 1.5 gives the paid toast and an event with the money value and
                    // false. Cash 0 with money 2 posts an event using its default second argument.
                    // Both 0 just closes the dialog.
                    if (result.data.cash != "0") {
                        ToastUtils.showShort("打款成功")
                        LiveEventBus.get(RewardSuccessEvent::class.java)
                            .post(RewardSuccessEvent(result.data.money, false))
                    } else if (result.data.money != "0") {
                        LiveEventBus.get(RewardSuccessEvent::class.java)
                            .post(RewardSuccessEvent(result.data.money))
                    }
                }
                is APIResult.Error -> {
                    ToastUtils.showShort(result.exception.msg)
                }
                // A null result is ignored, leaving the dialog open with no message.
                null -> {}
            }
        }
    }

    /**
     * Does nothing when the info has no turntable, so the labels keep what the layout defines.
     */
    fun bindTurntable() {
        mFloatDialogInfo.turntable?.also {
            findViewById<TextView>(R.id.tv_numerator).text = it.n.toString()
            findViewById<TextView>(R.id.tv_denominator).text = "/${it.d}"
            // Max is set before progress so that n is measured against d. Example: n 4 and d 10
            // shows 4 and /10, a bar filled to 4 of 10, and for type 0 a tip asking for 6 more
            // videos.
            findViewById<RoundCornerProgressBar>(R.id.progress).max = it.d
            findViewById<RoundCornerProgressBar>(R.id.progress).setProgress(it.n)
            when (mFloatDialogInfo.reward_type) {
                0 -> {
                    findViewById<TextView>(R.id.btn_reward).text = "看激励视频"
                    // Only the number is colored. The span covers the whole digit string, which is
                    // then placed between the fixed prefix and suffix.
                    val span = SpannableString("${it.d - it.n}").apply {
                        setSpan(
                            ForegroundColorSpan(Color.parseColor("#F9622A")),
                            0,
                            length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                    val tip = SpannableStringBuilder()
                        .append("还需看")
                        .append(span)
                        .append("次激励视频")
                    findViewById<TextView>(R.id.tv_tip).text = tip
                }
                // Types 1 and 2 both show has_count as the withdrawals left for today. They differ
                // only in the money line and the button label.
                1 -> {
                    findViewById<TextView>(R.id.tv_money).text = "点击按钮领取机会"
                    findViewById<TextView>(R.id.btn_reward).text = "领取奖励"
                    val span = SpannableString("${it.has_count}").apply {
                        setSpan(
                            ForegroundColorSpan(Color.parseColor("#F9622A")),
                            0,
                            length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                    val tip = SpannableStringBuilder()
                        .append("预计今日还可再提现")
                        .append(span)
                        .append("次")
                    findViewById<TextView>(R.id.tv_tip).text = tip
                }
                2 -> {
                    findViewById<TextView>(R.id.tv_money).text = "恭喜获得直接提现"
                    findViewById<TextView>(R.id.btn_reward).text = "立即提现"
                    val span = SpannableString("${it.has_count}").apply {
                        setSpan(
                            ForegroundColorSpan(Color.parseColor("#F9622A")),
                            0,
                            length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                    val tip = SpannableStringBuilder()
                        .append("预计今日还可再提现")
                        .append(span)
                        .append("次")
                    findViewById<TextView>(R.id.tv_tip).text = tip
                }

            }


        }

    }

    /**
     * 设置窗口
     */
    private fun setupWindow() {
        // Same window setup as NewComerDialog: grayscale when the config flag is true and full
        // color otherwise, then centered and stretched to fill the screen.
        val window = window
        val decorView = window?.decorView
        if (AppConfig2.isGrayscaleEnabled() == true) {
            GrayscaleHelper.getInstance().setSaturation(decorView, 0f)
        } else {
            GrayscaleHelper.getInstance().setSaturation(decorView, 1f)
        }
        window!!.setGravity(Gravity.CENTER)
        val layoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = layoutParams
    }
}
