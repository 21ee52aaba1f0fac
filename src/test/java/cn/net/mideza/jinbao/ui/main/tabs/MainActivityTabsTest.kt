/*
 * Tests the tab host under Robolectric. Each test starts a backend whose config may be narrowed to
 * a list of tab types, waits for the app config to be ready as the splash would, then opens
 * MainActivity and drives single tabs through the pager. Pages are reached by jumping the
 * ViewPager2 and waiting for the adapter's fragment to resume. Lists are measured and laid out
 * before their holders are used. Links the tabs open are checked through the EXTRA_URL of the next
 * started activity, which must equal the bridge page of the latest backend.
 */
package cn.net.mideza.jinbao.ui.main.tabs

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.test.runner.lifecycle.ActivityLifecycleCallback
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import androidx.viewpager2.widget.ViewPager2
import app.base.common.util.prefs.store.PermissionStore
import app.promo.AppConfig2
import app.web.WebViewPool
import cn.buding.gumpert.common.widgets.progress.RoundCornerProgressBar
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.idleUntil
import cn.net.mideza.jinbao.kwevents.AppConfigReadyEvent
import cn.net.mideza.jinbao.kwevents.UpDataEvent
import cn.net.mideza.jinbao.model.beans.MainPageTabType
import cn.net.mideza.jinbao.signInSeedUser
import cn.net.mideza.jinbao.startBackend
import cn.net.mideza.jinbao.ui.account.login.WxLoginActivity
import cn.net.mideza.jinbao.ui.main.MainActivity
import cn.net.mideza.jinbao.ui.main.MainFragment
import cn.net.mideza.jinbao.ui.main.adapter.MainPageTabAdapter
import cn.net.mideza.jinbao.ui.mall.MallFragment
import cn.net.mideza.jinbao.ui.mine.MineFragment
import cn.net.mideza.jinbao.ui.privilege.PrivilegeTabFragment
import cn.net.mideza.jinbao.ui.privilege.dialog.PrivilegeCardRemindDialog
import cn.net.mideza.jinbao.ui.quiz.QuizFragment
import cn.net.mideza.jinbao.ui.shop.ShopFragment
import cn.net.mideza.jinbao.ui.web.WebTabFragment
import cn.net.mideza.jinbao.widget.dialog.ToTXDialog
import cn.net.mideza.jinbao.widget.userguideview.UserGuideView
import com.bytedance.sdk.dp.DPSdk
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class MainActivityTabsTest {
    /**
     * This is a list because a test can start a second backend. The last one serves page, and
     * every one is stopped in tearDown.
     */
    private val servers = ArrayList<BackendServer>()
    private var controller: ActivityController<MainActivity>? = null
    private val page get() = servers.last().baseUrl + "h5/bridge.html"

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        servers.forEach { it.stop() }
    }

    private fun setTabs(seed: JsonObject, tabs: List<String>?) {
        // Null leaves the seed's tabs, while an empty list yields none. Each type becomes a tab
        // titled by that type, whose target uses the {base} placeholder; the tests expect it to
        // open as page.
        if (tabs != null) seed.getAsJsonObject("config").add("tabs", JsonArray().apply {
            tabs.forEach { type ->
                add(JsonObject().apply {
                    addProperty("type", type); addProperty("title", type)
                    addProperty("target", "{base}h5/bridge.html"); addProperty("tag", type)
                })
            }
        })
    }

    /** Loads the config of the backend as the splash does, then opens the tab host, signed in if [signIn]. */
    private fun open(tabs: List<String>? = null, signIn: Boolean = true, edit: (JsonObject) -> Unit = {}): MainActivity {
        // setTabs runs before the caller's edit, so the edit sees the tabs and may change them.
        servers += startBackend { setTabs(it, tabs); edit(it) }
        if (signIn) signInSeedUser()
        var ready = false
        // The observer is registered before retry so the ready event cannot be missed, and removed
        // afterwards so it does not outlive this call.
        val observer = Observer<AppConfigReadyEvent> { ready = true }
        LiveEventBus.get(AppConfigReadyEvent::class.java).observeForever(observer)
        AppConfig2.retry()
        idleUntil { ready }
        LiveEventBus.get(AppConfigReadyEvent::class.java).removeObserver(observer)
        return Robolectric.buildActivity(MainActivity::class.java).also { controller = it }.setup().get()
    }

    private fun MainActivity.pager() = findViewById<ViewPager2>(R.id.view_pager)

    private fun MainActivity.page(position: Int): Fragment {
        // Jumping without a smooth scroll and waiting for isResumed ensures the fragment has a
        // view and has run its resume work before the test uses it.
        pager().setCurrentItem(position, false)
        val fragment = (pager().adapter as MainPageTabAdapter).getFragment(position)
        idleUntil { fragment.isResumed }
        return fragment
    }

    private fun RecyclerView.holder(position: Int): RecyclerView.ViewHolder {
        // The list needs a measure and layout before findViewHolderForAdapterPosition returns
        // anything; the !! fails the test otherwise.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return findViewHolderForAdapterPosition(position)!!
    }

    private fun RecyclerView.clickItem(position: Int) = holder(position).itemView.performClick()

    /**
     * nextStartedActivity removes the intent it returns, so each call sees only newer starts, and
     * it returns null when nothing was started.
     */
    private fun MainActivity.openedUrl(): String? = shadowOf(this).nextStartedActivity?.getStringExtra("EXTRA_URL")

    @Test
    fun everyConfiguredTabGetsItsPageAndTitle() {
        val activity = open()
        val tabLayout = activity.findViewById<TabLayout>(R.id.tab_layout)
        val titles = { (0 until tabLayout.tabCount).map { tabLayout.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv_title).text.toString() } }
        // The default seed configures seven tabs. The titles are compared only once every custom
        // tab view has its text.
        idleUntil { titles() == listOf("首页", "活动", "视频", "商城", "好物", "特权", "我的") }
        val adapter = activity.pager().adapter as MainPageTabAdapter
        assertEquals(listOf(MainFragment::class, WebTabFragment::class, QuizFragment::class, ShopFragment::class, MallFragment::class,
            PrivilegeTabFragment::class, MineFragment::class), (0..6).map { adapter.getFragment(it)::class })
        // The pager must not accept swipes, so tabs change only by a tab tap or from code.
        assertFalse(activity.pager().isUserInputEnabled)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.error_container).visibility)
    }

    @Test
    fun jumpExtraSwitchesToAnExistingTabOnly() {
        val activity = open(listOf("home", "shop", "mine"))
        // newIntent delivers the extra to the running activity. MINE is the third configured tab,
        // index 2. MALL is not configured, so the pager stays at 2.
        controller!!.newIntent(Intent(activity, MainActivity::class.java).putExtra(MainActivity.JUMP_TO_TAB_EXTRA, MainPageTabType.MINE))
        assertEquals(2, activity.pager().currentItem)
        controller!!.newIntent(Intent(activity, MainActivity::class.java).putExtra(MainActivity.JUMP_TO_TAB_EXTRA, MainPageTabType.MALL))
        assertEquals(2, activity.pager().currentItem)
    }

    @Test
    fun emptyTabListShowsTheErrorViewAndRetryLoadsTheTabs() {
        // With no tabs, the error view shows. The retry click must read from a fresh default
        // backend, and page and the tab count then follow that backend.
        val activity = open(emptyList())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.error_container).visibility)
        servers += startBackend()
        activity.findViewById<View>(R.id.tv_retry).performClick()
        idleUntil { activity.findViewById<TabLayout>(R.id.tab_layout).tabCount == 7 }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.error_container).visibility)
    }

    @Test
    fun guideShowsOnceAndTapsThroughItsThreeViews() {
        val activity = open(listOf("home"))
        val guide = activity.findViewById<UserGuideView>(R.id.guideline)
        idleUntil { guide.visibility == View.VISIBLE }
        // The guide has three views. Two taps leave it visible; the third hides it and stores
        // NEED_GUIDE as false, so it is not shown again.
        repeat(2) { guide.performClick() }
        assertEquals(View.VISIBLE, guide.visibility)
        guide.performClick()
        assertEquals(View.GONE, guide.visibility)
        assertFalse(PermissionStore.getValue(activity, "NEED_GUIDE", true))
    }

    @Test
    fun homeTabShowsTheBalanceAndTheUnfinishedTask() {
        val view = open(listOf("home")).page(0).requireView()
        // Posting UpDataEvent starts the home tab's data refresh, and a non-empty balance marks
        // that it has finished.
        LiveEventBus.get(UpDataEvent::class.java).post(UpDataEvent())
        idleUntil { view.findViewById<TextView>(R.id.tv_money).text.isNotEmpty() }
        view.findViewById<View>(R.id.tv_withdrawals).performClick()
        val dialog = ShadowDialog.getLatestDialog() as ToTXDialog
        assertEquals("看视频提现", dialog.findViewById<TextView>(R.id.tv_hint).text.toString())
        // With the seed's withdrawal task, the tap opens ToTXDialog, whose progress max is 2 and
        // whose ad slot holds one view. Closing and reopening it must still show a single ad view,
        // not two.
        assertEquals(2, dialog.findViewById<RoundCornerProgressBar>(R.id.progress).max)
        assertEquals(1, dialog.findViewById<ViewGroup>(R.id.fl_ad).childCount)
        dialog.findViewById<View>(R.id.iv_close).performClick()
        view.findViewById<View>(R.id.tv_withdrawals).performClick()
        assertEquals(1, ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.fl_ad).childCount)
    }

    @Test
    fun homeTabWithoutTaskOpensTheWithdrawalPageOnlyOnTap() {
        // Removing withdrawal_task makes the tap open the withdrawal page instead; no page opens
        // before the tap.
        val activity = open(listOf("home")) { it.getAsJsonObject("withdrawal").remove("withdrawal_task") }
        val view = activity.page(0).requireView()
        LiveEventBus.get(UpDataEvent::class.java).post(UpDataEvent())
        idleUntil { view.findViewById<TextView>(R.id.tv_money).text.isNotEmpty() }
        assertNull(activity.openedUrl())
        view.findViewById<View>(R.id.tv_withdrawals).performClick()
        assertEquals(page, activity.openedUrl())
    }

    @Test
    fun webTabLoadsItsUrl() {
        val fragment = open(listOf("home", "web")).page(1) as WebTabFragment
        // The saved state keeps the loaded URL under RESTORE_URL.
        val state = Bundle().also { fragment.onSaveInstanceState(it) }
        assertEquals(page, state.getString(WebTabFragment.RESTORE_URL))
        val web = fragment.requireView().findViewById<ViewGroup>(R.id.webview_container).getChildAt(0) as com.tencent.smtt.sdk.WebView
        val view = web.view as android.webkit.WebView
        // A URL with the app's task scheme is handled by the page's client, which starts an
        // activity for a result instead of loading the URL.
        shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, "jinbaotask://open")
        assertNotNull(shadowOf(fragment.requireActivity()).nextStartedActivityForResult)

        // After a detach and attach, the fragment's web view must differ from the one the pool
        // hands out next, so no view is held by both.
        fragment.parentFragmentManager.beginTransaction().detach(fragment).commitNow()
        fragment.parentFragmentManager.beginTransaction().attach(fragment).commitNow()
        assertNotSame(fragment.webViewDelegate, WebViewPool.obtain())
    }

    @Test
    fun testTabShowsOneDrawWidget() {
        // Counts DPSdk.PlaceholderFragment attachments in every activity created during the test.
        // The true flag registers the callbacks recursively, so child fragments of QuizFragment
        // are seen too.
        var built = 0
        // The monitor holds its callbacks weakly, so this one is kept until removed below.
        val counting = ActivityLifecycleCallback { activity, stage ->
            if (stage == Stage.CREATED) (activity as FragmentActivity).supportFragmentManager.registerFragmentLifecycleCallbacks(
                object : FragmentManager.FragmentLifecycleCallbacks() {
                    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                        if (f is DPSdk.PlaceholderFragment) built++
                    }
                }, true)
        }
        ActivityLifecycleMonitorRegistry.getInstance().addLifecycleCallback(counting)
        val fragment = open(listOf("test")).page(0) as QuizFragment
        // The callback is removed once the draw widget sits in draw_style1_frame. A count of
        // exactly one shows the widget was not built twice.
        idleUntil { fragment.childFragmentManager.findFragmentById(R.id.draw_style1_frame) != null }
        ActivityLifecycleMonitorRegistry.getInstance().removeLifecycleCallback(counting)
        assertTrue(fragment.childFragmentManager.findFragmentById(R.id.draw_style1_frame) is DPSdk.PlaceholderFragment)
        assertEquals(1, built)
    }

    @Test
    fun shopTabRefreshesLoadsMoreOnAPullUpAndOpensAGood() {
        val activity = open(listOf("shop"))
        val fragment = activity.page(0) as ShopFragment
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rv_shop)
        val smart = fragment.requireView().findViewById<SmartRefreshLayout>(R.id.smart)
        // The first page holds 10 goods once refreshing has ended. autoLoadMore returns true when
        // it starts a load, which appends 2 more for a total of 12.
        idleUntil { list.adapter!!.itemCount == 10 && smart.state == RefreshState.None }
        assertTrue(smart.autoLoadMore())
        idleUntil { list.adapter!!.itemCount == 12 }
        list.clickItem(0)
        assertEquals(page, activity.openedUrl())
    }

    @Test
    fun mineTabShowsTheUserAndOpensARecommendedGood() {
        val activity = open(listOf("mine"))
        val view = activity.page(0).requireView()
        val list = view.findViewById<RecyclerView>(R.id.rv_recommend)
        // Both the recommendation list and the user name must load before a recommended good is
        // tapped.
        idleUntil { list.adapter!!.itemCount == 10 && view.findViewById<TextView>(R.id.tv_name).text == "金宝用户" }
        list.clickItem(1)
        assertEquals(page, activity.openedUrl())
    }

    @Test
    fun mineHeaderOpensTheSignInScreenOnlyWithoutAToken() {
        val activity = open(listOf("mine"), signIn = false)
        val header = activity.page(0).requireView().findViewById<View>(R.id.ll_user_header)
        header.performClick()
        // Without a token, the header opens the sign-in screen; once signed in, the same tap
        // starts nothing.
        assertEquals(WxLoginActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        signInSeedUser()
        header.performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun mallTabSwitchesGoodsThroughTheTypeDialog() {
        val view = open(listOf("mall")).page(0).requireView()
        val list = view.findViewById<RecyclerView>(R.id.rv_goods)
        idleUntil { list.adapter!!.itemCount == 10 }
        view.findViewById<View>(R.id.tv_goods_type).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Choosing the second type reloads the list with that type's single good, renames the type
        // label and dismisses the dialog.
        dialog.findViewById<RecyclerView>(R.id.rv_goods_type).clickItem(1)
        idleUntil { list.adapter!!.itemCount == 1 }
        assertEquals("咖啡", view.findViewById<TextView>(R.id.tv_goods_type).text.toString())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun privilegeTabListsGroupsOpensAPrivilegeAndTheCardReminder() {
        val activity = open(listOf("privilege"))
        val fragment = activity.page(0) as PrivilegeTabFragment
        val groups = fragment.requireView().findViewById<RecyclerView>(R.id.rv_privilege_groups)
        idleUntil { groups.adapter!!.itemCount == 2 }
        // Each group row holds its own rv_privileges list, which can be used only after the outer
        // holder is laid out.
        groups.holder(0).itemView.findViewById<RecyclerView>(R.id.rv_privileges).clickItem(0)
        assertEquals(page, activity.openedUrl())
        fragment.requireView().findViewById<View>(R.id.tv_privilege_card).performClick()
        // The card reminder appears as a child fragment of the tab, so it is looked up there
        // rather than through ShadowDialog.
        idleUntil { fragment.childFragmentManager.fragments.any { it is PrivilegeCardRemindDialog } }
    }
}
