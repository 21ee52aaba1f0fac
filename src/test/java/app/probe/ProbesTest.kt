/*
 * Smoke tests for the debug and probe helpers and for four filler activities, each of which is
 * only expected to start and set one content view.
 */
package app.probe

import android.view.ViewGroup
import app.debug.DebugHelper
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProbesTest {

    @Test
    fun probesPrintThrowAndTellTheDate() {
        val out = ByteArrayOutputStream()
        val console = System.out
        // The auto-flushing stream captures printGreeting's output, and the finally block restores
        // the console even if the call throws.
        System.setOut(PrintStream(out, true))
        try {
            DebugHelper.printGreeting(arrayOf())
        } finally {
            System.setOut(console)
        }
        assertEquals("Hello", out.toString().trim())

        val failure = runCatching { ErrorProbe().wrapFailure() }.exceptionOrNull()
        assertTrue(failure is RuntimeException)
        // The RuntimeException must wrap a cause whose message is Failed.
        assertEquals("Failed", failure!!.cause!!.message)

        val before = System.currentTimeMillis()
        // Compares against a time taken just before the call, so any clock reading from then on
        // passes.
        assertTrue(TimeProbe().getNow().time >= before)
    }

    @Test
    fun fillerActivitiesOpenWithTheirLayouts() {
        listOf(
            cn.net.mideza.jinbao.ub46.A0Activity::class.java, cn.net.mideza.jinbao.ub46.B1Activity::class.java,
            cn.net.mideza.jinbao.v21.A0Activity::class.java, cn.net.mideza.jinbao.v21.B1Activity::class.java
        ).forEach {
            val activity = Robolectric.buildActivity(it).setup().get()
            assertEquals(1, activity.findViewById<ViewGroup>(android.R.id.content).childCount)
        }
    }
}
