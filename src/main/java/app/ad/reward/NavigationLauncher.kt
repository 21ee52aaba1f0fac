/*
 * Starts a map app on a geo: link for the destination, and shows a toast when no installed app can
 * take it.
 */
package app.ad.reward

import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.common.base.core.ext.view.ToastUtils

/**
 * Opens a map app at a destination, through a `geo:` link that map apps take.
 */
object NavigationLauncher {

    fun navigate(application: Application, toLat: Double, toLng: Double, toName: String) {
        val intent = Intent(Intent.ACTION_VIEW, buildUri(toLat, toLng, toName))
        // The start comes from the application context rather than an activity, so it needs a new
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            application.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.show(application, "未找到可用的地图应用")
        }
    }

    /**
     * The q part repeats the coordinates with the name in brackets, escaped by Uri.encode.
     */
    private fun buildUri(toLat: Double, toLng: Double, toName: String): Uri =
        Uri.parse("geo:$toLat,$toLng?q=" + Uri.encode("$toLat,$toLng($toName)"))
}
