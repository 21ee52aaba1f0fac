/*
 * Withdrawal-progress dialog that fills a progress bar and hint from a WithdrawalTask. It can host
 * an ad view given through setExpressAd. The ad view is attached on each show, after super.show()
 * has run onCreate and the layout exists. The continue image tracks a click, clears the ad
 * container, notifies the DismissListener and closes the dialog. The close button and outside
 * touches only close it. Window setup makes it full screen and desaturates it when grayscale is
 * enabled.
 */
package cn.net.mideza.jinbao.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import cn.buding.gumpert.common.shape.layout.ShapeFrameLayout
import cn.buding.gumpert.common.widgets.progress.RoundCornerProgressBar
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.model.beans.WithdrawalTask

import com.bytedance.sdk.openadsdk.TTNativeExpressAd

import app.promo.AppConfig2
import app.ui.util.GrayscaleHelper

/**
 * 去提现弹框
 */
class ToTXDialog(context: Context, private val withdrawalTask: WithdrawalTask) : BaseMyDialog(context) {

    /**
     * Called only from the continue-image click, not from iv_close or outside taps.
     */
    private var dismissListener : DismissListener? =null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_to_tx)
        setCanceledOnTouchOutside(true)
        setupWindow()
        findViewById<RoundCornerProgressBar>(R.id.progress).max = withdrawalTask.process_total
        findViewById<RoundCornerProgressBar>(R.id.progress).progress = withdrawalTask.process_success
        findViewById<ImageView>(R.id.iv_click).setOnClickListener {
            trackElementClick("继续抢红包","")
            // Removing the ad view here frees it from fl_ad, so the same view can be attached to
            // another parent later.
            findViewById<ShapeFrameLayout>(R.id.fl_ad).removeAllViews()
            dismissListener?.dismiss()
            dismiss()
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tv_hint).text = withdrawalTask.title

    }

    /**
     * Read only in show(); set it before show() for the ad to appear, and null means no ad is
     * added.
     */
    private var expressAd: TTNativeExpressAd? = null

    override fun show() {
        super.show()
        expressAd?.run {
            (expressAdView.parent as? ViewGroup)?.removeView(expressAdView)
            findViewById<ShapeFrameLayout>(R.id.fl_ad).addView(expressAdView)
        }
    }

    fun setExpressAd(expressAd: TTNativeExpressAd?) :ToTXDialog{
        this.expressAd = expressAd
        return this
    }

    fun setDismissListener(dismissListener: DismissListener) : ToTXDialog{
        this.dismissListener = dismissListener
        return this
    }

    /**
     * Runs on every dismissal, including close and outside taps; it replaces any OnDismissListener
     * set earlier on this dialog.
     */
    fun setDismissCallback(callback:() -> Unit): ToTXDialog {
        this.setOnDismissListener {
            callback()
        }
        return this
    }

    fun getWithdrawalTask(): WithdrawalTask {
        return withdrawalTask
    }

    private fun setupWindow() {
        val dialogWindow = window
        val decorView = dialogWindow?.decorView
        if (AppConfig2.isGrayscaleEnabled() == true) {
            GrayscaleHelper.getInstance().setSaturation(decorView, 0F)
        } else {
            GrayscaleHelper.getInstance().setSaturation(decorView, 1F)

        }
        dialogWindow!!.setGravity(Gravity.CENTER)
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        // Both dimensions match the parent, so the window fills the screen, unlike LogoutDialog's
        // wrap-content height.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        dialogWindow.attributes = lp
    }
    interface DismissListener{
        fun dismiss()
    }
}
