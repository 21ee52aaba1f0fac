/*
 * Drives the splash screen under Robolectric through its first-launch consent dialog, its
 * ad-and-config start path and its choice of next screen, and checks that coming back from the
 * background reopens it. Every activity is started through start, which records its controller so
 * tearDown can take down what is still alive and stop a backend a test may have started. The main
 * looper is advanced by hand with idle. Launches are read back one at a time from the application
 * shadow's queue, which start empties so only launches made after setup are seen. Tests that skip
 * the dialog mark the agreement as given before starting the screen.
 */
package cn.net.mideza.jinbao.ui.splash

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.agreement.UserAgreementDialog
import app.base.common.util.prefs.store.PermissionStore
import app.client.main.base.AgreementChecker
import app.lib.core.base.util.AppInfo
import app.config.AgreementLinks
import base.coroutine.AppScope
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.startBackend
import cn.net.mideza.jinbao.ui.guide.GuideActivity
import cn.net.mideza.jinbao.ui.main.NewMainActivity
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieTask
import kotlinx.coroutines.cancelChildren
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeNoException
import org.junit.Test
import app.ad.feed.FeedAds
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.server.BackendServer
import java.security.Permission
import java.time.Duration
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /**
     * A getter, so each use reads the application through RuntimeEnvironment instead of keeping a
     * reference.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Holds every controller start creates, so tearDown can stop and destroy the activities a test
     * leaves running.
     */
    private val controllers = ArrayList<ActivityController<out Activity>>()
    /**
     * Set only by the test that needs the in-process backend; while it stays null, tearDown has no
     * server to stop.
     */
    private var server: BackendServer? = null

    /** Robolectric clears the main looper between tests, so app-wide work of an earlier test would never end. */
    @Before
    fun dropWorkOfEarlierTests() = AppScope.coroutineContext.cancelChildren()

    @After
    fun tearDown() {
        // Only activities not yet destroyed are driven through pause, stop and destroy.
        controllers.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        server?.stop()
    }

    /** Starts [cls]; what the screens started before it open meanwhile is dropped. */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): ActivityController<T> =
        Robolectric.buildActivity(cls, intent).setup().also { controllers += it; shadowOf(app).clearNextStartedActivities() }

    /**
     * Runs the main-looper tasks that fall due within ms of the paused clock and moves the clock
     * on; with the default 0 it runs only what is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Takes the oldest launch not yet read, or null when none is queued; each call uses one up.
     */
    private fun startedActivity() = shadowOf(app).nextStartedActivity

    @Test
    fun agreeingRecordsConsentAndStartsTheAnimationAndTheLinksOpenTheAgreements() {
        // Lottie's tasks normally run on a background executor; a direct executor makes the
        // animation load inline, so its start is visible after one idle. The finally block puts
        // the old executor back for later tests.
        val executor = LottieTask.EXECUTOR
        LottieTask.EXECUTOR = Executor { it.run() }
        try {
            val splash = start(SplashActivity::class.java).get()
            val dialog = ShadowDialog.getLatestDialog() as UserAgreementDialog
            val text = dialog.findViewById<TextView>(R.id.tv_static_content).text as Spanned
            // The test expects exactly two clickable spans, user agreement first and privacy
            // policy second; each click must launch one activity, whose EXTRA_URL is read straight
            // after it.
            val links = text.getSpans(0, text.length, ClickableSpan::class.java)
            val opened = links.map {
                it.onClick(dialog.findViewById(R.id.tv_static_content))
                startedActivity().getStringExtra("EXTRA_URL")
            }
            assertEquals(listOf(AgreementLinks.getUserAgreementUrl(), AgreementLinks.getPrivacyPolicyUrl()), opened)

            // Set to true first, so only the animation starting after consent can turn it back to
            // false.
            FeedAds.waitingForSplash = true
            dialog.findViewById<View>(R.id.tv_agree).performClick()
            idle()
            assertFalse(dialog.isShowing)
            assertTrue(AgreementChecker.isAgreed(app))
            // the splash animation has started: it releases the feed-ad loops
            assertFalse(FeedAds.waitingForSplash)

            // Starting the splash again after consent must not open another dialog, so the latest
            // dialog is still the first one.
            start(SplashActivity::class.java)
            assertEquals(dialog, ShadowDialog.getLatestDialog())
        } finally {
            LottieTask.EXECUTOR = executor
        }
    }

    @Test
    fun backPressKeepsTheDialogAndCancelExitsWithoutConsent() {
        start(SplashActivity::class.java)
        val dialog = ShadowDialog.getLatestDialog() as UserAgreementDialog
        // The back press is expected to leave the dialog open, so consent cannot be skipped by
        // going back.
        dialog.onBackPressed()
        idle()
        assertTrue(dialog.isShowing)

        var exitStatus: Int? = null
        // The cancel button is expected to end the process with status 0; trappingExit records
        // that status instead of letting the test JVM exit.
        trappingExit({ exitStatus = it }) { dialog.findViewById<View>(R.id.tv_cancel).performClick() }
        assertEquals(0, exitStatus)
        assertFalse(AgreementChecker.isAgreed(app))
    }

    @Test
    fun afterTheConfigTheSplashAdShowsThenTheGuideOpensOnAFreshApp() {
        server = startBackend()
        AgreementChecker.setAgreed(app)
        val splash = start(SplashActivity::class.java).get()
        val adContainer = splash.findViewById<FrameLayout>(R.id.fl_ad)
        var next: Intent? = null
        var adShown = false
        val until = System.currentTimeMillis() + 20_000
        // Uses the real wall clock: each round idles the looper by 50 ms and sleeps 5 ms so work
        // on other threads can move on, for at most 20 s. adShown latches once the ad container
        // has been seen visible with children, because it may already be gone when the next screen
        // opens.
        while (next == null && System.currentTimeMillis() < until) {
            idle(50)
            Thread.sleep(5)
            adShown = adShown || (adContainer.visibility == View.VISIBLE && adContainer.childCount > 0)
            next = startedActivity()
        }
        assertTrue(adShown)
        assertEquals(GuideActivity::class.java.name, next?.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun proceedToNextOpensTheGuideOnceAVersionThenTheMainScreenOnColdBootAndOnlyFinishesOnHotBoot() {
        AgreementChecker.setAgreed(app)
        val first = start(SplashActivity::class.java).get()
        SplashActivity.proceedToNext(first)
        assertEquals(GuideActivity::class.java.name, startedActivity()?.component?.className)
        assertTrue(first.isFinishing)

        // Once the app's current version code is stored under the guide key, the next cold start
        // goes to the main screen instead of the guide.
        PermissionStore.putValue(app, GuideActivity.PREF_KEY_LAST_GUIDE_VERSION, AppInfo.getAppVersionCode(app))
        val cold = start(SplashActivity::class.java).get()
        SplashActivity.proceedToNext(cold)
        assertEquals(NewMainActivity::class.java.name, startedActivity()?.component?.className)
        assertTrue(cold.isFinishing)

        val hotBoot = Intent(app, SplashActivity::class.java).putExtra(SplashActivity.EXTRA_IS_HOT_BOOT, true)
        val hot = start(SplashActivity::class.java, hotBoot).get()
        // A hot-boot intent starts no other screen and only finishes the splash.
        SplashActivity.proceedToNext(hot)
        assertNull(startedActivity())
        assertTrue(hot.isFinishing)
    }

    @Test
    fun comingBackAfterMoreThanThreeSecondsInTheBackgroundOpensTheSplashAgain() {
        AgreementChecker.setAgreed(app)
        val main = start(NewMainActivity::class.java)

        // stopping moves the test clock on by 15 ms
        main.pause().stop()
        // 15 + 2980 = 2995 ms in the background stays under three seconds, so resuming opens
        // nothing; in the second round 15 + 3001 = 3016 ms goes over, so the splash opens.
        idle(2980)
        main.restart().resume()
        assertNull(startedActivity())

        main.pause().stop()
        idle(3001)
        main.restart().resume()
        val splash = startedActivity()
        assertEquals(SplashActivity::class.java.name, splash?.component?.className)
        // The reopened splash is marked as a hot boot, which proceedToNext treats as finish-only,
        // as the test above shows.
        assertTrue(splash!!.getBooleanExtra(SplashActivity.EXTRA_IS_HOT_BOOT, false))
    }

    /** Runs [block] with System.exit turned into a call of [onExit], so the test JVM lives on. */
    private fun trappingExit(onExit: (Int) -> Unit, block: () -> Unit) {
        // Declared locally so that the catch below swallows only the exception thrown from
        // checkExit and no other SecurityException.
        class ExitTrapped : SecurityException()
        val previous = System.getSecurityManager()
        try {
            System.setSecurityManager(object : SecurityManager() {
                // Both checkPermission overloads do nothing, so every other operation stays
                // allowed while this manager is installed.
                override fun checkPermission(perm: Permission) {}
                override fun checkPermission(perm: Permission, context: Any?) {}
                override fun checkExit(status: Int) {
                    onExit(status)
                    throw ExitTrapped()
                }
            })
        } catch (e: UnsupportedOperationException) {
            // Recent JVMs refuse to install a security manager by default and throw here;
            // assumeNoException then marks the test as skipped rather than failed.
            assumeNoException(e)
        }
        try {
            block()
        } catch (e: ExitTrapped) {
        } finally {
            // Restored in finally, so the JVM gets its previous manager back whether the block
            // exits, returns or fails.
            System.setSecurityManager(previous)
        }
    }
}
