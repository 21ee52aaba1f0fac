package cn.net.mideza.jinbao.ui.account.can.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.model.beans.BaseWalletRecord
import cn.net.mideza.jinbao.model.beans.ReceiptRecord
import cn.net.mideza.jinbao.model.beans.TaskRewardRecord
import cn.net.mideza.jinbao.model.beans.WithdrawalRecord
import cn.net.mideza.jinbao.ui.BaseRecyclerViewAdapter

/**
 * Wallet records (receipts, task rewards, withdrawals), loaded page by page: [loadPages] asks for
 * page 1, and the next page is asked for when the last row shows, until a page comes back empty.
 */
class NewWalletRecord : BaseRecyclerViewAdapter<BaseWalletRecord>() {

    private var loader: ((Int) -> Unit)? = null
    private var page = 0
    private var loading = false
    private var noMore = false

    fun loadPages(loader: (Int) -> Unit) {
        this.loader = loader
        page = 0
        noMore = false
        loadNextPage()
    }

    /** The rows of the page asked for last: page 1 replaces the list, later pages extend it. */
    fun addData(records: List<BaseWalletRecord>) {
        loading = false
        noMore = records.isEmpty()
        if (page <= 1) {
            setData(records)
        } else {
            val start = dataList.size
            dataList.addAll(records)
            notifyItemRangeInserted(start, records.size)
        }
    }

    /** The page asked for last failed; it is asked for again when the last row shows. */
    fun onLoadFailed() {
        if (loading) {
            loading = false
            page--
        }
    }

    private fun loadNextPage() {
        val load = loader ?: return
        if (loading || noMore) return
        loading = true
        page++
        load(page)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_wallet_record, parent, false)
        return RecordHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = dataList[position]
        val view = holder.itemView
        val (title, time, amount, desc) = when (item) {
            is ReceiptRecord -> listOf(item.title, item.created_at, item.amount_str, "")
            is TaskRewardRecord -> listOf(item.title, item.rc_settle_at, item.amount_str, item.comment)
            is WithdrawalRecord -> listOf(item.title, item.updated_at, item.amount_str, item.describe)
            else -> listOf("", "", "", "")
        }
        view.findViewById<TextView>(R.id.tv_record_title).text = title
        view.findViewById<TextView>(R.id.tv_record_time).text = time
        view.findViewById<TextView>(R.id.tv_record_amount).text = amount
        view.findViewById<TextView>(R.id.tv_record_desc).text = desc
        view.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) itemClickListener?.onItemClick(dataList[pos], pos)
        }
        if (position == dataList.size - 1) {
            view.post { loadNextPage() }
        }
    }

    private class RecordHolder(view: View) : RecyclerView.ViewHolder(view)
}
