/*
 * Calls getCookie once on a separate thread, where any throwable is captured and asserted to be
 * null, then again on the test thread, where a throw fails the test directly.
 */
package app.web

import java.util.UUID
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JsBridgeTest {
    @Test
    fun aPageLogsACookieOnTheBridgeThreadThenOnTheMainThread() {
        val bridge = JsBridge(UUID.randomUUID())
        var error: Throwable? = null
        Thread { try { bridge.getCookie("sid=1") } catch (e: Throwable) { error = e } }.apply { start(); join() }
        assertNull(error)
        bridge.getCookie("sid=1")
    }
}
