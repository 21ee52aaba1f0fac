/*
 * Enables the chat send button only while the input field holds text, checking again after every
 * edit so that clearing the field disables the button.
 */
package app.ui.chat;

import android.text.Editable;
import android.text.TextWatcher;

import cn.net.mideza.jinbao.R;
import cn.net.mideza.jinbao.ui.chat.ChatActivity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ChatInputWatcher implements TextWatcher {
    public final ChatActivity activity;

    public ChatInputWatcher(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void afterTextChanged(@NotNull Editable s) {
        Intrinsics.checkNotNullParameter(s, "s");
        // An empty Editable has length 0 and disables btn_send, while text made only of spaces
        // still counts as non-empty and enables it.
        this.activity.findView(R.id.btn_send).setEnabled(s.length() > 0);
    }

    /**
     * This and onTextChanged only meet the TextWatcher contract and null-check their argument.
     */
    @Override
    public void beforeTextChanged(@NotNull CharSequence s, int start, int count, int after) {
        Intrinsics.checkNotNullParameter(s, "s");
    }

    @Override
    public void onTextChanged(@NotNull CharSequence s, int start, int before, int count) {
        Intrinsics.checkNotNullParameter(s, "s");
    }
}
