package cn.net.mideza.jinbao.ui

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Single-layout list adapter; subclasses bind each row in convert.
 */
abstract class BaseAdapter<T, VH : BaseViewHolder>(@LayoutRes layoutResId: Int) :
    BaseQuickAdapter<T, VH>(layoutResId) {

    override fun convert(holder: VH, item: T) {
    }

    /** Replaces the rows with [list]. */
    fun setData(list: Collection<T>?) {
        setList(list)
    }
}
