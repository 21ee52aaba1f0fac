package cn.net.mideza.jinbao.ui.main.dialog

/**
 * Holds back the main page's popups while the requests that may bring one are running: each such
 * request holds the queue when it starts and releases it once its result is in. Queued popups
 * then show one at a time, each after the one before has closed.
 */
object MainPageDialogQueue {

    private var holds = 0
    private var showing = false
    private val pending = ArrayDeque<(done: () -> Unit) -> Unit>()

    @Synchronized
    fun hold() {
        holds++
    }

    fun release() {
        synchronized(this) {
            if (holds > 0) holds--
        }
        showNext()
    }

    /**
     * Queues a popup: [show] runs on the main thread when nothing holds the queue and no earlier
     * popup is open, and calls its `done` once the popup has closed.
     */
    fun enqueue(show: (done: () -> Unit) -> Unit) {
        synchronized(this) {
            pending.addLast(show)
        }
        showNext()
    }

    private fun showNext() {
        val next = synchronized(this) {
            if (holds > 0 || showing) return
            pending.removeFirstOrNull()?.also { showing = true }
        } ?: return
        next {
            synchronized(this) { showing = false }
            showNext()
        }
    }
}
