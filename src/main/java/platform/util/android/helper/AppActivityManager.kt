package platform.util.android.helper

import android.app.Activity
import com.blankj.utilcode.util.ActivityUtils

object AppActivityManager {

    /** The activity in front, or null when none is running. */
    fun getTopActivity(): Activity? = ActivityUtils.getTopActivity()
}
