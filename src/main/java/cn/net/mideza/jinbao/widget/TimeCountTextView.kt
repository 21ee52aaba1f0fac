package cn.net.mideza.jinbao.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The "获取验证码" button: [startCount] disables it and counts down 60 seconds in its text, after
 * which (or on [reset]) it shows its first text again and can be tapped.
 */
class TimeCountTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val initialText: CharSequence = text
    private var timer: CountDownTimer? = null

    fun startCount() {
        timer?.cancel()
        isEnabled = false
        timer = object : CountDownTimer(COUNT_MILLIS, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                text = "${(millisUntilFinished + 999) / 1000}s后重新获取"
            }

            override fun onFinish() {
                reset()
            }
        }.start()
    }

    fun reset() {
        timer?.cancel()
        timer = null
        text = initialText
        isEnabled = true
    }

    override fun onDetachedFromWindow() {
        timer?.cancel()
        super.onDetachedFromWindow()
    }

    private companion object {
        const val COUNT_MILLIS = 60_000L
    }
}
