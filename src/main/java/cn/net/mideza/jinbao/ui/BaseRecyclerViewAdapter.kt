package cn.net.mideza.jinbao.ui

import androidx.recyclerview.widget.RecyclerView

/**
 * Plain list adapter over a list of [T]; subclasses create and bind the rows and report taps to
 * [itemClickListener].
 */
abstract class BaseRecyclerViewAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    protected val dataList = ArrayList<T>()
    protected var itemClickListener: OnItemClickListener<T>? = null

    /** Replaces the rows with [list]; null empties the list. */
    open fun setData(list: List<T>?) {
        dataList.clear()
        if (list != null) {
            dataList.addAll(list)
        }
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener<T>?) {
        itemClickListener = listener
    }

    override fun getItemCount(): Int = dataList.size

    interface OnItemClickListener<T> {
        fun onItemClick(item: T, position: Int)
    }
}
