/*
 * Drives TaskPanelView, bound to an inflated task-panel layout, a TaskViewModel and a plain
 * activity, against the test backend. refreshTasks is called twice. The first time, the panel
 * lists two tasks with a progress tip. After two inspire calls on the backend, the second refresh
 * must swap the task info for a finished reminder that opens the wallet.
 */
package cn.net.mideza.jinbao.ui.account.task.widget

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.net.api.WalletRepository
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.idleUntil
import cn.net.mideza.jinbao.signInSeedUser
import cn.net.mideza.jinbao.startBackend
import cn.net.mideza.jinbao.ui.account.can.WalletActivity
import cn.net.mideza.jinbao.ui.account.task.TaskViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TaskPanelViewTest {
    private val server = startBackend()

    @After
    fun tearDown() = server.stop()

    @Test
    fun thePanelShowsTheTasksAndItsFinishedReminderOpensTheWallet() {
        signInSeedUser()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = LayoutInflater.from(activity).inflate(R.layout.view_task_panel, null)
        activity.setContentView(view)
        val panel = TaskPanelView(view, TaskViewModel(), activity, activity, "我的")
        panel.setup()
        panel.refreshTasks()
        // Two rows are expected once the task list has loaded.
        idleUntil { view.findViewById<RecyclerView>(R.id.rv_task).adapter!!.itemCount == 2 }
        assertEquals("会员现金奖励 5 元可提现", view.findViewById<TextView>(R.id.tv_task_title).text.toString())
        assertEquals("再看2个视频可领5元", view.findViewById<TextView>(R.id.tv_task_progress_tip).text.toString())

        // Two inspire calls, matching the two videos the tip asks for, complete the task on the
        // backend.
        runBlocking { repeat(2) { WalletRepository.getInspireInfo("", 2) } }
        panel.refreshTasks()
        val remind = view.findViewById<View>(R.id.fl_task_finished_remind)
        idleUntil { remind.visibility == View.VISIBLE }
        assertEquals(View.GONE, view.findViewById<View>(R.id.task_info_container).visibility)
        // Tapping the reminder must start WalletActivity and hide the reminder again.
        view.findViewById<View>(R.id.tv_all_task_finished_remind).performClick()

        assertEquals(WalletActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(View.GONE, remind.visibility)
    }
}
