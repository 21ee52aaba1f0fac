package cn.buding.gumpert.common.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import cn.buding.gumpert.common.event.AppBackgroundEvent
import cn.buding.gumpert.common.event.AppForegroundEvent
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * The app's Application. It holds the instance for code without a context, and posts
 * [AppBackgroundEvent] when the last started activity stops and [AppForegroundEvent] (with the
 * time spent in the background) when one starts again.
 */
open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        registerActivityLifecycleCallbacks(ForegroundTracker())
    }

    private class ForegroundTracker : ActivityLifecycleCallbacks {
        private var startedActivities = 0
        private var backgroundSince = -1L

        override fun onActivityStarted(activity: Activity) {
            if (startedActivities++ == 0 && backgroundSince >= 0) {
                val totalTime = SystemClock.elapsedRealtime() - backgroundSince
                backgroundSince = -1L
                LiveEventBus.get(AppForegroundEvent::class.java).post(AppForegroundEvent(totalTime))
            }
        }

        override fun onActivityStopped(activity: Activity) {
            // A rotation stops and restarts the activity; the app does not leave the foreground.
            if (--startedActivities == 0 && !activity.isChangingConfigurations) {
                backgroundSince = SystemClock.elapsedRealtime()
                LiveEventBus.get(AppBackgroundEvent::class.java).post(AppBackgroundEvent())
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {}
    }

    companion object {
        private lateinit var instance: BaseApplication

        fun getInstance(): BaseApplication = instance
    }
}
