package app.web

import android.graphics.Bitmap
import android.net.Uri
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * Loads http(s) links in the page itself, with the app's headers and cookie; any other link
 * (another app, an app screen) is handed to the container, remembering its `backUrl` parameter
 * as the [WebViewHelper.pendingUrl] to run on return.
 */
class WebViewClientImpl(private val helper: WebViewHelper) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val uri = Uri.parse(url)
        if (uri.scheme.equals("http", true) || uri.scheme.equals("https", true)) {
            helper.loadWithReferer(url)
            return true
        }
        val backUrl = if (uri.isHierarchical) uri.getQueryParameter("backUrl") ?: "" else ""
        helper.pendingUrl = backUrl
        helper.config.onUrlLoading(uri, backUrl)
        return true
    }

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        url?.let { helper.setCurrentUrl(it) }
        helper.config.onPageStarted()
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        helper.config.onPageFinished()
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        if (failingUrl == null || failingUrl == view.url) {
            helper.config.onReceivedError()
        }
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        if (request?.isForMainFrame == true) {
            helper.config.onReceivedError()
        }
    }
}
