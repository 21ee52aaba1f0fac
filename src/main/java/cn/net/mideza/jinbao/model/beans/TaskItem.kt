package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * 任务: task_url is opened when the task is tapped.
 */
data class TaskItem(
        var title: String = "",
        var task_url: String = ""
) : Serializable
