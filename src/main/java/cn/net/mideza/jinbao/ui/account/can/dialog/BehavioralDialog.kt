package cn.net.mideza.jinbao.ui.account.can.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment
import app.ServerConfig
import app.web.JsBridge
import java.util.UUID

/**
 * The behavioural check before a withdrawal reward: the backend's verification page, whose answer
 * comes back through the JS bridge's `behavioral` as a Behavioral event.
 */
class BehavioralDialog : DialogFragment() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = WebView(requireContext())
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.addJavascriptInterface(JsBridge(UUID.randomUUID()), "WeicheJSBridge")
        webView.loadUrl(ServerConfig.baseUrl + "h5/behavioral.html")
        return webView
    }

    /** The answer may come while the check is not showing (another page's bridge); then there is nothing to close. */
    override fun dismiss() {
        if (isAdded) super.dismiss()
    }
}
