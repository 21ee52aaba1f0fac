/*
 * Shows a full-screen promotional dialog that counts down how many rewarded videos a new user
 * still has to watch before a withdrawal button appears. Callers set the needed count, the total
 * and a target URL through chainable setters, usually before show(). onCreate copies the stored
 * counts into the layout, and later updates write straight to the views. Each reward click plays
 * an ad through RewardHelper and then asks WalletRepository to credit the event reward, and only a
 * successful reply lowers the count. When the count reaches zero the button label changes, and the
 * next click closes the dialog and routes to the target.
 */
package app.home.dialog

import android.os.Bundle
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
import app.promo.UserSession
import base.coroutine.AppScope
import core.router.AppRouter
import app.lib.common.base.util.ext.hide
import cn.buding.gumpert.common.model.APIResult
import cn.buding.gumpert.common.shape.view.ShapeTextView
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.model.beans.Reward
import cn.net.mideza.jinbao.widget.dialog.BaseMyDialog
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.launch

class NewComerDialog(mContext: AppCompatActivity) : BaseMyDialog(mContext) {
    val activity: AppCompatActivity = mContext
    /**
     * Videos still to watch. It drops by one for each credited reward, and at zero the button
     * becomes the withdrawal action.
     */
    private var remaining = 0
    private var rewardTotal = 0

    /**
     * Link opened through AppRouter once the task is done. It stays empty unless setTarget is
     * called.
     */
    private var target: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_new_comer)
        setupWindow()
        // Views exist only from here on, so counts set before show() are first rendered here.
        findViewById<ShapeTextView>(R.id.tv_numerator).text = "还需看${remaining}次"
        findViewById<TextView>(R.id.tv_total).text = "看${rewardTotal}次激励视频"

        findViewById<ImageView>(R.id.iv_close).setOnClickListener { onCloseClick(it) }
        findViewById<TextView>(R.id.btn_reward).setOnClickListener { onRewardClick(it) }

    }

    override fun show() {
        super.show()
        // Reports the popup as displayed on every show, with the same placement and type codes
        // that the click report uses.
        UserSession.trackPopup("home_popup_1", "10", "1")
    }

    fun onCloseClick(view: View) {
        dismiss()
    }

    fun updateRemaining(remaining: Int): NewComerDialog {
        this.remaining = remaining
        // Before the first show the layout is not inflated, so the value is only stored and
        // onCreate renders it later.
        if (isShowing)
            findViewById<ShapeTextView>(R.id.tv_numerator).text = "还需看${this.remaining}次"
        return this
    }

    fun updateTotal(total: Int): NewComerDialog {
        this.rewardTotal = total
        if (isShowing)
            findViewById<TextView>(R.id.tv_total).text = "看${rewardTotal}次激励视频"
        return this
    }

    fun setTarget(target: String): NewComerDialog {
        this.target = target
        return this
    }

    fun onRewardClick(view: View) {
        // The button text doubles as the dialog state. While it still holds the watch-video label
        // from the layout, a click plays an ad. Once the countdown has replaced the label, a click
        // leaves for the target.
        if (findViewById<TextView>(R.id.btn_reward).text == "看激励视频") {
            showDialog()
            UserSession.trackPopup("home_popup_1", "10", "2")
            // onLoad reports whether the ad could be loaded. On false, the showDialog call above
            // is undone with dismissDialog and an error toast is shown.
            RewardHelper.showRewardAd("home_popup_1", "10", activity, onLoad = {
                if (!it) {
                    dismissDialog()
                    ToastUtils.showShort("奖励失败，请稍后重试")
                }
            }) {
                dismissDialog()
                // An empty result from the ad means no reward was granted, so nothing is credited
                // and the count stays the same.
                if (it.isEmpty()) {
                    ToastUtils.showShort("未获取到奖励，请重新开始任务")
                } else {
                    AppScope.launch {
                        // Credits the event reward on the server. The count only drops on Success,
                        // so a failed or null reply keeps the user on the same step.
                        val result = WalletRepository.getInspireInfo("", Reward.EVENT.value)
                        when (result) {
                            is APIResult.Success -> {
                                remaining--
                                if (remaining == 0) {
                                    ToastUtils.showShort("任务完成，快去提现吧")
                                    findViewById<TextView>(R.id.btn_reward).text = "立即提现"
                                    findViewById<ShapeTextView>(R.id.tv_numerator).hide()
                                } else {
                                    findViewById<ShapeTextView>(R.id.tv_numerator).text = "还需看${remaining}次"
                                }
                            }
                            is APIResult.Error, null -> {
                                ToastUtils.showShort("奖励失败，请稍后重试")
                            }
                        }


                    }
                }
            }
        } else {
            dismiss()
            AppRouter.openUrl(activity, target)
        }


    }

    /**
     * 设置窗口
     */
    private fun setupWindow() {
        val window = window
        val decorView = window?.decorView
        // Comparing with true sends a null flag to full color. Saturation 0 renders the whole
        // window in grayscale.
        if (AppConfig2.isGrayscaleEnabled() == true) {
            GrayscaleHelper.getInstance().setSaturation(decorView, 0f)
        } else {
            GrayscaleHelper.getInstance().setSaturation(decorView, 1f)
        }
        // The window is centered and stretched to fill the screen in both directions, so the
        // layout's own content decides what is visible.
        window!!.setGravity(Gravity.CENTER)
        val layoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = layoutParams
    }
}
