/*
 * Countdown timer that sends the remaining milliseconds to a task countdown view on every tick
 * and, once time runs out, tells that view's listener if it has one.
 */
package app.ui.account.task.widget;

import android.os.CountDownTimer;

import cn.net.mideza.jinbao.ui.account.task.widget.TaskCountDownTimerView;

public final class TaskCountDownTimer extends CountDownTimer {
    public final TaskCountDownTimerView timerView;

    // Ticks once per second.
    public TaskCountDownTimer(long millisInFuture, TaskCountDownTimerView taskCountDownTimerView) {
        super(millisInFuture, 1000L);
        this.timerView = taskCountDownTimerView;
    }

    @Override
    public void onFinish() {
        TaskCountDownTimerView.CountDownTimerListener mListener = this.timerView.getMListener();
        // The listener is optional; when none is set, the end of the countdown passes without
        // notice.
        if (mListener != null) {
            mListener.onCountDownFinished();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.timerView.setRemainingTime(millisUntilFinished);
    }
}
