/*
 * Opens the in-app web screen on pages served by the in-process backend and checks what it does
 * around the page: URL placeholders, cookies and WebView settings, the title, back and close
 * handling, links that leave for other apps, and the calls a page makes through its JavaScript
 * bridge objects. Scripts do not run here, so the tests call the bridge objects directly and read
 * the screen's replies from the shadow's last evaluated JavaScript. Each test signs in the seed
 * user first. It opens screens through open, which keeps the latest controller for tearDown, and
 * it advances the main looper with idle after calls that post work.
 */
package cn.net.mideza.jinbao.ui.web

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.provider.CalendarContract
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.TextView
import app.home.dialog.AliWalletSuccessDialog
import app.home.dialog.WxWalletSuccessDialog
import app.promo.UserSession
import app.web.JsBridge
import app.web.WebViewHelper
import cn.buding.gumpert.umeng.dialog.ShareDialog
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.signInSeedUser
import cn.net.mideza.jinbao.startBackend
import com.tencent.smtt.sdk.CookieManager
import java.net.URL
import java.time.Duration
import lib.ad.thirdparty.bridge.ThirdPartyAdJsBridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView

/** The web page screen over the in-process backend; X5 runs on the system WebView here, which does not run JS. */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    /**
     * Created together with each test instance, so every test gets its own backend; tearDown stops
     * it.
     */
    private val server = startBackend()
    private var controller: ActivityController<WebViewActivity>? = null
    /**
     * The bridge test page on this test's backend; later URLs and assertions are built from it.
     */
    private val page get() = server.baseUrl + "h5/bridge.html"

    @Before
    fun setUp() {
        signInSeedUser()
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        server.stop()
    }

    /**
     * Builds the screen from a VIEW intent that carries the URL and, when one is given, the title,
     * and runs it up to resumed.
     */
    private fun open(url: String, title: String? = null): WebViewActivity {
        val intent = Intent(Intent.ACTION_VIEW).putExtra(WebViewActivity.EXTRA_URL, url)
        title?.let { intent.putExtra(WebViewActivity.EXTRA_TITLE, it) }
        return Robolectric.buildActivity(WebViewActivity::class.java, intent).also { controller = it }.setup().get()
    }

    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * The container's first child is the X5 view; its underlying view is the platform WebView that
     * Robolectric shadows and the tests inspect.
     */
    private fun WebViewActivity.web(): android.webkit.WebView =
        (findViewById<ViewGroup>(R.id.webview_container).getChildAt(0) as com.tencent.smtt.sdk.WebView).view as android.webkit.WebView

    /**
     * The bridge object the screen registered under the WeicheJSBridge name.
     */
    private fun ShadowWebView.bridge() = getJavascriptInterface("WeicheJSBridge") as JsBridge

    @Test
    fun opensTheLocalPageWithPlaceholdersHeadersCookieAndTitle() {
        // A cookie for another host is set first and must still be there afterwards: the screen
        // may add its session cookie but must not clear the store.
        CookieManager.getInstance().setCookie("http://other.example/", "visit=1")
        val activity = open("$page?token=__buding_token__", "活动")
        val view = activity.web()
        val web = shadowOf(view)
        // The token placeholder in the query is expected to be replaced by the signed-in user's
        // token, seed-token-1, both in the loaded URL and in the session cookie.
        val url = "$page?token=seed-token-1"
        assertEquals(url, web.lastLoadedUrl)
        assertTrue(CookieManager.getInstance().getCookie(url).contains("__vcard_sid__=seed-token-1"))
        assertEquals("visit=1", CookieManager.getInstance().getCookie("http://other.example/"))
        assertEquals(listOf(false, false, WebSettings.MIXED_CONTENT_NEVER_ALLOW), view.settings.run {
            listOf(allowFileAccessFromFileURLs, allowUniversalAccessFromFileURLs, mixedContentMode)
        })
        // Fetches the page over real HTTP to show that the backend serves the bridge page.
        assertTrue(URL(url).readText().contains("WeicheJSBridge"))
        assertEquals("活动", activity.findViewById<TextView>(R.id.tv_title).text.toString())

        // A title the page reports to the chrome client replaces the title that came with the
        // intent.
        web.webChromeClient.onReceivedTitle(view, "金宝活动")
        assertEquals("金宝活动", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        // An in-page link loads in the same view and sends the page it came from as the Referer
        // header.
        web.webViewClient.shouldOverrideUrlLoading(view, server.baseUrl + "h5/agreement.html")
        assertEquals(server.baseUrl + "h5/agreement.html", web.lastLoadedUrl)
        assertEquals(url, web.lastAdditionalHttpHeaders["Referer"])
    }

    @Test
    fun backStepsThroughHistoryThenAQuickSecondBackOrTheCloseIconLeaves() {
        val activity = open(page)
        val web = shadowOf(activity.web())
        // With history present, the first back press goes back in the page and shows the close
        // icon; a second press right after it leaves the screen.
        web.setCanGoBack(true)
        activity.onBackPressed()
        assertEquals(1, web.goBackInvocations)
        assertFalse(activity.isFinishing)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.iv_close).visibility)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)

        val second = open(page)
        val view = second.web()
        // A load error shows the error panel, and closing from there finishes the screen with
        // RESULT_OK.
        shadowOf(view).webViewClient.onReceivedError(view, -2, "down", page)
        assertEquals(View.VISIBLE, second.findViewById<View>(R.id.error_container).visibility)
        second.findViewById<View>(R.id.iv_close).performClick()
        assertTrue(second.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(second).resultCode)
    }

    @Test
    fun aLinkToAnotherAppLeavesAndItsBackUrlRunsOnReturnOnlyOnceAttached() {
        // A helper with no view attached keeps its pending URL instead of dispatching it, so
        // nothing is lost before a page exists.
        val idleHelper = WebViewHelper().apply { pendingUrl = "func://later" }
        idleHelper.dispatchPendingUrl()
        assertEquals("func://later", idleHelper.pendingUrl)

        val activity = open(page)
        val view = activity.web()
        // A link with an app scheme is expected to start an activity for result, with the target
        // intent wrapped in EXTRA_INTENT; its backUrl is held until the result comes back.
        shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, "jinbaotask://open?backUrl=" + Uri.encode("func://onTaskDone"))
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals("jinbaotask", started.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data!!.scheme)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertEquals("javascript:onTaskDone()", shadowOf(view).lastEvaluatedJavascript)
    }

    @Test
    fun pageCallsReachTheirScreenEffectsAndTheAnswersReachThePage() {
        val activity = open(page)
        val web = shadowOf(activity.web())
        val bridge = web.bridge()

        // While back is intercepted, a back press goes to the page's clickBackEvent and the screen
        // stays open; cancelInterceptBack turns normal back handling on again.
        bridge.shouldInterceptBack(); idle()
        activity.onBackPressed()
        assertEquals("javascript:clickBackEvent()", web.lastEvaluatedJavascript)
        assertFalse(activity.isFinishing)
        bridge.cancelInterceptBack(); idle()

        // The second argument chooses the dialog, 1 the Ali one and 2 the Wx one; the amount shows
        // with a space after each character, so 1.5 reads as "1 . 5 ".
        bridge.withdrawals("1.5", 1, page); idle()
        val ali = ShadowDialog.getLatestDialog() as AliWalletSuccessDialog
        assertEquals("1 . 5 ", ali.findViewById<TextView>(R.id.tv_money).text.toString())
        ali.dismiss()
        bridge.withdrawals("2", 2, page); idle()
        (ShadowDialog.getLatestDialog() as WxWalletSuccessDialog).dismiss()

        (web.getJavascriptInterface("ThirdPartyAdJsBridge") as ThirdPartyAdJsBridge).showRewardedVideoAd()
        // After three seconds of looper time the page is expected to have received
        // callbackShowRewardedVideoAd with state 0 and code -1 in its payload.
        idle(3_000)
        val js = web.lastEvaluatedJavascript
        assertTrue(js, js.startsWith("javascript:callbackShowRewardedVideoAd(") && js.contains("\"state\":0") && js.contains("\"code\":-1"))

        // A token-expiry call from the page signs the user out and shows the re-login toast.
        bridge.noticeTokenExpired(); idle()
        assertFalse(UserSession.isLoggedIn())
        assertEquals("登录状态已过期，请重新登录", ShadowToast.getTextOfLatestToast())

        bridge.configWebPageID("task"); idle()
        // closeWebPage finishes the screen when it is given the id that configWebPageID set.
        bridge.closeWebPage("task"); idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pageCallsReachMapsLocationSettingsCalendarAndShare() {
        // Registers FakeCalendar under the calendar authority, so the event and reminder inserts
        // land in its list.
        val calendar = Robolectric.setupContentProvider(FakeCalendar::class.java, CalendarContract.AUTHORITY)
        val activity = open(page)
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        val bridge = shadowOf(activity.web()).bridge()

        bridge.launchNav("""{"toLat":39.9,"toLng":116.4,"toName":"天安门"}"""); idle()
        // Navigation launches a geo: URI that starts with the destination's latitude and
        // longitude.
        assertTrue(shadowOf(activity).nextStartedActivity.data.toString().startsWith("geo:39.9,116.4"))
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = activity.getSystemService(LocationManager::class.java)
        // A current GPS fix, with the location permission granted before it, lets getLocation
        // answer getLocationCompletion with code 1 and the longitude.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 39.9; longitude = 116.4; time = System.currentTimeMillis()
        })
        bridge.getLocation(); idle()
        val answer = shadowOf(activity.web()).lastEvaluatedJavascript
        assertTrue(answer, answer.startsWith("javascript:getLocationCompletion(") && answer.contains("\"code\":1") && answer.contains("116.4"))

        bridge.toSystemSettings()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        bridge.addCalenderRemindEvent(7, "签到提醒", "记得签到", page, 1_700_000_000_000, 1_700_000_600_000); idle()
        // The event is inserted before its reminder: FakeCalendar returns id 1 for the first
        // insert, so the reminder's EVENT_ID must be 1.
        val (eventUri, event) = calendar.inserted[0]
        assertEquals(CalendarContract.Events.CONTENT_URI, eventUri)
        assertEquals("签到提醒", event.getAsString(CalendarContract.Events.TITLE))
        assertEquals(1_700_000_000_000, event.getAsLong(CalendarContract.Events.DTSTART))
        assertEquals(1L, calendar.inserted[1].second.getAsLong(CalendarContract.Reminders.EVENT_ID))

        bridge.showShareIcon("""{"shareType":"WEB","link":"http://share.example/a","title":"分享标题"}""", true); idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.iv_share).visibility)
        // showShareIcon with true is expected to show the share icon and open the share dialog at
        // once under the SHARE_DIALOG tag.
        val share = activity.supportFragmentManager.findFragmentByTag("SHARE_DIALOG") as ShareDialog
        share.requireView().findViewById<View>(R.id.tv_share_wechat).performClick(); idle()
        // The chosen share target is launched wrapped in EXTRA_INTENT; its text carries the link,
        // and a success toast follows.
        val sent = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("http://share.example/a"))
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
    }

    /** A calendar provider with one writable calendar (id 3) that keeps what is inserted. */
    class FakeCalendar : ContentProvider() {
        /**
         * Every insert in call order, as uri and values; its size after adding gives the id that
         * is returned.
         */
        val inserted = ArrayList<Pair<Uri, ContentValues>>()

        override fun onCreate() = true

        /**
         * Answers every query with one row, _id 3, whatever the uri or selection, so any calendar
         * lookup finds exactly one calendar.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            val cursor = MatrixCursor(arrayOf("_id"))
            cursor.addRow(arrayOf(3L))
            return cursor
        }

        override fun insert(uri: Uri, values: ContentValues?): Uri {
            inserted += uri to values!!
            // Ids count from 1 in insert order: the first insert gets 1, the second gets 2.
            return ContentUris.withAppendedId(uri, inserted.size.toLong())
        }

        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
