package cn.net.mideza.jinbao.ui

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

    override fun convert(holder: VH, item: T) {
    }

    fun updateCount(count: Int) {
        mCount = count
    }

    fun getCount(): Int = mCount

    /** Shows the host activity's blocking loading dialog. */
    fun showLoading() {
        (context as? BaseAppActivity)?.showLoading()
    }

    fun hideLoading() {
        (context as? BaseAppActivity)?.hideLoading()
    }

    /** Reports a click on [element] under the host page's name. */
    fun trackClick(element: String) {
        UserSession.trackEvent("", element, (context as? BaseAppActivity)?.getPageName() ?: "")
    }
}
