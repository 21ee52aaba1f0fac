/*
 * Adds a step to every dialog fragment: each time it resumes, it desaturates the dialog window
 * when AppConfig2 enables grayscale.
 */
package cn.net.mideza.jinbao.widget.dialog

import androidx.fragment.app.DialogFragment

import app.promo.AppConfig2
import app.ui.util.GrayscaleHelper

open class BaseDialogFragment : DialogFragment() {

    override fun onResume() {
        super.onResume()
        val decorView = dialog?.window?.decorView
        if (AppConfig2.isGrayscaleEnabled() == true) {
            GrayscaleHelper.getInstance().setSaturation(decorView, 0f)
        }
    }
}
