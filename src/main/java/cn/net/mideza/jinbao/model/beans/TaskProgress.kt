package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * 任务进度: progress is a 0..1 fraction; progress_target is opened from the progress tip.
 */
data class TaskProgress(
        var progress: Float = 0f,
        var progress_start_txt: String = "",
        var progress_end_txt: String = "",
        var progress_up_txt: String = "",
        var progress_target: String = ""
) : Serializable
