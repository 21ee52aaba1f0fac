/*
 * Drives a task panel: the list of task cards, a progress bar with a movable tip, or a reminder
 * that all tasks are finished. Call setup() once: it wires views and the adapter first, then
 * observes the view model's globalTaskInfo, so every emission reaches updateTaskInfo. On each
 * update, is_hide and a stored boolean under NEED_HIDE_PREF_KEY pick one of three states.
 * showTaskInfo clears that flag, and tapping the reminder sets it. Once the reminder has been
 * tapped, later is_hide == 1 updates hide the whole panel instead of showing it again.
 */
package cn.net.mideza.jinbao.ui.account.task.widget

import android.content.Intent
import android.graphics.Color
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import core.router.AppRouter
import app.base.common.util.prefs.store.PermissionStore
import app.lib.common.base.util.ext.gone
import app.lib.common.base.util.ext.visible
import cn.buding.gumpert.common.base.BaseApplication
import cn.buding.gumpert.common.base.BaseView
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.model.beans.GlobalTaskInfo
import cn.net.mideza.jinbao.model.beans.TaskItem
import cn.net.mideza.jinbao.model.beans.TaskProgress
import cn.net.mideza.jinbao.ui.BaseRecyclerViewAdapter
import cn.net.mideza.jinbao.ui.account.can.WalletActivity
import cn.net.mideza.jinbao.ui.account.task.TaskViewModel
import cn.net.mideza.jinbao.ui.account.task.adapter.TaskAdapter
import cn.net.mideza.jinbao.widget.dialog.AppAlertDialog
import com.blankj.utilcode.util.LogUtils

/**
 * activity may be null; every navigation or dialog step below checks it and does nothing without
 * it.
 */
class TaskPanelView(
    private val view: View,
    private val viewModel: TaskViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val activity: FragmentActivity?,
    private val pageName: String
) : BaseView, BaseRecyclerViewAdapter.OnItemClickListener<TaskItem> {
    private var adapter = TaskAdapter()

    /**
     * The RecyclerView is looked up again for each call; TaskAdapter is attached here and fed from
     * showTaskInfo.
     */
    override fun initView() {
        view.findViewById<TextView>(R.id.tv_all_task_finished_remind).text =
            view.context.getString(R.string.all_task_finished_remind)
        view.findViewById<RecyclerView>(R.id.rv_task).layoutManager =
            LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        view.findViewById<RecyclerView>(R.id.rv_task).adapter = this.adapter
        adapter.setOnItemClickListener(this)
    }

    override fun bindData() {
        viewModel.globalTaskInfo.observe(lifecycleOwner, {
            onTaskInfoChanged(it)
        })

    }

    /**
     * Only asks the view model to reload; the panel redraws when the observed LiveData emits.
     */
    fun refreshTasks() {
        viewModel.refresh()
    }

    fun setInfoContainerBackground() {
        view.findViewById<ConstraintLayout>(R.id.task_info_container).background =
            ContextCompat.getDrawable(view.context, R.drawable.bkg_task_panel_left_arrow)
    }

    fun setup() {
        initView()
        bindData()
    }

    private fun onTaskInfoChanged(taskInfo: GlobalTaskInfo) {
        updateTaskInfo(taskInfo)
    }

    override fun onItemClick(item: TaskItem, position: Int) {
        activity?.let {
            AppRouter.openUrl(activity, item.task_url)
        }
    }

    /**
     * Three cases: is_hide 1 with the flag true hides both areas; is_hide 1 with the flag false
     * shows the finished reminder; any other is_hide shows the task details.
     */
    private fun updateTaskInfo(taskInfo: GlobalTaskInfo) {
        LogUtils.d(taskInfo.is_hide)
        if (taskInfo.is_hide == 1 && PermissionStore.getValue(BaseApplication.getInstance(), NEED_HIDE_PREF_KEY, false)) {
            view.findViewById<FrameLayout>(R.id.fl_task_finished_remind).gone()
            view.findViewById<ConstraintLayout>(R.id.task_info_container).gone()
        } else if (taskInfo.is_hide == 1) {
            showFinishedRemind()
        } else {
            showTaskInfo(taskInfo)
        }
    }

    /**
     * Resets the flag so that a later is_hide == 1 shows the finished reminder again, not an empty
     * panel.
     */
    private fun showTaskInfo(taskInfo: GlobalTaskInfo) {
        //隐藏状态
        PermissionStore.putValue(BaseApplication.getInstance(), NEED_HIDE_PREF_KEY, false)
        // 显示
        view.findViewById<FrameLayout>(R.id.fl_task_finished_remind).gone()
        view.findViewById<ConstraintLayout>(R.id.task_info_container).visible()


        // 红色字体
        val redText = SpannableString(taskInfo.task_amount).apply {
            // Both spans cover the whole amount. For "12.5", all four characters turn red at 1.3
            // times the size.
            setSpan(ForegroundColorSpan(Color.RED), 0, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(RelativeSizeSpan(1.3f), 0, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        val content = SpannableStringBuilder()
            .append("会员现金奖励 ")
            .append(redText)
            .append(" 元可提现")

        view.findViewById<TextView>(R.id.tv_task_title).text = content
        view.findViewById<TextView>(R.id.tv_task_sub_title).text = "任务状态更新略有延迟耐心等待"
        // A new listener is set on every update, so the dialog shows the task_tips of the latest
        // info.
        view.findViewById<ImageView>(R.id.iv_task_rules_question).setOnClickListener {
            onRulesClick(taskInfo, it)
        }

        // Progress goes before the list data; an empty task list still leaves the title and
        // progress visible.
        bindProgress(taskInfo)
        adapter.setData(taskInfo.task)
    }

    private fun showFinishedRemind() {
        view.findViewById<FrameLayout>(R.id.fl_task_finished_remind).visible()
        view.findViewById<ConstraintLayout>(R.id.task_info_container).gone()

        val showText = BaseApplication.getInstance().getString(R.string.all_task_finished_remind)
        // Html.fromHtml parses the resource string, so markup in it renders as styled text.
        view.findViewById<TextView>(R.id.tv_all_task_finished_remind).text = Html.fromHtml(showText)
        view.findViewById<TextView>(R.id.tv_all_task_finished_remind).setOnClickListener {
            onWalletClick(it)
        }
    }

    /**
     * The fixed tag "task_question" is passed to show() on the activity's support fragment
     * manager.
     */
    private fun onRulesClick(taskInfo: GlobalTaskInfo, view: View) {
        if (activity != null) {
            AppAlertDialog.Builder()
                .setTitle("任务说明").setContent(taskInfo.task_tips)

                .show(activity.supportFragmentManager, "task_question")
        }
    }

    private fun onProgressTipClick(progress: TaskProgress, view: View) {
        if (activity != null) {
            AppRouter.openUrl(activity, progress.progress_target)
        }
    }

    /**
     * A null progress_bar hides the progress group together with the tip and its arrow. The tip is
     * hidden separately because it is toggled on its own.
     */
    private fun bindProgress(taskInfo: GlobalTaskInfo) {
        val progress = taskInfo.progress_bar
        if (progress != null) {
            view.findViewById<Group>(R.id.constraint_group_progress).visible()
            // progress is read as a fraction. 0.456 becomes 45.6, truncated to 45 by toInt().
            view.findViewById<ProgressBar>(R.id.pb_task_progress).progress =
                (progress.progress * 100).toInt()
            view.findViewById<TextView>(R.id.tv_task_progress_remind_left).text =
                progress.progress_start_txt
            view.findViewById<TextView>(R.id.tv_task_progress_remind_right).text =
                progress.progress_end_txt
            //进度提示.
            if (progress.progress_up_txt.isNotEmpty()) {
                view.findViewById<TextView>(R.id.tv_task_progress_tip).visible()
                view.findViewById<View>(R.id.view_tip_arrow).visible()
                view.findViewById<TextView>(R.id.tv_task_progress_tip).text =
                    progress.progress_up_txt
                // The same fraction is used as the constraint bias, so the tip and arrow sit over
                // the filled point. At 0.3 both are placed 30% across their constrained span.
                setHorizontalBias(view.findViewById<TextView>(R.id.tv_task_progress_tip), progress.progress)
                setHorizontalBias(
                    v = view.findViewById(R.id.view_tip_arrow),
                    horizontalBias = progress.progress
                )
                view.findViewById<TextView>(R.id.tv_task_progress_tip).setOnClickListener {
                    onProgressTipClick(progress, it)
                }
            } else {
                view.findViewById<TextView>(R.id.tv_task_progress_tip).gone()
                view.findViewById<View>(R.id.view_tip_arrow).gone()
            }
        } else {
            view.findViewById<TextView>(R.id.tv_task_progress_tip).gone()
            view.findViewById<View>(R.id.view_tip_arrow).gone()
            view.findViewById<Group>(R.id.constraint_group_progress).gone()
        }
    }

    /**
     * Requires v to be a direct child of a ConstraintLayout, or the cast throws. Assigning
     * layoutParams back makes the new bias take effect.
     */
    private fun setHorizontalBias(v: View, horizontalBias: Float) {
        val params = v.layoutParams as ConstraintLayout.LayoutParams
        params.horizontalBias = horizontalBias
        v.layoutParams = params
    }

    /**
     * Sets the flag after opening the wallet. From then on, each is_hide == 1 update hides the
     * whole panel until showTaskInfo clears it.
     */
    private fun onWalletClick(view: View) {
        activity?.startActivity(Intent(activity, WalletActivity::class.java))

        this.view.findViewById<FrameLayout>(R.id.fl_task_finished_remind).gone()
        PermissionStore.putValue(BaseApplication.getInstance(), NEED_HIDE_PREF_KEY, true)
    }

    companion object {
        /**
         * A boolean key read and written through PermissionStore with the application context.
         */
        const val NEED_HIDE_PREF_KEY = "pref_task_panel_need_hide"
    }
}
