/*
 * Binds each Chat to an item_chat_list_item row. It shows the latest message rendered from HTML,
 * the title, an unread badge, and a cover icon loaded through ImageLoader.
 */
package cn.net.mideza.jinbao.ui.main.adapter

import android.text.Html

import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.model.beans.Chat
import cn.net.mideza.jinbao.ui.BaseAdapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import modules.framework.base.support.utils.view.ViewVisibility
import app.base.lib.common.ui.view.image.ImageLoader

class ChatGroupAdapter :
    BaseAdapter<Chat, BaseViewHolder>(R.layout.item_chat_list_item) {

    override fun convert(holder: BaseViewHolder, item: Chat) {
        super.convert(holder, item)

        holder.setText(R.id.tv_remark_info, Html.fromHtml(item.new_msg))
        holder.setText(R.id.tv_title, item.title)
        // An empty unread string hides both the count text and the tip view; otherwise both are
        // shown and the count is set. Both branches set visibility, so a recycled row never keeps
        // the previous item's badge.
        if (item.unread.isEmpty()) {
            ViewVisibility.hide(holder.getView(R.id.tv_message))
            ViewVisibility.hide(holder.getView(R.id.view_tip))
        } else {
            ViewVisibility.show(holder.getView(R.id.tv_message))
            ViewVisibility.show(holder.getView(R.id.view_tip))
            holder.setText(R.id.tv_message, item.unread)
        }
        ImageLoader.loadImage(holder.getView(R.id.iv_cover), item.icon)
    }
}
