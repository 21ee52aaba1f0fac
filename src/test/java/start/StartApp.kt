package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.server.BackendServer
import java.io.File
import java.time.Duration

/**
 * Starts the app with Robolectric as the host: the backend stand-in, then the activity of the
 * manifest's MAIN/LAUNCHER intent. It plays the host's part only (starts the activities the app
 * asks for, stops and destroys the ones it leaves or finishes) and walks no screen; it runs until
 * the top activity has not changed for [SETTLE_MS], prints each activity it reached and saves a
 * screenshot of each under target/screens/.
 *
 *     mvn -o -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class StartApp {

    private val app get() = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val stopped = HashSet<Activity>()
    private val screens = File("target/screens")
    private var reached = 0

    @Test
    fun start() {
        screens.mkdirs()
        screens.listFiles()?.forEach { it.delete() }
        launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName))
        var top = stack.lastOrNull()?.get()
        var changedAt = System.currentTimeMillis()
        val end = changedAt + MAX_MS
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - changedAt < SETTLE_MS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS))
            Thread.sleep(STEP_MS)
            shadowOf(app).nextStartedActivity?.let { launch(it) }
            stack.filter { it.get().isFinishing }.forEach { leave(it) }
            stack.lastOrNull()?.let { if (stopped.remove(it.get())) it.restart().resume() }
            if (stack.lastOrNull()?.get() !== top) {
                top = stack.lastOrNull()?.get()
                changedAt = System.currentTimeMillis()
            }
        }
        stack.lastOrNull()?.let { screenshot(it.get()) }
        println("Settled on ${top?.javaClass?.name ?: "no activity"}")
    }

    /** The host starts [intent]'s activity over the current one. */
    private fun launch(intent: Intent) {
        val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo
        if (info == null) {
            println("No activity for $intent")
            return
        }
        val previous = stack.lastOrNull()
        previous?.let { screenshot(it.get()) }
        previous?.pause()
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.name) as Class<Activity>
        stack += Robolectric.buildActivity(cls, Intent(intent).setClassName(info.packageName, info.name)).setup()
        println("Reached ${info.name}")
        previous?.let { if (!it.get().isFinishing && stopped.add(it.get())) it.stop() }
    }

    private fun leave(controller: ActivityController<out Activity>) {
        if (controller === stack.last()) {
            screenshot(controller.get())
            controller.pause()
        }
        if (!stopped.remove(controller.get())) controller.stop()
        controller.destroy()
        stack.remove(controller)
    }

    /** The activity's window with its showing dialogs drawn over it, as PNG. */
    private fun screenshot(activity: Activity) {
        val decor = activity.window.decorView
        if (decor.width == 0 || decor.height == 0) return
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach {
            val view = it.window!!.decorView
            canvas.drawColor(Color.argb(0x99, 0, 0, 0))
            canvas.save()
            canvas.translate((bitmap.width - view.width) / 2f, (bitmap.height - view.height) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        val file = File(screens, "%02d-%s.png".format(++reached, activity.javaClass.simpleName))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot ${file.path}")
    }

    companion object {
        private const val STEP_MS = 10L
        private const val SETTLE_MS = 6_000L
        private const val MAX_MS = 60_000L
        private lateinit var server: BackendServer

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            server = BackendServer.start()
            System.setProperty("jinbao.api.base", server.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = server.stop()
    }
}
