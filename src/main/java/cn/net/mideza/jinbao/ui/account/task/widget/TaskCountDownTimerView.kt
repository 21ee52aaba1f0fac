package cn.net.mideza.jinbao.ui.account.task.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.ui.account.task.widget.TaskCountDownTimer
import java.util.Locale

/**
 * Shows the time a task has left as "HH:mm:ss", counted down by a [TaskCountDownTimer];
 * [mListener] hears when it reaches zero.
 */
class TaskCountDownTimerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    var mListener: CountDownTimerListener? = null

    fun setRemainingTime(millis: Long) {
        val seconds = (millis + 999) / 1000
        text = String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }

    interface CountDownTimerListener {
        fun onCountDownFinished()
    }
}
