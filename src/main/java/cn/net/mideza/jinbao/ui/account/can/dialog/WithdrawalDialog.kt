/*
 * Runs a bottom-anchored, full-screen withdrawal dialog whose data comes from a WithdrawalConfig
 * passed to setConfig before show. Showing it fills in the balance and a three-column grid of
 * amount options. It then shows the reward panel and hides the submit button. Tapping the reward
 * panel opens a behavioral check or plays a rewarded ad, whose payout opens RedEnvelopeActivity
 * and is posted on LiveEventBus. Submitting passes the selected amount to the listener once that
 * option's progress reaches its total, and opens a progress dialog otherwise.
 */
package cn.net.mideza.jinbao.ui.account.can.dialog

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.buding.gumpert.common.shape.layout.ShapeFrameLayout
import cn.buding.gumpert.common.shape.view.ShapeTextView
import cn.buding.gumpert.common.utils.StringUtils
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.kwevents.RewardSuccessEvent
import cn.net.mideza.jinbao.model.beans.Reward
import cn.net.mideza.jinbao.model.beans.WithdrawalConfig
import cn.net.mideza.jinbao.ui.account.can.adapter.WithdrawalOptionsAdapter
import cn.net.mideza.jinbao.ui.chat.RedEnvelopeActivity
import cn.net.mideza.jinbao.widget.dialog.BaseMyDialog

import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus

import core.router.AppRouter
import modules.framework.base.support.utils.view.ViewVisibility
import app.promo.AppConfig2
import app.promo.UserSession
import app.ad.reward.RewardHelper
import app.ui.account.dialog.WithdrawProgressDialog
import app.ui.account.dialog.WithdrawalRewardListener
import app.ui.util.GrayscaleHelper
import core.time.CountdownClock

class WithdrawalDialog(private val activity: AppCompatActivity) :
    BaseMyDialog(activity) {

    /**
     * Created on first use and then reused, so dismissBehavioralDialog closes the same instance
     * that onRewardClick showed.
     */
    private val behavioralDialog by lazy {
        BehavioralDialog()
    }

    /**
     * Must be set through setConfig before show, because refreshData and the reward, rules and
     * detail handlers read it, and reading an unset lateinit throws.
     */
    private lateinit var config: WithdrawalConfig

    // Read and updated by the option selection listener
    var balance = 0f
    var rewardAmount = 0f
    var inspireAmount = 0f

    val optionsAdapter = WithdrawalOptionsAdapter()

    /**
     * Receives the selected option's amount string once that option's progress is complete.
     */
    interface onWithdrawalListener {
        fun onWithdrawal(amount: String)
    }

    private var withdrawalListener: onWithdrawalListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_withdrawal)
        setupWindow()

        val ivClose = findViewById<ImageView>(R.id.iv_close)
        ivClose.setOnClickListener { onCloseClick(it) }

        // Both link labels are underlined from 0 to their full length so they read as tappable;
        // their taps open config.rule_link and config.detail_link.
        val rules = SpannableString("提现规则")
        val ruleSpan = UnderlineSpan()
        rules.setSpan(ruleSpan, 0, rules.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        findViewById<TextView>(R.id.tv_withdrawal_rules).text = rules

        val information = SpannableString("提现明细")
        val informationSpan = UnderlineSpan()
        information.setSpan(informationSpan, 0, information.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        findViewById<TextView>(R.id.tv_withdrawal_info).text = information

        optionsAdapter.setOnOptionSelectedListener(WithdrawalRewardListener(this))

        findViewById<ShapeFrameLayout>(R.id.cons_reward).setOnClickListener { onRewardClick(it) }
        findViewById<TextView>(R.id.tv_withdrawal_rules).setOnClickListener { onRulesClick(it) }
        findViewById<TextView>(R.id.tv_withdrawal_info).setOnClickListener { onDetailClick(it) }
        findViewById<ShapeTextView>(R.id.tv_withdrawal).setOnClickListener { onSubmitClick(it) }
    }

    private fun setupWindow() {
        val window = window
        var mDecorView = window?.decorView
        // Grayscale the dialog when gray mode is on
        if (AppConfig2.isGrayscaleEnabled() == true) {
            GrayscaleHelper.getInstance().setSaturation(mDecorView, 0.0f)
        } else {
            GrayscaleHelper.getInstance().setSaturation(mDecorView, 1.0f)
        }
        window!!.setGravity(Gravity.BOTTOM)
        val params = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = params
    }

    override fun show() {
        // On the first show, super.show() runs onCreate, so the views that refreshData looks up
        // already exist when it runs.
        super.show()
        refreshData()
    }

    fun refreshData() {
        // For a balance of 12.5, the label is built from the string "12.5元" before formatting.
        balance = config.balance.toFloat()
        findViewById<TextView>(R.id.tv_money).text =
            StringUtils.formatAmount("${config.balance}元")

        findViewById<RecyclerView>(R.id.rv_withdrawal_options).layoutManager =
            GridLayoutManager(getActivity(), 3)
        findViewById<RecyclerView>(R.id.rv_withdrawal_options).adapter = optionsAdapter
        optionsAdapter.setData(config.amount_conf)
        // Each refresh resets the view state: the reward panel is shown and the submit button is
        // hidden.
        ViewVisibility.show(findViewById<ShapeFrameLayout>(R.id.cons_reward))
        ViewVisibility.hide(findViewById<ShapeTextView>(R.id.tv_withdrawal))
    }

    fun onCloseClick(view: View) {
        dismiss()
    }

    fun onRewardClick(view: View) {
        UserSession.trackEvent("提现", "7", "2")
        // With is_verify set, the user must pass the behavioral check first; without it, the ad is
        // requested directly.
        if (config.is_verify) {
            behavioralDialog.show(
                activity.getSupportFragmentManager(),
                "行为验证"
            )
        } else {
            requestReward()
        }
    }

    fun onRulesClick(view: View) {
        AppRouter.openUrl(getActivity(), config.rule_link)
    }

    fun onDetailClick(view: View) {
        AppRouter.openUrl(getActivity(), config.detail_link)
    }

    fun onSubmitClick(view: View) {
        var option = optionsAdapter.getSelectedOption()
        if (option != null) {
            // An option is ready once its progress reaches its total; with progress 2 and total 3,
            // the progress dialog opens instead of a withdrawal.
            if (option.inspire_process >= option.inspire_total) {
                withdrawalListener?.onWithdrawal(option.amount)
            } else {
                var dialog =
                    WithdrawProgressDialog(activity, option, config.pid1, CountdownClock.remainingTime() ?: "")
                dialog.show()
            }
        } else {
            ToastUtils.showLong("提现出错 请稍后重试")
        }
    }

    fun getActivity(): AppCompatActivity {
        return activity
    }

    fun dismissBehavioralDialog() {
        behavioralDialog.dismiss()
    }

    /**
     * Both setters return the dialog so setup can be chained before show.
     */
    fun setWithdrawalListener(listener: onWithdrawalListener): WithdrawalDialog {
        this.withdrawalListener = listener
        return this
    }

    fun setConfig(config: WithdrawalConfig): WithdrawalDialog {
        this.config = config
        return this
    }

    fun requestReward() {
        // The loading dialog is closed on a failed load or when any ecpm result arrives; a
        // successful load alone leaves it open until ecpm arrives.
        showDialog()
        RewardHelper.showRewardAd("提现", "7", getActivity(),
            onLoad = {
                if (!it) {
                    dismissDialog()
                    ToastUtils.showShort("提现奖励失败，请稍后重试")
                }
            },
            onEcpm = {
                dismissDialog()
                if (it.isEmpty()) {
                    // An empty ecpm value ends the flow with a toast and no reward.
                    ToastUtils.showShort("获取奖励失败")
                    return@showRewardAd
                }
                RewardHelper.showReward(getActivity(), Reward.Fast) {
                    // The reward result is stored under the key "data" for RedEnvelopeActivity. A
                    // RewardSuccessEvent then carries its money, or an empty string when the
                    // result or money is null, with false as the second argument.
                    val bundle = Bundle()
                    bundle.putSerializable("data", it)
                    val intent = Intent(getActivity(), RedEnvelopeActivity::class.java)
                    intent.putExtras(bundle)
                    getActivity().startActivity(intent)
                    LiveEventBus.get(RewardSuccessEvent::class.java)
                        .post(RewardSuccessEvent(it?.money ?: "", false))
                }
            }
        )
    }

}
