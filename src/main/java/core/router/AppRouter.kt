package core.router

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens a link: web pages in the app's own web page screen, any other scheme (deep links, other
 * apps) through an ACTION_VIEW intent.
 */
object AppRouter {
    private const val WEB_PAGE_ACTIVITY = "cn.net.mideza.jinbao.ui.web.WebViewActivity"
    /** WebViewActivity.EXTRA_URL */
    private const val EXTRA_URL = "EXTRA_URL"

    fun open(context: Context?, url: String?) {
        if (context == null || url.isNullOrBlank()) {
            return
        }
        val uri = Uri.parse(url)
        val intent = if (uri.scheme == "http" || uri.scheme == "https") {
            Intent().setClassName(context, WEB_PAGE_ACTIVITY).putExtra(EXTRA_URL, url)
        } else {
            Intent(Intent.ACTION_VIEW, uri)
        }
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    fun openUrl(context: Context?, url: String?) = open(context, url)

    fun navigate(context: Context?, url: String?) = open(context, url)
}
