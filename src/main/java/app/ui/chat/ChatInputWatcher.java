package app.ui.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import cn.net.mideza.jinbao.R;
import cn.net.mideza.jinbao.ui.chat.ChatActivity;

import i.j.a.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Enables sending only while the input holds text.
 */
public final class ChatInputWatcher implements TextWatcher {
    public final ChatActivity activity;

    public ChatInputWatcher(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void afterTextChanged(@NotNull Editable s) {
        Intrinsics.e(s, "s");
        ((TextView) this.activity.findView(R.id.btn_send)).setEnabled(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(@NotNull CharSequence s, int start, int count, int after) {
        // The other callbacks are required by TextWatcher and do nothing here.
        Intrinsics.e(s, "s");
    }

    @Override
    public void onTextChanged(@NotNull CharSequence s, int start, int before, int count) {
        Intrinsics.e(s, "s");
    }
}
