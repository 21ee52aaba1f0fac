/*
 * Inflates item_shop_temporary rows with a plain anonymous holder and fills the image, title and
 * price from each wrapper's data. A tap passes the whole wrapper and the row's current position to
 * the listener held by the base adapter.
 */
package cn.net.mideza.jinbao.ui.mine

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.lib.common.ui.view.image.ImageLoader
import cn.buding.gumpert.advertisment.model.bean.ObviTroDataWrapper
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.model.beans.RecommendGood
import cn.net.mideza.jinbao.ui.BaseRecyclerViewAdapter

/**
 * The recommended goods of the mine page, one row per wrapped good.
 */
class MineRecommendAdapter : BaseRecyclerViewAdapter<ObviTroDataWrapper<RecommendGood>>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_shop_temporary, parent, false)
        ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = dataList[position]
        // The anonymous holder caches no views, so each bind looks them up on itemView again.
        val view = holder.itemView
        // Only a wrapper that carries data fills the row's views.
        item.data?.let { good ->
            ImageLoader.load(view.findViewById<ImageView>(R.id.iv_image), good.pic_url)
            view.findViewById<TextView>(R.id.tv_title).text = good.title
            view.findViewById<TextView>(R.id.tv_price).text = good.price_str
        }
        view.setOnClickListener(View.OnClickListener {
            // The position is read at tap time, so it reflects any changes made after binding.
            itemClickListener?.onItemClick(item, holder.bindingAdapterPosition)
        })
    }
}
