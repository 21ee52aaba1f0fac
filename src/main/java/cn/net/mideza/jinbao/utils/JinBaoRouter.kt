package cn.net.mideza.jinbao.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import cn.net.mideza.jinbao.ui.web.WebViewActivity
import java.net.URISyntaxException

/**
 * Turns a link into the screen that shows it: http(s) pages open in [WebViewActivity], any other
 * link (`intent:` links included) goes to the app that handles it.
 */
object JinBaoRouter {

    fun navigate(context: Context, url: String?) {
        if (url.isNullOrBlank()) {
            return
        }
        val intent = buildIntent(context, Uri.parse(url))
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    fun buildIntent(context: Context, uri: Uri): Intent {
        return if (uri.scheme.equals("http", true) || uri.scheme.equals("https", true)) {
            Intent(context, WebViewActivity::class.java).putExtra(WebViewActivity.EXTRA_URL, uri.toString())
        } else {
            routeToOtherApp(context, uri)
        }
    }

    /**
     * The intent for the app that opens [uri]; a chooser when no app is known to take it, so
     * that starting it never fails.
     */
    fun routeToOtherApp(context: Context, uri: Uri): Intent {
        val intent = if (uri.scheme.equals("intent", true)) {
            try {
                Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME).apply {
                    addCategory(Intent.CATEGORY_BROWSABLE)
                    component = null
                    selector = null
                }
            } catch (e: URISyntaxException) {
                Intent(Intent.ACTION_VIEW, uri)
            }
        } else {
            Intent(Intent.ACTION_VIEW, uri)
        }
        return if (intent.resolveActivity(context.packageManager) == null) {
            Intent.createChooser(intent, null)
        } else {
            intent
        }
    }
}
