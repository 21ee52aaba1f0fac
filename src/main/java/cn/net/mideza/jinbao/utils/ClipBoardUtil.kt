package cn.net.mideza.jinbao.utils

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.view.ViewTreeObserver
import androidx.fragment.app.FragmentActivity
import cn.net.mideza.jinbao.model.beans.TokenInfo
import cn.net.mideza.jinbao.ui.main.dialog.MainPageDialogQueue
import cn.net.mideza.jinbao.widget.dialog.AppTokenDialog
import core.router.AppRouter

/**
 * The share token that a user copies to the clipboard: the main screens read it when they come to
 * the front, and the server's answer to it is shown in an [AppTokenDialog].
 */
object ClipBoardUtil {

    /** True while a token popup is open or queued; no token is read meanwhile. */
    var isTokenShow = false

    private var lastToken: String? = null

    /**
     * Reads the clipboard once [activity]'s window has the focus (Android gives the clipboard only
     * to the focused app) and hands a token that was not handed on before to [onToken].
     */
    fun checkToken(activity: Activity, onToken: (String) -> Unit) {
        val decorView = activity.window.decorView
        if (decorView.hasWindowFocus()) {
            readToken(activity)?.let(onToken)
            return
        }
        decorView.viewTreeObserver.addOnWindowFocusChangeListener(object : ViewTreeObserver.OnWindowFocusChangeListener {
            override fun onWindowFocusChanged(hasFocus: Boolean) {
                if (hasFocus) {
                    decorView.viewTreeObserver.removeOnWindowFocusChangeListener(this)
                    readToken(activity)?.let(onToken)
                }
            }
        })
    }

    /** The trimmed clipboard text, or null when it is empty, already seen or a popup is open. */
    fun readToken(context: Context): String? {
        if (isTokenShow) {
            return null
        }
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return null
        val clip = manager.primaryClip ?: return null
        if (clip.itemCount == 0) {
            return null
        }
        val token = clip.getItemAt(0).coerceToText(context)?.toString()?.trim()
        if (token.isNullOrEmpty() || token == lastToken) {
            return null
        }
        lastToken = token
        return token
    }

    /** Queues the popup for [info] among the main page's dialogs; its button opens the target. */
    fun showTokenDialog(activity: FragmentActivity, info: TokenInfo) {
        isTokenShow = true
        MainPageDialogQueue.enqueue { done ->
            if (activity.isFinishing || activity.supportFragmentManager.isStateSaved) {
                isTokenShow = false
                done()
                return@enqueue
            }
            val dialog = AppTokenDialog()
            dialog.setData(info, object : AppTokenDialog.TokenDialogCallBack {
                override fun onTargetClick(target: String) {
                    AppRouter.openUrl(activity, target)
                    dialog.dismiss()
                }

                override fun onDismiss() {
                    done()
                }
            })
            dialog.show(activity.supportFragmentManager, "AppTokenDialog")
        }
    }
}
