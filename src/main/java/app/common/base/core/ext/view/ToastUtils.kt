package app.common.base.core.ext.view

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/**
 * Short toasts that may be asked for from any thread; they are shown on the main thread.
 */
object ToastUtils {

    fun toast(context: Context, msg: String?) {
        showOnMain(context.applicationContext, msg, Toast.LENGTH_SHORT)
    }

    fun show(context: Context, msg: String?) {
        toast(context, msg)
    }
}

fun Context.showToast(msg: String?) {
    ToastUtils.toast(this, msg)
}

/**
 * A long toast, for messages of more than one line.
 */
fun showBustToast(activity: Activity, msg: String?) {
    showOnMain(activity.applicationContext, msg, Toast.LENGTH_LONG)
}

private fun showOnMain(context: Context, msg: String?, duration: Int) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        Toast.makeText(context, msg.orEmpty(), duration).show()
    } else {
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, msg.orEmpty(), duration).show() }
    }
}
