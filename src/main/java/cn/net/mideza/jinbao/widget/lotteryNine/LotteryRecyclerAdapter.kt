/*
 * Drives a 3x3 lottery grid whose eight outer cells form a ring and whose centre cell is the draw
 * button. Adapter positions are turned into ring indices through positionMap before binding. Ring
 * indices are turned back into positions when the highlight moves, so callers can step the
 * selection around the ring while only the affected cells redraw.
 */
package cn.net.mideza.jinbao.widget.lotteryNine

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.model.beans.LotteryItem

import app.base.lib.common.ui.view.image.loadImage

class LotteryRecyclerAdapter(onClick: LotteryView.LotteryListener,
                             data: ArrayList<LotteryItem>) :
    RecyclerView.Adapter<LotteryRecyclerAdapter.LuckyDrawItem>() {

    var listener = onClick
    var items = data

    private var currentHolder: LuckyDrawItem? = null

    // 将列表位置 0-8 转换为环形移动路线上的序号 矩阵为
    //   *  0 1 2
    //   *  7 8 3
    //   *  6 5 4
    //   *  这样移动的时候中心格子固定不动 其它的格子可以达到环形轮循移动的效果
    var positionMap =
        mapOf(0 to 0, 1 to 1, 2 to 2, 3 to 7, 4 to 8, 5 to 3, 6 to 6, 7 to 5, 8 to 4)

    // 根据值来找到键，找不到时返回 -1
    private fun findKeyByValue(value: Int): Int {
        // Linear scan over the nine entries; for example, value 3 yields key 5, the middle cell of
        // the right column.
        for ((k, v) in positionMap) {
            if (v == value) {
                return k
            }
        }
        return -1
    }

    /**
     * This is a ring index, not an adapter position; -1 means no cell is highlighted.
     */
    private var selectedPosition = -1

    // 通过单个设置
    fun updateSelection(position: Int) {
        // Only the old and new cells are redrawn, each mapped back to its adapter position; for
        // example, moving from ring 2 to ring 3 refreshes positions 2 and 5.
        val lastSelect = selectedPosition
        selectedPosition = position
        // The -1 case skips the refresh of a previous cell, so the first call redraws only the new
        // one.
        if (lastSelect != -1)
            notifyItemChanged(findKeyByValue(lastSelect))
        notifyItemChanged(findKeyByValue(position))
    }

    // 通过重刷来设置
    fun clearSelection() {
        selectedPosition = -1
        // A full refresh clears whichever cell was lit without needing its position.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LuckyDrawItem {
        val root =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_lucky_draw, parent, false)
        return LuckyDrawItem(root, items, listener)
    }

    override fun onBindViewHolder(holder: LuckyDrawItem, position: Int) {
        currentHolder = holder
        // positionMap turns the adapter position into a ring index; for example, position 3, the
        // left middle cell, binds ring index 7.
        holder.bind(positionMap[position], selectedPosition)
    }

    /**
     * Always nine cells, regardless of items.size.
     */
    override fun getItemCount(): Int = 9

    class LuckyDrawItem(itemView: View,
                        data: ArrayList<LotteryItem>,
                        onClick: LotteryView.LotteryListener) : RecyclerView.ViewHolder(itemView) {

        val backgroundView: ImageView = itemView.findViewById(R.id.iv_bg)
        val iconView: ImageView = itemView.findViewById(R.id.iv_lottery)
        val titleView: TextView = itemView.findViewById(R.id.tv_lottery_name)
        val shadowView: View = itemView.findViewById(R.id.view_shadow)
        var items = data
        var listener = onClick

        fun bind(fakePos: Int?, selectedPosition: Int) {
            // Ring index 8 is the centre cell: it shows the draw image, hides the item views and
            // forwards taps to onLotteryRequested.
            if (fakePos == 8) {
                backgroundView.setBackgroundResource(R.drawable.icon_lottery)
                iconView.visibility = View.GONE
                titleView.visibility = View.GONE
                shadowView.visibility = View.GONE
                backgroundView.setOnClickListener {
                    listener.onLotteryRequested()
                }
            } else {
                backgroundView.setBackgroundResource(R.drawable.bg_lottery_item)
                iconView.visibility = View.VISIBLE
                titleView.visibility = View.VISIBLE
                // The highlighted cell is the one whose ring index equals selectedPosition; it
                // gets the shadow, a selected title state and the focus icon.
                shadowView.visibility =
                    if (fakePos != null && selectedPosition == fakePos) View.VISIBLE else View.GONE

                // Items are indexed by ring index, so the list must hold entries 0 to 7; a null
                // index falls back to item 0.
                val item = items[fakePos ?: 0]
                titleView.isSelected = (fakePos != null && selectedPosition == fakePos)
                iconView.loadImage(
                    if (fakePos != null && selectedPosition == fakePos) item.onfocus_icon_url else item.icon)
                titleView.text = item.title
            }
        }
    }

    companion object {
        const val stateSelected: Int = android.R.attr.state_selected
    }
}
