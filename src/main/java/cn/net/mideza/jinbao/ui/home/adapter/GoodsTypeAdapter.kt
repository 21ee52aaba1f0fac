/*
 * Lists each HomeShowcaseGroup by name. The row whose position equals selectedPosition gets light
 * text on a red background, and every other row gets dark text on the page background.
 */
package cn.net.mideza.jinbao.ui.home.adapter

import androidx.core.content.ContextCompat
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.model.beans.HomeShowcaseGroup
import cn.net.mideza.jinbao.ui.BaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The goods groups of the mall; the group at [selectedPosition] is highlighted.
 */
class GoodsTypeAdapter : BaseAdapter<HomeShowcaseGroup, BaseViewHolder>(R.layout.item_goods_type) {

    /**
     * Setting it redraws every row, because both the old and the new selection change their look.
     */
    var selectedPosition = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(holder: BaseViewHolder, item: HomeShowcaseGroup) {
        // The row's bound position is compared, not the item, so the highlight stays at the index
        // if the list changes.
        val selected = holder.bindingAdapterPosition == selectedPosition
        holder.setText(R.id.tv_goods_type, item.name)
        holder.setTextColor(
            R.id.tv_goods_type,
            ContextCompat.getColor(context, if (selected) R.color.text_light else R.color.text_dark)
        )
        holder.setBackgroundResource(
            R.id.tv_goods_type,
            if (selected) R.color.button_red else R.color.page_background
        )
    }
}
