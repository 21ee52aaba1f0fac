/*
 * Confirmation dialog whose close and cancel buttons only dismiss it, while the confirm button
 * calls a listener set through the chainable setSureListener. Its window is centred, full width
 * and wrap height. Its grayscale saturation follows AppConfig2 every time it is created.
 */
package cn.net.mideza.jinbao.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView

import cn.buding.gumpert.common.shape.view.ShapeTextView
import cn.net.mideza.jinbao.R

import app.promo.AppConfig2
import app.ui.util.GrayscaleHelper

class LogoutDialog(context: Context) : Dialog(context, R.style.DialogNoTranslucent)  {

    /**
     * Null until setSureListener is called; a confirm tap before then does nothing.
     */
    private  var sureListener: onSureListener? =null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_logout)
        // Runs after setContentView, so the decor view used for saturation already holds the
        // inflated layout.
        setupWindow()
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        findViewById<ShapeTextView>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }
        // The listener's request clears the session once the server has deleted the account. This
        // click does not dismiss the dialog.
        findViewById<ShapeTextView>(R.id.btn_sure).setOnClickListener {
            sureListener?.onSure()
        }



    }

    fun setSureListener(onSureListener: onSureListener):LogoutDialog{
        this.sureListener = onSureListener
        return this
    }

    private fun setupWindow() {
        val dialogWindow = window

        val decorView = dialogWindow?.decorView
        // Saturation is set in both branches, so turning grayscale off restores full color instead
        // of keeping an earlier 0.
        if (AppConfig2.isGrayscaleEnabled() == true) {
            GrayscaleHelper.getInstance().setSaturation(decorView, 0F)
        } else {
            GrayscaleHelper.getInstance().setSaturation(decorView, 1F)

        }
        // The non-null assertion throws if the dialog has no window.
        dialogWindow!!.setGravity(Gravity.CENTER)
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.attributes = lp
    }

    interface onSureListener {
      fun onSure()
    }
}
