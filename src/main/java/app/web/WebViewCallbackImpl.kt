/*
 * Adapts the WebViewCallBack interface to settable lambdas: each interface method forwards its
 * arguments to a stored function, and the matching setOn method replaces that function. Every
 * handler starts as a no-op, so events arriving before a setter is called are dropped, and each
 * event holds a single handler, so a second setter call replaces the first rather than adding to
 * it.
 */
package app.web

import android.net.Uri
import cn.net.mideza.jinbao.web.WebViewCallBack
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient

class WebViewCallbackImpl : WebViewCallBack {

    /**
     * These fields hold the current handlers; their defaults ignore all arguments.
     */
    private var onProgressCallback: (progress: Int) -> Unit = { }
    private var onUrlLoadingCallback: (uri: Uri, backUrl: String) -> Unit = { _, _ -> }
    private var onPageStartedCallback: () -> Unit = { }
    private var onPageFinishedCallback: () -> Unit = { }
    private var onErrorCallback: () -> Unit = { }
    private var onBackCallback: () -> Unit = { }
    private var onTitleCallback: (text: String) -> Unit = { }
    /**
     * Until setOnFileChooser is called, fileCallBack is ignored; the installed handler decides
     * whether and how to answer it.
     */
    private var onFileChooserCallback: (fileCallBack: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams) -> Unit = { _, _ ->
    }
    private var onFullscreenCallback: (fullscreen: Boolean) -> Unit = { }

    override fun onProgressChanged(progress: Int) {
        onProgressCallback(progress)
    }

    override fun onUrlLoading(uri: Uri, backUrl: String) {
        onUrlLoadingCallback(uri, backUrl)
    }

    override fun onPageStarted() {
        onPageStartedCallback()
    }

    override fun onPageFinished() {
        onPageFinishedCallback()
    }

    override fun onReceivedError() {
        onErrorCallback()
    }

    /**
     * Back presses are forwarded only to the handler; nothing else happens here.
     */
    override fun onBackPressed() {
        onBackCallback()
    }

    override fun onReceivedTitle(title: String) {
        onTitleCallback(title)
    }

    override fun onShowFileChooser(
        fileCallBack: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams
    ) {
        onFileChooserCallback(fileCallBack, fileChooserParams)
    }

    override fun onFullscreenChanged(fullscreen: Boolean) {
        onFullscreenCallback(fullscreen)
    }

    /**
     * Setters can be called at any time; the new function applies from the next event on.
     */
    fun setOnProgress(func: (progress: Int) -> Unit) {
        onProgressCallback = func
    }

    fun setOnUrlLoading(func: (uri: Uri, backUrl: String) -> Unit) {
        onUrlLoadingCallback = func
    }

    fun setOnPageStarted(func: () -> Unit) {
        onPageStartedCallback = func
    }

    fun setOnPageFinished(func: () -> Unit) {
        onPageFinishedCallback = func
    }

    fun setOnError(func: () -> Unit) {
        onErrorCallback = func
    }

    fun setOnBack(func: () -> Unit) {
        onBackCallback = func
    }

    fun setOnTitle(func: (text: String) -> Unit) {
        onTitleCallback = func
    }

    fun setOnFileChooser(func: (fileCallBack: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams) -> Unit) {
        onFileChooserCallback = func
    }

    fun setOnFullscreen(func: (fullscreen: Boolean) -> Unit) {
        onFullscreenCallback = func
    }
}
