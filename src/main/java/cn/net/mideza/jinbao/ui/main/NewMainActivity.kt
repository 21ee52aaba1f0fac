/*
 * Main screen: shows the user's profile, a chat-group list with unread markers, the wallet balance
 * with its withdrawal flow, and ad placements. A pull-to-refresh on smart asks
 * MainPageDialogsViewModel and WalletViewModel for data, and the LiveData observers set up in
 * bindData fill the views and the withdrawal dialog from the results. LiveEventBus events for
 * login, city change, reward success, behavioral verification and return to foreground trigger
 * refreshes, the reward request, or a relaunch of SplashActivity. Fields such as the read chat
 * IDs, the unread count, the visibility flag, the back-press flag and the last loaded native ad
 * are shared by the click listeners, the observers and the lifecycle callbacks.
 */
package cn.net.mideza.jinbao.ui.main

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import cn.buding.gumpert.common.base.BaseViewModel
import cn.buding.gumpert.common.event.AppBackgroundEvent
import cn.buding.gumpert.common.event.AppForegroundEvent
import cn.buding.gumpert.common.event.ShowInterEvent
import cn.buding.gumpert.common.model.APIResult
import cn.buding.gumpert.common.utils.StringUtils
import cn.buding.gumpert.locaiton.event.SelectedCityChangedEvent
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.kwconsts.obvitro.AdPosition
import cn.net.mideza.jinbao.kwevents.Behavioral
import cn.net.mideza.jinbao.kwevents.RewardSuccessEvent
import cn.net.mideza.jinbao.kwevents.UpDataDialogEvent
import cn.net.mideza.jinbao.kwevents.UserLoginEvent
import cn.net.mideza.jinbao.model.beans.Chat
import cn.net.mideza.jinbao.ui.BaseAppActivity
import cn.net.mideza.jinbao.ui.account.can.WalletViewModel
import cn.net.mideza.jinbao.ui.account.can.dialog.WithdrawalDialog
import cn.net.mideza.jinbao.ui.account.setting.SettingsActivity
import cn.net.mideza.jinbao.ui.chat.ChatActivity
import cn.net.mideza.jinbao.ui.main.adapter.ChatGroupAdapter
import cn.net.mideza.jinbao.ui.splash.SplashActivity
import cn.net.mideza.jinbao.utils.ClipBoardUtil
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_main_new.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ad.feed.AdLoader
import app.home.dialog.AliWalletSuccessDialog
import app.home.dialog.NewComerDialog
import app.home.dialog.UpdateDialog
import app.promo.AppConfig2
import app.promo.PromoLoader
import app.promo.UserSession
import app.obvitro.ObviTroConfig
import app.main.tab.WithdrawalListener
import base.coroutine.AppScope
import app.base.lib.common.ui.view.image.loadImage
import app.lib.core.device.ActivityInitializer
import platform.util.android.helper.AppExitHelper
import app.lib.core.base.util.ScreenInfo

/**
 * 主页
 */
class NewMainActivity : BaseAppActivity() {


    /**
     * HOT_START_THRESHOLD_MS is compared with AppForegroundEvent.totalTime. The two functions give
     * outside callers access to this activity's private state.
     */
    companion object {

        /**
         * 3s以上
         */
        const val HOT_START_THRESHOLD_MS = 3000

        /** The amount of the withdrawal being applied for, shown by the success dialog. */
        fun setWithdrawalAmount(activity: NewMainActivity, amount: String) {
            // The value is only read when an applyResult arrives, so it must be set before the
            // apply request finishes or the success dialog shows the previous amount.
            activity.withdrawalAmount = amount
        }

        /**
         * Gives outside callers this activity's WalletViewModel instance, so their calls reach the
         * same LiveData observed in bindData.
         */
        fun walletViewModelOf(activity: NewMainActivity): WalletViewModel = activity.walletViewModel

    }

    /**
     * Both view models are scoped to this activity through viewModels(), so the companion accessor
     * and the observers share one instance.
     */
    private val mainPageDialogsViewModel by viewModels<MainPageDialogsViewModel>()
    private val walletViewModel: WalletViewModel by viewModels()

    /**
     * Set to the full chat list size on each chatGroupInfo emission and lowered by one per item
     * click. With 3 chats, the first three clicks pass NEED_INTERAD true (count 3, 2, 1) and the
     * fourth passes false (count 0).
     */
    private var unreadChatCount = 0
    /**
     * True only during the 2 second window after a first back press.
     */
    private var exitPending = false
    /**
     * Filled by loadNativeAd's success callback and null until one load succeeds. It is handed to
     * AliWalletSuccessDialog.
     */
    private var nativeAd: TTNativeExpressAd? = null

    /**
     * 已读聊天ID缓存
     */
    private val readChatIds = arrayListOf<Int>()

    // 页面可见状态
    private var isResumed = true
    /**
     * Returns false because initView sets up the status bar itself with ImmersionBar and a manual
     * top inset.
     */
    override fun needImmersionBar(): Boolean = false
    override fun needGray(): Boolean = true

    /**
     * Stays empty until setWithdrawalAmount is called.
     */
    private var withdrawalAmount = ""

    private val upDataDialog by lazy { UpdateDialog(this) }
    private val chatAdapter by lazy { ChatGroupAdapter() }
    /**
     * Created on first use and then reused, so each config emission updates the same dialog
     * instance.
     */
    private val withdrawalDialog by lazy { WithdrawalDialog(this) }


    override fun getLayoutId(): Int {
        return R.layout.activity_main_new
    }

    private val newComerDialog by lazy {
        NewComerDialog(this)
    }

    override fun initView() {

        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        // Pads scrollView by the status bar height so the content starts below the status bar.
        applyTopInset(scrollView, ScreenInfo.getStatusBarHeight(this))


        rv_chat.layoutManager = LinearLayoutManager(this)
        rv_chat.adapter = chatAdapter

        // Cached user info is shown at once. If there is none, the chatGroupInfo observer fills
        // these views and saves the info.
        UserSession.getUserInfo()?.let {
            iv_avatar.loadImage(it.head_img)
            tv_name.text = it.nickname
            tv_user_id.text = "用户ID:${it.id}"
        }

        // 顶部广告横幅
        loadNativeAd()

        // launchWhenResumed suspends until the activity is resumed. The block runs once, not on
        // every later resume.
        lifecycleScope.launchWhenResumed {
            smart.autoRefresh()
            observeRewardEvents()  // 监听激励事件
        }


    }

    override fun initListeners() {
        super.initListeners()
        // Starts two independent requests. Only the chat-group request drives refreshState, which
        // ends the refresh animation.
        smart.setOnRefreshListener {
            mainPageDialogsViewModel.requestChatGroupInfo()

            walletViewModel.loadWithdrawalConfig()
        }

        tv_setting.setOnClickListener {
            trackElementClick("设置模块",  "设置按钮")

            startActivity(Intent(this, SettingsActivity::class.java))

        }


        /**
         * 聊天列表点击
         */
        chatAdapter.setOnItemClickListener { adapter, _, position ->
            val chat = adapter.data[position] as Chat
            // The chat id is passed as a String under "id" for ChatActivity.
            val bundle = Bundle()
            bundle.putString("id",chat.id.toString())

            bundle.putBoolean("NEED_INTERAD", unreadChatCount > 0)

            trackElementClick("聊天模块",  chat.title)
            // 记录已读
            readChatIds.add(chat.id)
            chat.unread = ""
            adapter.notifyItemChanged(position)
            val intent = Intent(this, ChatActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
            unreadChatCount--
        }

    }

    override fun getPageName(): String = "主页"

    override fun bindData() {
        // 聊天群信息
        mainPageDialogsViewModel.chatGroupInfo.observe(this) { bean ->
            if (UserSession.getUserInfo() == null && bean.user_info != null) {
                iv_avatar.loadImage(bean.user_info?.head_img)
                tv_name.text = bean.user_info?.nickname
                tv_user_id.text = "用户ID:${bean.user_info?.id}"
                // Saved so that the next initView finds cached user info.
                UserSession.saveUserInfo(bean.user_info!!)
            }

            // The fresh list gets this session's read state again, so chats already opened stay
            // without an unread marker.
            bean.chat_list.forEach {
                if (it.id in readChatIds) {
                    it.unread = ""
                }
            }
            // Counts every chat in the list, whatever its unread value.
            unreadChatCount = bean.chat_list.size
            chatAdapter.setList(bean.chat_list)


        }

        // Emits after requestTokenInfo, which onResume calls when ClipBoardUtil.checkToken finds a
        // token.
        mainPageDialogsViewModel.tokenInfoLiveData.observe(this) { ClipBoardUtil.showTokenDialog(this, it) }

        /* 提现配置 **/
        walletViewModel.withdrawalConfig.observe(this) { config ->
            if (config == null) return@observe
            // For example, a balance of 12.5 becomes "12.5元" before StringUtils.formatAmount
            // formats it.
            tv_money.text = StringUtils.formatAmount(config.balance.toString() + "元")

            withdrawalDialog.setConfig(config)

            // A dialog that is already open is refreshed in place with the new config.
            if (withdrawalDialog.isShowing) {
                withdrawalDialog.refreshData()
            }
            // The click listener is replaced on every emission, so each WithdrawalListener holds
            // the latest config.
            tv_withdrawals.setOnClickListener {
                trackElementClick("提现模块", "点击提现按钮")

                val listener =
                    WithdrawalListener(this@NewMainActivity, config)
                withdrawalDialog.setWithdrawalListener(listener).show()
            }
        }

        // On error, the server message is shown, or a fallback if it is empty. On success, the
        // balance is reloaded and the dialog shows withdrawalAmount with the last loaded nativeAd.
        // Closing the dialog loads a fresh ad for the next time.
        walletViewModel.applyResult.observe(this) { item ->
            if (item is APIResult.Error) {
                ToastUtils.showShort(item.exception.msg.ifEmpty { "提现失败，请稍后重试" })
                return@observe
            }
            // 先刷新提现配置
            walletViewModel.loadWithdrawalConfig()
            // 展示原生广告结果弹框
            AliWalletSuccessDialog(this, withdrawalAmount, "")
                .setExpressAd(nativeAd)
                .setOnDismissAction {
                    // 弹框关闭后重新加载原生广告
                    loadNativeAd()
                }.show()
        }


        /**
         * 监听首页列表刷新状态
         */
        mainPageDialogsViewModel.refreshState.observe(this) {
            when (it) {
                // Maps refresh outcomes to the layout. IGNORE ends a load-more as failed, and
                // other states are left alone.
                BaseViewModel.RefreshState.REFRESH_SUCCESS -> smart.finishRefresh()
                BaseViewModel.RefreshState.REFRESH_FAILED -> smart.finishRefresh(false)
                BaseViewModel.RefreshState.IGNORE -> smart.finishLoadMore(false)
                else -> {}
            }
        }



        LiveEventBus.get(UserLoginEvent::class.java).observe(this) { smart.autoRefresh() }
        LiveEventBus.get(UpDataDialogEvent::class.java).observe(this) {
            // Fills the update dialog with the data currently held in AppConfig2.
            upDataDialog.bindData(AppConfig2.getUpdateData())
        }
        // Posted once resumed: a post before the observer is active is dropped when the bus has seen one before.
        lifecycleScope.launchWhenResumed { LiveEventBus.get(UpDataDialogEvent::class.java).post(UpDataDialogEvent()) }

        // A reward changes the balance, so the withdrawal config is reloaded.
        LiveEventBus.get(RewardSuccessEvent::class.java).observe(this) {
            walletViewModel.loadWithdrawalConfig()
        }

        // Each verification result closes the verification dialog, and only a success goes on to
        // request the reward.
        LiveEventBus.get(Behavioral::class.java).observe(this) {
            LogUtils.d(it.isSuccess)
            withdrawalDialog.dismissBehavioralDialog()
            if (it.isSuccess) {
                withdrawalDialog.requestReward()
            }
        }
        /**
         * 回到前台
         */
        LiveEventBus.get(AppForegroundEvent::class.java).observe(this) { event ->

            if (event.totalTime > HOT_START_THRESHOLD_MS) {
                // For example, a totalTime of 5000 ms relaunches the splash screen in hot-boot
                // mode, while 2000 ms does nothing. FLAG_ACTIVITY_CLEAR_TOP clears activities
                // above an existing SplashActivity instance.
                Intent(this, SplashActivity::class.java).apply {
                    putExtra(
                        SplashActivity.EXTRA_IS_HOT_BOOT,
                        true
                    )
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(this)
                }

            }

        }

        /**
         * 退出前台
         */
        LiveEventBus.get(AppBackgroundEvent::class.java).observe(this) {
        }

        /**
         *  插页广告状态
         */
        LiveEventBus.get(ShowInterEvent::class.java).observe(this) {
            checkInterstitialState()

        }


        LiveEventBus.get(SelectedCityChangedEvent::class.java)
            .observe(this) {
                smart.autoRefresh()
            }

    }

    /**
     * 首页插屏广告
     */
    private fun showHomeInterstitial() {
        // Only reached from observeRewardEvents, 2 seconds after a reward result with is_show
        // false.
        AdLoader.showFullScreenVideo("首页", this)

    }


    /** 首页 Banner */
    private fun showBannerAd() {
        // Called from onResume, so the banner in fl_banner is requested again on every resume.
        AdLoader.showNativeExpressAd("首页", this, fl_banner)
    }

    private fun loadNativeAd() {

        val vid = "123"
        val adPosition = ObviTroConfig.getAdPositionName(AdPosition.BANNER)
        // The failure callback is empty, so a failed load leaves the previous nativeAd in place.
        AdLoader.loadBannerExpressAd(
            this, vid, adPosition, 250,
            null,
            {
                nativeAd = it
            }, {
            }
        )
    }

    private fun checkInterstitialState() {
        // 页面不可见时直接跳过
        if (!isResumed ) return

    }


/**
 * Double press to exit. A press at 0 s shows the toast, a press at 1.5 s exits, and a press at 2.5
 * s shows the toast again because the coroutine has reset exitPending.
 */
override fun onBackPressed() {
    hideSoftInput()
    if (exitPending) AppExitHelper.exit()
    else {
        exitPending = true
        AppScope.launch {
            delay(2000)
            exitPending = false
        }
        Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show()
    }
}


    override fun onPause() {
        super.onPause()
        isResumed = false // 标记页面不可见
    }


    override fun onResume() {
        super.onResume()
        isResumed = true // 标记页面可见
        // The clipboard is checked on every resume. A token found there goes to requestTokenInfo.
        ClipBoardUtil.checkToken(this) { mainPageDialogsViewModel.requestTokenInfo(it) }
        showBannerAd()
    }


    /**
     * Only calls super. Without setIntent, getIntent() keeps returning the intent that first
     * started the activity.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so the activity is already created when ActivityInitializer
        // receives it.
        ActivityInitializer.init(this)
    }

    private fun observeRewardEvents() {
        // A null result does nothing. If is_show is true, the newcomer dialog is updated and shown
        // only if it is not already open. Otherwise the interstitial is shown after 2 seconds on
        // lifecycleScope, so it is cancelled if the activity is destroyed first.
        PromoLoader.loadReward { e ->
            if (e != null) {
                if (e.is_show) {
                    UserSession.reportRewardEvent("", "5", "1") // 统计上报

                    newComerDialog.updateRemaining(e.need_num)
                        .setTarget(e.target)
                        .updateTotal(e.total_num)

                    if (!newComerDialog.isShowing) {
                        newComerDialog.show()
                    }
                }else{
                    lifecycleScope.launch {
                        delay(2000L)
                        showHomeInterstitial()
                    }
                }
            }
        }
    }

}
