/*
 * Every callback forwards to helper.config; only full-screen video keeps state here. customView
 * and customViewCallback are set together in onShowCustomView and cleared together in
 * onHideCustomView, so at most one custom view sits on the activity's decor view at a time.
 */
package app.web

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

/**
 * Hands the page's progress, title, file chooser, window close and full-screen video to the
 * container's [WebViewCallbackImpl].
 */
class WebChromeClientImpl(private val helper: WebViewHelper) : WebChromeClient() {

    private var customView: View? = null
    private var customViewCallback: IX5WebChromeClient.CustomViewCallback? = null

    override fun onProgressChanged(view: WebView, progress: Int) {
        super.onProgressChanged(view, progress)
        helper.config.onProgressChanged(progress)
    }

    override fun onReceivedTitle(view: WebView, title: String?) {
        super.onReceivedTitle(view, title)
        helper.config.onReceivedTitle(title ?: "")
    }

    override fun onShowFileChooser(
        view: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        helper.config.onShowFileChooser(filePathCallback, fileChooserParams)
        // Returning true tells the engine that the chooser is handled, so the chosen value must
        // reach filePathCallback through the config.
        return true
    }

    override fun onCloseWindow(window: WebView) {
        super.onCloseWindow(window)
        helper.config.onBackPressed()
    }

    override fun onShowCustomView(view: View, callback: IX5WebChromeClient.CustomViewCallback) {
        val decor = helper.activity?.window?.decorView as? ViewGroup
        // A second request while a view is already shown, or no activity window, is refused at
        // once by reporting the view as hidden.
        if (customView != null || decor == null) {
            callback.onCustomViewHidden()
            return
        }
        customView = view
        customViewCallback = callback
        decor.addView(
            view,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        helper.config.onFullscreenChanged(true)
    }

    override fun onHideCustomView() {
        // With no view shown this returns early, so a repeated hide calls no callback.
        val view = customView ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        customView = null
        customViewCallback?.onCustomViewHidden()
        customViewCallback = null
        helper.config.onFullscreenChanged(false)
    }
}
