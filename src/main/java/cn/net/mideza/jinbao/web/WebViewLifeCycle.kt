package cn.net.mideza.jinbao.web

/**
 * The host's pause and resume, handed on to its web view.
 */
interface WebViewLifeCycle {

    fun onPause()

    fun onResume()
}
