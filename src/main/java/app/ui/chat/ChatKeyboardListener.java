/*
 * Scrolls the chat list toward its end whenever the soft keyboard appears or goes away. Both
 * callbacks act the same way and ignore the keyboard height.
 */
package app.ui.chat;

import androidx.recyclerview.widget.RecyclerView;

import cn.net.mideza.jinbao.R;
import cn.net.mideza.jinbao.ui.chat.ChatActivity;
import cn.net.mideza.jinbao.utils.SystemKeyboardUtils;

public final class ChatKeyboardListener implements SystemKeyboardUtils.OnKeyBoardListener {
    public final ChatActivity activity;

    public ChatKeyboardListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onKeyboardHidden(int height) {
        // The item count is read from the adapter at each event, so any message added since the
        // last event is part of the scroll target.
        int itemCount = ChatActivity.getChatAdapterOf(this.activity).getItemCount();
        ((RecyclerView) this.activity.findView(R.id.rv_chat)).smoothScrollToPosition(itemCount);
    }

    @Override
    public void onKeyboardShown(int height) {
        // Same scroll as on hiding, so opening the keyboard also brings the latest messages into
        // view.
        int itemCount = ChatActivity.getChatAdapterOf(this.activity).getItemCount();
        ((RecyclerView) this.activity.findView(R.id.rv_chat)).smoothScrollToPosition(itemCount);
    }
}
