package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

//全局任务状态
data class GlobalTaskInfo(
        var is_hide: Int = 0, //是否全部完成0:否 1：是
        var task_tips: String = "", //任务提示
        var task_amount: String = "", //任务提示:任务奖励总金额
        var task: List<TaskItem> = emptyList(), //任务明细
        var progress_bar: TaskProgress? = null
) : Serializable
