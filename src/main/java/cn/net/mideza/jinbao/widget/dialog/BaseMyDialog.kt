/*
 * Base for plain dialogs that sends an analytics page event on every show and builds click events
 * under the "弹窗" page name. It also keeps one LoadingVideoDialog, created on first showDialog and
 * reused afterwards.
 */
package cn.net.mideza.jinbao.widget.dialog

import android.app.Dialog
import android.content.Context

import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.buriedpoint.BuriedPointEventKeys

import app.home.dialog.LoadingVideoDialog
import app.analytics.EventBuilder

abstract class BaseMyDialog(context: Context) : Dialog(context, R.style.DialogNoTranslucent) {
    /**
     * Null until showDialog first runs; dismissDialog does nothing before that or when the loader
     * is not showing.
     */
    protected var loadingDialog: LoadingVideoDialog? = null

    fun dismissDialog() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }

    fun showDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingVideoDialog(context)
        }
        loadingDialog?.show()
    }

    override fun show() {
        super.show()
        EventBuilder
            .create("AlertPageBrowsing")
            .put(BuriedPointEventKeys.pageName, "弹窗")
            .send()
    }

    /**
     * The module is added to pageModule only when non-empty, but elementName always includes it.
     * For example, trackClick("ok") sends no pageModule and elementName "弹窗--ok".
     */
    fun trackElementClick(module: String, element: String) {
        val builder = EventBuilder
            .create("AlertElementClick")
            .put(BuriedPointEventKeys.pageName, "弹窗")
        if (module.isNotEmpty()) {
            builder.put(BuriedPointEventKeys.pageModule, "弹窗-$module")
        }
        builder.put(BuriedPointEventKeys.elementName, "弹窗-$module-$element").send()
    }

    fun trackClick(element: String) {
        trackElementClick("", element)
    }
}
