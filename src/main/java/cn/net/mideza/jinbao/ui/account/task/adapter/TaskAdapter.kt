/*
 * Binds each task's title into an inflated item_task row and passes a tapped row's task, with its
 * position at tap time, to the click listener held by the base adapter.
 */
package cn.net.mideza.jinbao.ui.account.task.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.model.beans.TaskItem
import cn.net.mideza.jinbao.ui.BaseRecyclerViewAdapter

/**
 * The task panel's horizontal row of tasks; a tap hands the task to the click listener.
 */
class TaskAdapter : BaseRecyclerViewAdapter<TaskItem>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_task, parent, false)
        return TaskHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // dataList belongs to the base adapter, and the bound position indexes it directly.
        val item = dataList[position]
        (holder as TaskHolder).title.text = item.title
        holder.itemView.setOnClickListener {
            // adapterPosition is read when the tap happens, not when the row was bound, so rows
            // inserted or removed since binding do not leave a stale index.
            itemClickListener?.onItemClick(item, holder.adapterPosition)
        }
    }

    private class TaskHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_task_name)
    }
}
