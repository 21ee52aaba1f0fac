package platform.util.android.helper

import com.blankj.utilcode.util.AppUtils

object AppExitHelper {

    /** Finishes every activity and ends the process. */
    fun exit() {
        AppUtils.exitApp()
    }
}
