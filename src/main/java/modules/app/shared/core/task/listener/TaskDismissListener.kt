/*
 * When the dialog's dismiss is called, opens ChatActivity for the task's chat, passing chat_id as
 * the extra "id".
 */
package modules.app.shared.core.task.listener

import android.content.Intent
import cn.net.mideza.jinbao.model.beans.WithdrawalTask
import cn.net.mideza.jinbao.ui.chat.ChatActivity
import cn.net.mideza.jinbao.ui.main.MainFragment
import cn.net.mideza.jinbao.widget.dialog.ToTXDialog

/**
 * "继续抢红包" of the withdrawal-task dialog: opens the task's chat, where the red envelopes are.
 */
class TaskDismissListener(
    private val task: WithdrawalTask,
    private val fragment: MainFragment
) : ToTXDialog.DismissListener {

    override fun dismiss() {
        // Does nothing once the fragment has lost its activity, or when the task has an empty chat
        // id.
        val activity = fragment.activity ?: return
        if (task.chat_id.isEmpty()) return
        val intent = Intent(activity, ChatActivity::class.java)
        intent.putExtra("id", task.chat_id)
        activity.startActivity(intent)
    }
}
