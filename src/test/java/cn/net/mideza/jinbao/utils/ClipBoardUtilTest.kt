/*
 * Checks the clipboard token popup and the home-popup queue on a plain AppCompatActivity, with the
 * seed user signed in against the in-process backend. The view model is taken from that activity,
 * so its live data and observers follow the activity's lifecycle. Work that finishes
 * asynchronously is awaited with idleUntil on the fragment or value the test expects next.
 */
package cn.net.mideza.jinbao.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.idleUntil
import cn.net.mideza.jinbao.signInSeedUser
import cn.net.mideza.jinbao.startBackend
import cn.net.mideza.jinbao.ui.main.MainPageDialogsViewModel
import cn.net.mideza.jinbao.ui.main.dialog.MainPageDialogQueue
import cn.net.mideza.jinbao.widget.dialog.AppTokenDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class ClipBoardUtilTest {
    /**
     * Created together with each test instance and stopped in tearDown.
     */
    private val server = startBackend()
    private lateinit var controller: ActivityController<AppCompatActivity>
    private lateinit var activity: AppCompatActivity
    private lateinit var viewModel: MainPageDialogsViewModel

    @Before
    fun setUp() {
        signInSeedUser()
        controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        activity = controller.get()
        viewModel = ViewModelProvider(activity).get(MainPageDialogsViewModel::class.java)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun aCopiedTokenShowsItsPopupWhoseButtonOpensTheTarget() {
        // Each token info the view model loads is shown as the popup. checkToken reads the copied
        // text, which has spaces around it, and passes the token on to the request; the window
        // gets focus before the wait starts.
        viewModel.tokenInfoLiveData.observe(activity) { ClipBoardUtil.showTokenDialog(activity, it) }
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("", " JB8888 "))
        ClipBoardUtil.checkToken(activity) { viewModel.requestTokenInfo(it) }
        controller.windowFocusChanged(true)
        idleUntil { activity.supportFragmentManager.findFragmentByTag("AppTokenDialog") != null }
        val popup = activity.supportFragmentManager.findFragmentByTag("AppTokenDialog") as AppTokenDialog
        assertEquals("金宝好物", popup.requireView().findViewById<TextView>(R.id.tv_content).text.toString())
        assertEquals("去看看", popup.requireView().findViewById<TextView>(R.id.tv_button).text.toString())

        // Tapping the button is expected to open the bridge page, close the popup, clear
        // isTokenShow and leave no token to read again.
        popup.requireView().findViewById<View>(R.id.tv_button).performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("AppTokenDialog") == null }
        assertEquals(server.baseUrl + "h5/bridge.html", shadowOf(activity).nextStartedActivity.getStringExtra("EXTRA_URL"))
        assertFalse(ClipBoardUtil.isTokenShow)
        assertNull(ClipBoardUtil.readToken(activity))

        // Showing the same info again and pressing back also closes the popup and clears the flag.
        ClipBoardUtil.showTokenDialog(activity, viewModel.tokenInfoLiveData.value!!)
        idleUntil { activity.supportFragmentManager.findFragmentByTag("AppTokenDialog") != null }
        (activity.supportFragmentManager.findFragmentByTag("AppTokenDialog") as AppTokenDialog).dialog!!.onBackPressed()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("AppTokenDialog") == null }
        assertFalse(ClipBoardUtil.isTokenShow)
    }

    @Test
    fun homePopupsWaitForTheChatListRefreshThenShowOneAtATime() {
        val shown = ArrayList<String>()
        var closeFirst: (() -> Unit)? = null
        // Queued popups wait until the chat-group info has loaded; after that they show one at a
        // time, and the second shows only once the first calls its done callback.
        viewModel.requestChatGroupInfo()
        MainPageDialogQueue.enqueue { done -> shown += "first"; closeFirst = done }
        MainPageDialogQueue.enqueue { done -> shown += "second"; done() }
        assertTrue(shown.isEmpty())

        idleUntil { viewModel.chatGroupInfo.value != null }
        assertEquals(listOf("first"), shown)
        closeFirst!!()
        assertEquals(listOf("first", "second"), shown)
    }
}
