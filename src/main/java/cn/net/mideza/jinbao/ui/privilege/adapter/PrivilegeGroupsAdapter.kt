/*
 * Renders each PrivilegesGroup as a title above a nested four-column grid backed by its own
 * PrivilegesAdapter. The nested adapter's item listener is a PrivilegeItemClickListener built from
 * this outer adapter and the group. Through it, a privilege's tap reaches privilegeClickListener.
 * Both adapters inflate rows with anonymous holders and look up their views on every bind.
 */
package cn.net.mideza.jinbao.ui.privilege.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.lib.common.ui.view.image.ImageLoader
import app.privilege.adapter.PrivilegeItemClickListener
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.model.beans.Privilege
import cn.net.mideza.jinbao.model.beans.PrivilegesGroup
import cn.net.mideza.jinbao.ui.BaseRecyclerViewAdapter

/**
 * The privilege groups, each a title over a grid of its privileges. A tapped privilege goes to
 * [privilegeClickListener] with the name of its group.
 */
class PrivilegeGroupsAdapter(val privilegeClickListener: PrivilegeClickListener) :
    BaseRecyclerViewAdapter<PrivilegesGroup>() {

    /**
     * Implemented by PrivilegeTabFragment in this code.
     */
    interface PrivilegeClickListener {
        fun onPrivilegeClick(privilege: Privilege, groupName: String, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_privilege_group, parent, false)
        ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val group = dataList[position]
        holder.itemView.findViewById<TextView>(R.id.tv_group_name).text = group.name
        val list = holder.itemView.findViewById<RecyclerView>(R.id.rv_privileges)
        // Every bind builds a fresh layout manager and adapter for the nested list, so a recycled
        // row keeps none of the previous group's privileges or listener.
        list.layoutManager = GridLayoutManager(holder.itemView.context, 4)
        list.adapter = PrivilegesAdapter().apply {
            // The listener is set before the data, and it receives both this adapter and the group
            // whose privileges are listed.
            setOnItemClickListener(PrivilegeItemClickListener(this@PrivilegeGroupsAdapter, group))
            setData(group.privileges)
        }
    }

    /** The privileges of one group. */
    class PrivilegesAdapter : BaseRecyclerViewAdapter<Privilege>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_privilege, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = dataList[position]
            // The icon is loaded from the privilege's icon value on each bind.
            ImageLoader.load(holder.itemView.findViewById<ImageView>(R.id.iv_icon), item.icon)
            holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.name
            holder.itemView.setOnClickListener {
                // The position is read at tap time, and it is the privilege's index within its
                // group's grid.
                itemClickListener?.onItemClick(item, holder.bindingAdapterPosition)
            }
        }
    }
}
