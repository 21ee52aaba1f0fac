package app.lib.core.device

import android.app.Activity
import android.content.Context
import com.umeng.commonsdk.UMConfigure

/**
 * Device identifiers for ads and push, fetched once the main screen is up.
 */
object ActivityInitializer {
    @Volatile
    private var oaid = ""

    /**
     * Asks Umeng for the OAID in the background; until it answers the OAID is "".
     */
    fun init(activity: Activity) {
        UMConfigure.getOaid(activity.applicationContext) { oaid = it ?: "" }
    }

    fun getOaid(context: Context): String = oaid

    /**
     * No push SDK is part of this app, so there is never a push token.
     */
    fun getPushToken(context: Context): String = ""
}
