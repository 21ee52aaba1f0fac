/*
 * Shows an alert whose title and text are set through the Builder before it is shown; they sit in
 * plain fields until onViewCreated copies them into the layout. Tapping the button fades the
 * content container over 200 ms, with an AlertDismissAnimation built on this dialog as the
 * animation's listener.
 */
package cn.net.mideza.jinbao.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.home.dialog.AlertDismissAnimation
import cn.net.mideza.jinbao.R

/**
 * A title and a text with a "我知道了" button; the card fades out before the dialog closes.
 * Built through [Builder].
 */
class AppAlertDialog : BaseDialogFragment() {

    private var title: String = ""
    private var content: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns off the platform title bar, since the layout has its own title view; 0 keeps the
        // default theme.
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_app_alert, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_title).text = title
        view.findViewById<TextView>(R.id.tv_content).text = content
        view.findViewById<TextView>(R.id.tv_know).setOnClickListener { closeWithAnimation() }
    }

    private fun closeWithAnimation() {
        val animation = AlphaAnimation(1f, 0f).apply {
            duration = CLOSE_ANIMATION_MS
            // Keeps the container at zero alpha after the fade, so it does not flash back before
            // the dialog goes away.
            fillAfter = true
            setAnimationListener(AlertDismissAnimation(this@AppAlertDialog))
        }
        requireView().findViewById<RelativeLayout>(R.id.content_container).startAnimation(animation)
    }

    class Builder {
        /**
         * Each Builder wraps one dialog instance: its setters write that instance's fields, and
         * show returns that same instance.
         */
        private val dialog = AppAlertDialog()

        fun setTitle(title: String): Builder {
            dialog.title = title
            return this
        }

        fun setContent(content: String): Builder {
            dialog.content = content
            return this
        }

        fun show(manager: FragmentManager, tag: String): AppAlertDialog {
            dialog.show(manager, tag)
            return dialog
        }
    }

    companion object {
        private const val CLOSE_ANIMATION_MS = 200L
    }
}
