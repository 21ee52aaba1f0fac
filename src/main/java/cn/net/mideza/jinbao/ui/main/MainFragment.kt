/*
 * Drives a home screen that shows the user's profile, a wallet balance with a withdrawal button,
 * and a list of chat groups, all reloaded through a pull-to-refresh layout. initView sets up the
 * views and starts an automatic refresh once the fragment is resumed. The refresh listener asks
 * both view models to reload, and the observers set up in bindData push the results into the
 * adapter, the balance text and the refresh indicator. Event-bus events for login, city change,
 * reward and update start that loading again. A banner express ad is loaded up front and again
 * after each withdrawal dialog closes, and chat ids the user opened are kept here so their unread
 * marker stays cleared across refreshes.
 */
package cn.net.mideza.jinbao.ui.main

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.buding.gumpert.common.base.BaseViewModel
import cn.buding.gumpert.common.shape.view.ShapeTextView
import cn.buding.gumpert.common.utils.StringUtils
import cn.buding.gumpert.locaiton.event.SelectedCityChangedEvent
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.kwconsts.obvitro.AdPosition
import cn.net.mideza.jinbao.kwevents.RewardSuccessEvent
import cn.net.mideza.jinbao.kwevents.UpDataDialogEvent
import cn.net.mideza.jinbao.kwevents.UpDataEvent
import cn.net.mideza.jinbao.kwevents.UserLoginEvent
import cn.net.mideza.jinbao.model.beans.Chat
import cn.net.mideza.jinbao.ui.BaseAppFragment
import cn.net.mideza.jinbao.ui.account.can.WalletViewModel
import cn.net.mideza.jinbao.ui.account.setting.SettingsActivity
import cn.net.mideza.jinbao.ui.chat.ChatActivity
import cn.net.mideza.jinbao.ui.main.adapter.ChatGroupAdapter
import cn.net.mideza.jinbao.utils.ClipBoardUtil
import cn.net.mideza.jinbao.widget.dialog.ToTXDialog
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import core.router.AppRouter
import app.base.lib.common.ui.view.image.loadImage
import app.obvitro.ObviTroConfig
import app.promo.AppConfig2
import app.promo.UserSession
import app.ad.feed.AdLoader
import modules.app.shared.core.task.listener.TaskDismissListener
import app.home.dialog.UpdateDialog
import app.lib.core.base.util.ScreenInfo

//首页
class MainFragment : BaseAppFragment() {
    private val mViewModel by viewModels<MainPageDialogsViewModel>()
    private val mWalletViewModel: WalletViewModel by viewModels()
    /**
     * Set only by the success callback of loadNativeAd, so it stays null until the first load
     * succeeds; a dialog opened before then receives null.
     */
    private var mNativeAd: TTNativeExpressAd? = null
    /**
     * Ids of chats opened in this fragment instance. The list only grows, can hold the same id
     * twice if a chat is tapped twice, and is lost when the fragment is recreated.
     */
    private val mReadChatIds = ArrayList<Int>()
    /**
     * Created lazily on the first UpDataDialogEvent, so requireContext runs only once the fragment
     * is attached.
     */
    private val mUpDataDialog by lazy { UpdateDialog(requireContext()) }
    private val mAdapter by lazy { ChatGroupAdapter() }

    /**
     * The failure callback is empty, so a failed load leaves mNativeAd holding whatever ad it had
     * before.
     */
    private fun loadNativeAd() {
        AdLoader.loadBannerExpressAd(
            requireActivity(), "123",
            ObviTroConfig.getAdPositionName(AdPosition.BANNER),
            300,
            null, {
                // Each successful load replaces the ad that the next withdrawal dialog will show.
                mNativeAd = it
            }, {

            })
    }

    /**
     * The clipboard is checked on every resume, so a token copied while the user was away is found
     * on return. A found token goes to the view model, and its answer reaches showTokenDialog
     * through tokenInfoLiveData.
     */
    override fun onResume() {
        super.onResume()
        ClipBoardUtil.checkToken(requireActivity()) { mViewModel.requestTokenInfo(it) }
    }

    override fun bindData() {
        mViewModel.tokenInfoLiveData.observe(this) { ClipBoardUtil.showTokenDialog(requireActivity(), it) }
        // The server data carries its own unread markers, and chats in mReadChatIds get an empty
        // one before display. For example, if chat 7 was tapped earlier and a refresh returns it
        // with unread "3", it is shown as "".
        mViewModel.chatGroupInfo.observe(this) {
            for (info in it.chat_list) {
                //比对
                if (mReadChatIds.contains(info.id)) {
                    info.unread = ""
                }
            }
            mAdapter.setData(it.chat_list)
        }
        // A null config leaves the previous balance text and click listener in place.
        mWalletViewModel.withdrawalConfig.observe(this) { config ->
            if (config == null) return@observe
            requireView().findViewById<TextView>(R.id.tv_money).text =
                StringUtils.formatAmount("${config.balance}元")

            // Without a withdrawal task the button opens the withdrawal page.
            config.withdrawal_task?.let { task ->
                requireView().findViewById<ShapeTextView>(R.id.tv_withdrawals).setOnClickListener {
                    //处理中跳转
                    if (task.process_success >= task.process_total) {
                        // Once the task's success count reaches its total, for example 5 of 5, the
                        // button opens the withdrawal link instead of the dialog.
                        AppRouter.openUrl(requireContext(), config.withdrawal_link)
                        return@setOnClickListener
                    }
                    // Otherwise the dialog shows the task with the last loaded ad, and closing it
                    // requests a new ad for the next opening. The click is reported only on this
                    // dialog path.
                    ToTXDialog(requireContext(), task)
                        .setExpressAd(mNativeAd)
                        .setDismissListener(TaskDismissListener(task, this@MainFragment))
                        .setDismissCallback { loadNativeAd() }.show()
                    reportCommonClickEvent("提现模块", "点击提现按钮")
                }
            } ?: requireView().findViewById<ShapeTextView>(R.id.tv_withdrawals).setOnClickListener { AppRouter.openUrl(requireContext(), config.withdrawal_link) }
        }
        // Success and failure close the refresh header, IGNORE ends a load-more as failed, and any
        // other state leaves the layout unchanged.
        mViewModel.refreshState.observe(this) {
            when (it) {
                BaseViewModel.RefreshState.REFRESH_SUCCESS -> {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart).finishRefresh()
                }
                BaseViewModel.RefreshState.REFRESH_FAILED -> {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart)
                        .finishRefresh(false)
                }
                BaseViewModel.RefreshState.IGNORE -> {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart)
                        .finishLoadMore(false)
                }
                else -> {}
            }
        }
        // Login and city change go through autoRefresh, which fires the refresh listener and
        // reloads both the chat groups and the wallet; reward and update events reload only the
        // wallet.
        LiveEventBus.get(UserLoginEvent::class.java).observe(this) {
            requireView().findViewById<SmartRefreshLayout>(R.id.smart).autoRefresh()
        }
        LiveEventBus.get(UpDataEvent::class.java).observe(this) {
            mWalletViewModel.loadWithdrawalConfig()
        }
        LiveEventBus.get(UpDataDialogEvent::class.java).observe(this) {
            mUpDataDialog.bindData(AppConfig2.getUpdateData())
        }

        LiveEventBus.get(RewardSuccessEvent::class.java).observe(this) {
            mWalletViewModel.loadWithdrawalConfig()
        }
        LiveEventBus.get(SelectedCityChangedEvent::class.java).observe(this) {
            requireView().findViewById<SmartRefreshLayout>(R.id.smart).autoRefresh()
        }
    }

    /**
     * Returns false so the immersion bar is set here in initView, with dark status-bar text.
     */
    override fun needImmersionBar(): Boolean {
        return false
    }

    override fun initView() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        var safeScrollView = requireView().findViewById<NestedScrollView>(R.id.scrollView)
        setNotch(safeScrollView, ScreenInfo.getNotchHeight(this))
        requireView().findViewById<RecyclerView>(R.id.rv_chat).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv_chat).adapter = mAdapter


        // Profile fields are filled only here, from the cached session. With no user info they
        // keep their layout defaults, and a later login event refreshes only the lists.
        UserSession.getUserInfo()?.let {
            requireView().findViewById<ImageView>(R.id.iv_avatar).loadImage(it.head_img)
            requireView().findViewById<TextView>(R.id.tv_name).text = it.nickname
            requireView().findViewById<TextView>(R.id.tv_user_id).text = "用户ID:${it.id}"
        }


        loadNativeAd()
        // launchWhenResumed waits until the fragment is RESUMED; autoRefresh then runs the refresh
        // listener set in setListener.
        lifecycleScope.launchWhenResumed {
            requireView().findViewById<SmartRefreshLayout>(R.id.smart).autoRefresh()
        }

    }

    override fun setListener() {
        super.setListener()
        // Refresh state comes back only from mViewModel, so the header closes on the chat-group
        // result whatever happens to the wallet load.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart).setOnRefreshListener {
            mViewModel.requestChatGroupInfo()
            mWalletViewModel.loadWithdrawalConfig()
        }

        requireView().findViewById<ShapeTextView>(R.id.tv_setting).setOnClickListener {
            reportCommonClickEvent("设置模块", "设置按钮")
            activity?.let {
                val intent = Intent(it, SettingsActivity::class.java)
                startActivity(intent)
            }
        }

        // The chat's id is stored so later refreshes keep it cleared, its unread text is emptied,
        // and only that row is redrawn. ChatActivity is then opened with the id as a string under
        // "id".
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val chat = adapter.data[position] as Chat
            val bundle = Bundle()
            bundle.putString("id", chat.id.toString())
            reportCommonClickEvent("聊天模块", chat.title)
            //比对
            mReadChatIds.add(chat.id)
            //更新数量
            chat.unread = ""
            adapter.notifyItemChanged(position)
            // The intent is started only while the fragment is attached to an activity.
            activity?.let {
                val intent = Intent(it, ChatActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_main
    }

    override fun getPageName(): String = "首页"

}
