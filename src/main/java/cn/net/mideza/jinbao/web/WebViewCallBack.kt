package cn.net.mideza.jinbao.web

import android.net.Uri
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient

/**
 * What a web page container is told about its page: loading, title, errors, links that leave the
 * page, file choosing and full screen.
 */
interface WebViewCallBack {

    fun onProgressChanged(progress: Int)

    /** A link that the web view does not load itself; [backUrl] says what to do on return. */
    fun onUrlLoading(uri: Uri, backUrl: String)

    fun onPageStarted()

    fun onPageFinished()

    /** The main page failed to load. */
    fun onReceivedError()

    /** The page asked to close its window. */
    fun onBackPressed()

    fun onReceivedTitle(title: String)

    fun onShowFileChooser(
        fileCallBack: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams
    )

    fun onFullscreenChanged(fullscreen: Boolean)
}
