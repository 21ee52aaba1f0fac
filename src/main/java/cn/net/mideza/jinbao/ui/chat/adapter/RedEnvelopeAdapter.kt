/*
 * Binds each red envelope claim record to an item_red_envelope_list row. Glide loads the claimer's
 * head image, then the name, time and amount are set as text after the base class's own binding.
 */
package cn.net.mideza.jinbao.ui.chat.adapter

import android.widget.ImageView
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.model.beans.HbLogBean
import cn.net.mideza.jinbao.ui.BaseAdapter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class RedEnvelopeAdapter : BaseAdapter<HbLogBean, BaseViewHolder>(R.layout.item_red_envelope_list) {
    override fun convert(holder: BaseViewHolder, item: HbLogBean) {
        super.convert(holder, item)
        holder.getView<ImageView>(R.id.iv_red_envelope_list).run {
            Glide.with(this).asDrawable().load(item.headimg).into(this)
        }
        holder.setText(R.id.tv_name, item.nickname)
        holder.setText(R.id.tv_create_at, item.time)
        holder.setText(R.id.tv_amount, item.money)
    }
}
