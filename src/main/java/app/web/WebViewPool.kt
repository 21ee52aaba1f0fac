package app.web

import java.util.ArrayDeque

/**
 * Keeps released [WebViewHelper]s for reuse. A released helper has its web view torn down; the
 * next [WebViewHelper.attach] makes a new one.
 */
object WebViewPool {

    private val idle = ArrayDeque<WebViewHelper>()

    fun obtain(): WebViewHelper = idle.pollFirst() ?: WebViewHelper()

    fun release(helper: WebViewHelper) {
        if (helper.pageTag != null) {
            helper.destroy()
        }
        if (!idle.contains(helper)) {
            idle.addLast(helper)
        }
    }
}
