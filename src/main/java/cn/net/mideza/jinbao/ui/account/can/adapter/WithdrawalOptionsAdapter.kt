package cn.net.mideza.jinbao.ui.account.can.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.model.beans.WithdrawalOption
import cn.net.mideza.jinbao.ui.BaseRecyclerViewAdapter

/**
 * The withdrawal amounts; one of them is selected at a time. The server may preselect one with
 * `is_select = 1`; a tap selects another and tells the [SelectedOptionListener].
 */
class WithdrawalOptionsAdapter : BaseRecyclerViewAdapter<WithdrawalOption>() {

    private var selectedPosition = -1
    private var optionSelectedListener: SelectedOptionListener? = null

    fun setOnOptionSelectedListener(listener: SelectedOptionListener) {
        optionSelectedListener = listener
    }

    override fun setData(list: List<WithdrawalOption>?) {
        selectedPosition = list?.indexOfFirst { it.is_select == 1 } ?: -1
        super.setData(list)
    }

    fun getSelectedOption(): WithdrawalOption? = dataList.getOrNull(selectedPosition)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_withdrawal_option, parent, false)
        return OptionHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = dataList[position]
        holder.itemView.findViewById<TextView>(R.id.tv_amount).text = "${item.amount}元"
        holder.itemView.findViewById<TextView>(R.id.tv_msg).text = item.msg
        holder.itemView.isSelected = position == selectedPosition
        holder.itemView.setOnClickListener { onOptionClick(holder.bindingAdapterPosition) }
    }

    private fun onOptionClick(position: Int) {
        if (position == RecyclerView.NO_POSITION) return
        val previous = selectedPosition
        selectedPosition = position
        if (previous >= 0) notifyItemChanged(previous)
        notifyItemChanged(position)
        itemClickListener?.onItemClick(dataList[position], position)
        optionSelectedListener?.onOptionSelected(true)
    }

    private class OptionHolder(view: View) : RecyclerView.ViewHolder(view)

    interface SelectedOptionListener {
        fun onOptionSelected(selected: Boolean)
    }
}
