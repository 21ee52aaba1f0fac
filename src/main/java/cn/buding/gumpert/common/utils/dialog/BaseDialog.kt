package cn.buding.gumpert.common.utils.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.LayoutRes

/**
 * A dialog made of the layout [getLayout]; [initElements] binds its views once it is created.
 */
abstract class BaseDialog @JvmOverloads constructor(context: Context, theme: Int = 0) :
    Dialog(context, theme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getLayout())
        initElements()
    }

    @LayoutRes
    abstract fun getLayout(): Int

    open fun initElements() {}

    /** The layout draws its own background; the window keeps 85% of the screen's width. */
    open fun setupDialog() {
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(
                (context.resources.displayMetrics.widthPixels * 0.85f).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }
}
