/*
 * Shows a token popup from a TokenInfo in one of two layouts, a single clickable banner or a mixed
 * card with image, header, text, prices and a button. The caller hands over the data and a
 * callback through setData before the view is created. onViewCreated then picks the layout from
 * popup_type. Clicks in either layout report the info's target to the callback without closing the
 * dialog. Closing resets the shared ClipBoardUtil.isTokenShow flag and then tells the callback.
 */
package cn.net.mideza.jinbao.widget.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.buding.gumpert.advertisment.widget.CoordinateImageView
import cn.buding.gumpert.common.utils.StringUtils
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.model.beans.TokenInfo
import cn.net.mideza.jinbao.utils.ClipBoardUtil
import cn.net.mideza.jinbao.widget.RoundCoordinateImageView

import app.base.lib.common.ui.view.image.load
import app.lib.common.base.util.ext.hide
import app.lib.common.base.util.ext.show

class AppTokenDialog : BaseDialogFragment() {

    /**
     * Set only by setData; the token is not put in arguments or saved state, so if it is null when
     * onViewCreated runs, neither layout is filled.
     */
    private var mTokenInfo: TokenInfo? = null
    private var mCallBack: TokenDialogCallBack? = null

    override fun onCreate(
        savedInstanceState: Bundle?,
    ) {
        super.onCreate(savedInstanceState)
        // A translucent no-title theme lets the window settings in onCreateDialog decide the
        // dimming instead of the theme.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar)
    }

    override fun onCreateDialog(
        savedInstanceState: Bundle?,
    ): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.run {
                addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND) // 背景变暗
                val lp = attributes
                lp.dimAmount = 0.8f // 调节透明度
                attributes = lp
            }
            // Outside touches are ignored, so the dialog closes only through iv_close, the Back
            // key or the host calling dismiss().
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(
            R.layout.dialog_token,
            container,
            false
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        // The old price is struck through for every popup type, even when the price row is hidden
        // or the single-image layout is used.
        requireView().findViewById<TextView>(R.id.tv_old_price).paint.flags =
            Paint.STRIKE_THRU_TEXT_FLAG

        mTokenInfo?.apply {
            // Any popup_type other than 1 or 2 leaves the inflated layout as it is, with no data
            // and no target clicks.
            when (popup_type) {
                1 -> fillMixType(this)
                2 -> fillSingleImageType(this)
            }
        }
    }

    /**
     * Hides the mixed card and shows only the banner; tapping it forwards the target but leaves
     * the dialog open.
     */
    private fun fillSingleImageType(info: TokenInfo) {
        requireView().findViewById<LinearLayout>(R.id.mix_content).hide()
        requireView().findViewById<CoordinateImageView>(R.id.iv_single_image).show()
        requireView().findViewById<CoordinateImageView>(R.id.iv_single_image)
            .load(info.banner)

        requireView().findViewById<CoordinateImageView>(R.id.iv_single_image).setOnClickListener {
            mCallBack?.onTargetClick(info.target)
        }
    }

    private fun fillMixType(info: TokenInfo) {
        // The top image is shown only for a non-empty banner, so a missing banner removes the
        // image instead of leaving an empty frame.
        if (StringUtils.isNotEmpty(info.banner)) {
            requireView().findViewById<RoundCoordinateImageView>(R.id.iv_image).show()
            requireView().findViewById<RoundCoordinateImageView>(R.id.iv_image)
                .load(info.banner)
        } else {
            requireView().findViewById<RoundCoordinateImageView>(R.id.iv_image).hide()
        }

        // The elvis branch runs only when mid_info is null, since apply returns its non-null
        // receiver; the outer apply there is on the fragment.
        info.mid_info?.apply {
            requireView().findViewById<LinearLayout>(R.id.ll_head_container).show()

            // A null img leaves iv_head_image at its layout visibility, while null txt or desc
            // blanks the name and intent lines.
            img?.apply {
                requireView().findViewById<RoundCoordinateImageView>(R.id.iv_head_image).show()
                requireView().findViewById<RoundCoordinateImageView>(R.id.iv_head_image)
                    .load(this)
            }
            requireView().findViewById<TextView>(R.id.tv_name).text = txt ?: ""
            requireView().findViewById<TextView>(R.id.tv_user_intent).text = desc ?: ""
        } ?: apply {
            requireView().findViewById<LinearLayout>(R.id.ll_head_container).hide()
        }

        if (StringUtils.isNotEmpty(info.txt)) {
            requireView().findViewById<TextView>(R.id.tv_content).show()
            requireView().findViewById<TextView>(R.id.tv_content).text = info.txt
        } else {
            requireView().findViewById<TextView>(R.id.tv_content).hide()
        }

        // The row shows if either price is positive, and each text is set only when its own price
        // is positive. For example, price 0 and del_price 20 show the row with only the old price
        // set to "¥20"; the new price keeps its layout text.
        if (info.price > 0 || info.del_price > 0) {
            requireView().findViewById<LinearLayout>(R.id.price_container).show()

            if (info.price > 0)
                requireView().findViewById<TextView>(R.id.tv_new_price).text =
                    StringUtils.formatPrice("¥" + info.price)
            if (info.del_price > 0)
                requireView().findViewById<TextView>(R.id.tv_old_price).text =
                    "¥" + info.del_price
        } else {
            requireView().findViewById<LinearLayout>(R.id.price_container).hide()
        }

        // Button text and tips are set even when null or empty, and the button click forwards the
        // target without dismissing.
        requireView().findViewById<TextView>(R.id.tv_button).text = info.btn_txt
        requireView().findViewById<TextView>(R.id.tv_tips).text = info.tips
        requireView().findViewById<TextView>(R.id.tv_button).setOnClickListener {
            mCallBack?.onTargetClick(info.target)
        }
    }

    /**
     * Call before the fragment's view is created; both values are read only in onViewCreated, in
     * the click handlers and in onDismiss.
     */
    fun setData(token: TokenInfo, callBack: TokenDialogCallBack) {
        mTokenInfo = token
        mCallBack = callBack
    }

    /**
     * Runs for dismiss() and for a Back-key cancel alike. The flag is cleared before onDismiss(),
     * so the callback already sees isTokenShow as false.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        ClipBoardUtil.isTokenShow = false
        mCallBack?.onDismiss()
    }

    /**
     * onTargetClick receives info.target from the single banner or the mixed-layout button.
     */
    interface TokenDialogCallBack {
        fun onTargetClick(target: String)
        fun onDismiss()
    }
}
