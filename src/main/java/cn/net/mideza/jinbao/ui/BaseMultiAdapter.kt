package cn.net.mideza.jinbao.ui

import android.app.Activity
import app.home.dialog.LoadingDialog
import app.promo.UserSession
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * List adapter with one layout per item type (registered with addItemType). It also keeps a count
 * that its owner sets with updateCount.
 */
abstract class BaseMultiAdapter<T : MultiItemEntity, VH : BaseViewHolder> :
    BaseMultiItemQuickAdapter<T, VH>() {

    private var mCount = 0
    private var loadingDialog: LoadingDialog? = null

    override fun convert(holder: VH, item: T) {
    }

    fun updateCount(count: Int) {
        mCount = count
    }

    fun getCount(): Int = mCount

    /** Shows a blocking loading dialog over the host activity. */
    fun showLoading() {
        if ((context as? Activity)?.isFinishing == true) return
        val dialog = loadingDialog ?: LoadingDialog(context).also { loadingDialog = it }
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    fun hideLoading() {
        loadingDialog?.let {
            if (it.isShowing) it.dismiss()
        }
    }

    /** Reports a click on [element] under the host page's name. */
    fun trackClick(element: String) {
        UserSession.trackEvent("", element, (context as? BaseAppActivity)?.getPageName() ?: "")
    }
}
