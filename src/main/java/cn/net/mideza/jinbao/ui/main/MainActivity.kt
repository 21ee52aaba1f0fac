/*
 * Hosts the app's main screen: a ViewPager2 of tabs built from AppConfig2.getTabList(), with an
 * error panel and retry button shown when that list is empty. bindData loads the tabs and then
 * subscribes to LiveEventBus events. These events bind update-dialog data, show a one-time guide
 * overlay, switch to a tab by tag, return to the splash screen after a long stay in the
 * background, and load tabs once config arrives after a retry. onNewIntent can also jump to a tab
 * named by a MainPageTabType extra. Leaving the app takes two back presses within 2000 ms.
 */
package cn.net.mideza.jinbao.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import cn.buding.gumpert.common.event.AppForegroundEvent
import cn.buding.gumpert.common.event.ShowInterEvent
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.kwevents.AppConfigReadyEvent
import cn.net.mideza.jinbao.kwevents.GuideEvent
import cn.net.mideza.jinbao.kwevents.UpDataDialogEvent
import cn.net.mideza.jinbao.kwevents.WebReloadThePageEvent
import cn.net.mideza.jinbao.model.beans.MainPageTabType
import cn.net.mideza.jinbao.model.beans.TabInfo
import cn.net.mideza.jinbao.ui.BaseAppActivity
import cn.net.mideza.jinbao.ui.main.adapter.MainPageTabAdapter
import cn.net.mideza.jinbao.ui.splash.SplashActivity
import cn.net.mideza.jinbao.widget.userguideview.UserGuideView
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import platform.util.android.helper.AppActivityManager
import platform.util.android.helper.AppExitHelper
import app.promo.AppConfig2
import app.home.dialog.UpdateDialog
import app.main.tab.TabBinder
import app.lib.core.device.ActivityInitializer
import base.coroutine.AppScope
import app.base.common.util.prefs.store.PermissionStore

class MainActivity : BaseAppActivity() {
    /**
     * Set by the first back press and cleared by a coroutine 2000 ms later; a second press while
     * it is true exits the app.
     */
    private var exitPending = false
    var isReady = true
    private val tabAdapter: MainPageTabAdapter =
        MainPageTabAdapter(supportFragmentManager, lifecycle)

    /**
     * The list from the last loadTabs call; while it is empty the error panel stays visible and
     * AppConfigReadyEvent loads again. It is also used to map an event tag to a page index.
     */
    private var tabs: List<TabInfo> = emptyList()
    /**
     * Lazy, so the dialog is built only when the first UpDataDialogEvent reaches its observer.
     */
    private val updateDialog by lazy {
        UpdateDialog(this@MainActivity)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent, a missing extra or a value that is not a MainPageTabType leaves the
        // current page unchanged.
        val target =
            intent?.extras?.getSerializable(JUMP_TO_TAB_EXTRA)

        if (target is MainPageTabType) {
            val tabIndex = tabAdapter.findTabIndex(target)
            //如果目标页不存在，无为而治
            if (tabIndex < 0) {
                return
            }

            val vp = findViewById<ViewPager2>(R.id.view_pager)
            // False switches pages without the scroll animation.
            vp.setCurrentItem(tabIndex, false)
        }
    }

    override fun needGray(): Boolean = true

    override fun needImmersionBar(): Boolean = false


    override fun getPageName(): String = "主页"

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initView() {
        resetState()
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        findViewById<ViewPager2>(R.id.view_pager).apply {
            // With swiping off, pages change only through the tab layout or code here; up to five
            // pages on each side of the current one stay alive.
            isUserInputEnabled = false
            offscreenPageLimit = 5
        }
        findViewById<ViewPager2>(R.id.view_pager).adapter = tabAdapter

        findViewById<TextView>(R.id.tv_retry).setOnClickListener {
            AppConfig2.retry()
        }
    }

    private fun resetState() {
    }

    override fun bindData() {
        loadTabs()
        LiveEventBus.get(UpDataDialogEvent::class.java).observe(this) {
            updateDialog.bindData(AppConfig2.getUpdateData())
        }
        LiveEventBus.get(GuideEvent::class.java).observe(this) {
            showGuide()
        }
        // Picks the first tab whose tag equals the event's tag; if none matches, nothing happens.
        // This observer only switches the page, without animation.
        LiveEventBus.get(WebReloadThePageEvent::class.java).observe(this) { event ->
            tabs.firstOrNull {
                it.tag == event.tag
            }?.let { info ->
                findViewById<ViewPager2>(R.id.view_pager).apply {
                    setCurrentItem(tabs.indexOf(info), false)
                }
            }
        }
        LiveEventBus.get(ShowInterEvent::class.java).observe(this) {
            // Reacts only when this activity is the top activity.
            if (AppActivityManager.getTopActivity() == this) {
                resetState()
            }
        }
        LiveEventBus.get(AppForegroundEvent::class.java).observe(this) {
            // totalTime is compared with HOT_BOOT_THRESHOLD_MS (3000); for example, 5000 opens the
            // splash as a hot boot, while exactly 3000 does not.
            if (it.totalTime > HOT_BOOT_THRESHOLD_MS) {//后台时间超过3s走开屏
                val intent = Intent(this, SplashActivity::class.java)
                intent.putExtra(SplashActivity.EXTRA_IS_HOT_BOOT, true)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
        }
        // A retry's config arrives here; tabs already shown stay.
        LiveEventBus.get(AppConfigReadyEvent::class.java).observe(this) {
            if (tabs.isEmpty()) loadTabs()
        }
        // NEED_GUIDE defaults to true, so on first run GuideEvent is posted once the activity is
        // resumed; showGuide stores false, so later starts skip it.
        if (PermissionStore.getValue(this, "NEED_GUIDE", true)) {
            lifecycleScope.launchWhenResumed { LiveEventBus.get(GuideEvent::class.java).post(GuideEvent()) }
        }
    }

    /**
     * 渲染底部tab
     */
    private fun loadTabs() {
        // A non-empty list fills the adapter, binds the pager to the tab layout through TabBinder
        // and hides the error panel; an empty list shows that panel instead.
        tabs = AppConfig2.getTabList()
        if (tabs.isNotEmpty()) {
            tabAdapter.updateTabs(tabs)
            TabBinder.bindTabs(
                tabs,
                findViewById(R.id.view_pager),
                findViewById<TabLayout>(R.id.tab_layout)
            )
            findViewById<RelativeLayout>(R.id.error_container).visibility = View.GONE
        } else {
            showErrorView()
        }
    }

    private fun showErrorView() {
        findViewById<RelativeLayout>(R.id.error_container).visibility = View.VISIBLE
    }

    private fun showGuide() {
        // A linked map keeps the three views in the order they are added, each paired with its
        // guide image.
        val views = linkedMapOf<View, Int>()
        views[findViewById<ConstraintLayout>(R.id.cons_top_recommend)] =
            R.drawable.icon_user_guide_1
        views[findViewById<ConstraintLayout>(R.id.cons_welfare_center)] =
            R.drawable.icon_user_guide_2
        views[findViewById<TextView>(R.id.tv_save_money_tutorial)] =
            R.drawable.icon_user_guide_3
        findViewById<UserGuideView>(R.id.guideline).setHighLightView(views)
        PermissionStore.putValue(this@MainActivity, "NEED_GUIDE", false)
    }

    override fun onBackPressed() {
        // Hides the keyboard before the exit check on every back press.
        hideSoftInput()
        if (exitPending) {
            AppExitHelper.exit()
        } else {
            exitPending = true
            // Runs on AppScope, so the reset does not depend on this activity's lifecycle scope.
            AppScope.launch {
                delay(2000)
                exitPending = false
            }
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate has finished.
        ActivityInitializer.init(this)
    }

    companion object {
        const val JUMP_TO_TAB_EXTRA = "EXTRA_JUMP_TO_TAB"
        const val RELOAD_URL_EXTRA = "EXTRA_RELOAD_URL"
        const val NEED_RELOAD_EXTRA = "EXTRA_NEED_RELOAD"
        /**
         * Milliseconds; compared with AppForegroundEvent.totalTime.
         */
        const val HOT_BOOT_THRESHOLD_MS = 3000 // 3s
    }
}
