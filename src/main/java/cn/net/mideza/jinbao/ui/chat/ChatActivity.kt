/*
 * Replays a group's messages on a timer. Each page from ChatViewModel is appended to a pending
 * queue, and one coroutine, feedMessages, drains that queue into ChatAdapter a row at a time. It
 * inserts the current feed ad at fixed counts and asks for the next page as the queue empties, and
 * that page refills the queue through the same observer. Text typed by the user is appended
 * straight away. Alongside this, WalletViewModel feeds the withdrawal dialog through observers and
 * LiveEventBus events, and a reward event reloads both the withdrawal config and the float popup.
 */
package cn.net.mideza.jinbao.ui.chat

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ad.feed.AdLoader
import app.ad.feed.FeedAds
import app.chat.info.ChatInfo
import app.home.dialog.AliWalletSuccessDialog
import app.home.dialog.WithdrawalEventDialog
import app.promo.PromoLoader
import app.ui.chat.ChatInputWatcher
import app.ui.chat.ChatKeyboardListener
import app.ui.chat.ChatWithdrawalListener
import cn.buding.gumpert.common.model.APIResult
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.kwevents.Behavioral
import cn.net.mideza.jinbao.kwevents.RewardSuccessEvent
import cn.net.mideza.jinbao.model.beans.Chats
import cn.net.mideza.jinbao.model.beans.MessageBean
import cn.net.mideza.jinbao.ui.BaseAppActivity
import cn.net.mideza.jinbao.ui.account.can.WalletViewModel
import cn.net.mideza.jinbao.ui.account.can.dialog.WithdrawalDialog
import cn.net.mideza.jinbao.ui.chat.adapter.ChatAdapter
import cn.net.mideza.jinbao.utils.SystemKeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.random.Random

/**
 * 群聊：extras "id" (the group id) and "NEED_INTERAD" (show an interstitial on entry). The group's
 * messages arrive page by page and appear one at a time, speed_min to speed_max seconds apart, with
 * a feed ad after every flow_num messages.
 */
class ChatActivity : BaseAppActivity() {

    companion object {
        @JvmStatic
        fun getChatAdapterOf(activity: ChatActivity): ChatAdapter = activity.chatAdapter
    }

    private val chatViewModel by viewModels<ChatViewModel>()
    /**
     * Public, unlike chatViewModel, so code that holds this activity can reach the wallet state.
     */
    val walletViewModel: WalletViewModel by viewModels()

    private val chatAdapter by lazy { ChatAdapter() }
    private val withdrawalDialog by lazy { WithdrawalDialog(this) }
    private val floatDialog by lazy { WithdrawalEventDialog(this) }
    private var keyboardUtils: SystemKeyboardUtils? = null

    private var chatId = ""
    /**
     * The page last requested; feedMessages increments it before each follow-up request, so the
     * first load uses 1 and the next one uses 2.
     */
    private var page = 1
    private var chats: Chats? = null
    /**
     * Messages received but not yet shown, filled by the chats observer and consumed in order by
     * feedMessages.
     */
    private val pending = ArrayDeque<MessageBean>()
    /**
     * Counts only the server messages shown, not the user's own rows or ad rows, so ad spacing
     * follows flow_num messages.
     */
    private var shownCount = 0
    /**
     * The draining coroutine, kept so that a newly arrived page does not start a second loop whose
     * rows would interleave with the first.
     */
    private var feedJob: Job? = null

    /** The amount of the withdrawal being applied for, shown by the success dialog. */
    private var withdrawalAmount = ""

    /**
     * The applyResult observer reads this value for the success dialog, so it has to be set before
     * the result arrives.
     */
    fun setWithdrawalAmount(amount: String) {
        withdrawalAmount = amount
    }

    override fun getLayoutId(): Int = R.layout.activity_chat

    override fun getPageName(): String = "聊天"

    override fun shouldAdaptKeyboard(): Boolean = true

    override fun initView() {
        // Without the extra, chatId stays empty and every request below is still made with it.
        chatId = intent.getStringExtra("id") ?: ""
        chatAdapter.setGroupId(chatId)
        chatAdapter.setChatId(chatId)
        val rvChat = findView(R.id.rv_chat) as RecyclerView
        rvChat.layoutManager = LinearLayoutManager(this)
        rvChat.adapter = chatAdapter
        // Kept in a field so onDestroy can remove the layout listener it installs.
        keyboardUtils = SystemKeyboardUtils(this).apply {
            setKeyBoardListener(ChatKeyboardListener(this@ChatActivity))
        }

        chatViewModel.loadChats(chatId, page)
        walletViewModel.loadWithdrawalConfig()
        loadFloatDialog()
        // launchWhenResumed waits until the activity is resumed before showing the full-screen
        // video, and suspends the block again if the activity drops below resumed.
        if (intent.getBooleanExtra("NEED_INTERAD", false)) {
            lifecycleScope.launchWhenResumed {
                AdLoader.showFullScreenVideo("聊天", this@ChatActivity)
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        val etInput = findView(R.id.et_input) as EditText
        etInput.addTextChangedListener(ChatInputWatcher(this))
        findView(R.id.btn_send).setOnClickListener {
            // The typed text becomes a local TYPE_SEND_TEXT row with no ad, and the field is
            // cleared afterwards.
            addRow(ChatInfo(MessageBean(content = etInput.text.toString()), null, ChatAdapter.TYPE_SEND_TEXT))
            etInput.setText("")
        }
        findView(R.id.tv_float).setOnClickListener {
            floatDialog.show()
        }
    }

    override fun bindData() {
        chatViewModel.chats.observe(this) {
            // Keeps the latest page, because feedMessages reads its flow_num and speed values on
            // every step.
            chats = it
            (findView(R.id.tv_title) as TextView).text = it.title
            // An empty page means the group has no more messages.
            if (it.message.isNotEmpty()) {
                pending.addAll(it.message)
                // If the loop is still running, it takes the new messages from the shared queue.
                // For example, page 2 is requested when the queue empties, arrives during the
                // delay, and is shown after it. A new loop starts only once the old one has ended.
                if (feedJob?.isActive != true) {
                    feedJob = lifecycleScope.launch { feedMessages() }
                }
            }
        }

        walletViewModel.withdrawalConfig.observe(this) { config ->
            if (config == null) return@observe
            withdrawalDialog.setConfig(config)
            if (withdrawalDialog.isShowing) {
                withdrawalDialog.refreshData()
            }
            // The click listener is replaced on every config, so the dialog always gets a
            // ChatWithdrawalListener built from the latest config.
            findView(R.id.tv_withdrawals).setOnClickListener {
                trackElementClick("提现模块", "点击提现按钮")
                withdrawalDialog.setWithdrawalListener(ChatWithdrawalListener(this, config)).show()
            }
        }

        walletViewModel.applyResult.observe(this) { result ->
            if (result is APIResult.Error) {
                // Shows the server's message when there is one, and a fixed fallback otherwise.
                ToastUtils.showShort(result.exception.msg.ifEmpty { "提现失败，请稍后重试" })
                return@observe
            }
            // After a successful apply, the config is reloaded and the success dialog shows the
            // stored amount.
            walletViewModel.loadWithdrawalConfig()
            AliWalletSuccessDialog(this, withdrawalAmount, "").show()
        }

        LiveEventBus.get(RewardSuccessEvent::class.java).observe(this) {
            walletViewModel.loadWithdrawalConfig()
            loadFloatDialog()
        }

        LiveEventBus.get(Behavioral::class.java).observe(this) {
            // Behavioral results matter only while the withdrawal dialog is open; only a
            // successful one asks for the reward.
            if (withdrawalDialog.isShowing) {
                withdrawalDialog.dismissBehavioralDialog()
                if (it.isSuccess) {
                    withdrawalDialog.requestReward()
                }
            }
        }
    }

    /** Shows the pending messages one by one; when they run out, the next page is requested. */
    private suspend fun feedMessages() {
        while (pending.isNotEmpty()) {
            val message = pending.removeFirst()
            addRow(ChatInfo(message, null, message.type))
            shownCount++
            val flowNum = chats?.flow_num ?: 0
            // With flow_num 5, an ad follows the 5th, 10th and later messages, while 0 or a
            // missing page turns ads off. If no ad is loaded at that moment, the slot is skipped,
            // not deferred.
            if (flowNum > 0 && shownCount % flowNum == 0) {
                FeedAds.currentAd?.let { addRow(ChatInfo(null, it, ChatAdapter.TYPE_FLOW)) }
            }
            // The next page is asked for as soon as the last queued message is shown, so it can
            // arrive during the delay below. An empty page adds nothing, so the loop ends after
            // the delay and no further page is requested.
            if (pending.isEmpty()) {
                chatViewModel.loadChats(chatId, ++page)
            }
            val min = chats?.speed_min ?: 0
            // max is raised to min when it is smaller, so the range is never empty. With speed_min
            // 2 and speed_max 5, each wait is 2 to 5 whole seconds; with both missing, it is 0.
            val max = maxOf(min, chats?.speed_max ?: 0)
            delay(Random.nextInt(min, max + 1) * 1000L)
        }
    }

    private fun addRow(info: ChatInfo) {
        // Every row, whether sent, received or an ad, goes through here: it is appended, the count
        // is updated and the list scrolls to the new last item.
        chatAdapter.addData(info)
        chatAdapter.updateCount(chatAdapter.data.size)
        (findView(R.id.rv_chat) as RecyclerView).scrollToPosition(chatAdapter.itemCount - 1)
    }

    /** The chat popup: its entry shows once the server offers one, and a reload refreshes it. */
    private fun loadFloatDialog() {
        PromoLoader.loadFloatDialog { info ->
            if (isDestroyed) return@loadFloatDialog
            val entry = findView(R.id.tv_float) as TextView
            // With no popup on offer, the entry is hidden.
            if (info == null) {
                entry.visibility = View.GONE
                return@loadFloatDialog
            }
            floatDialog.setInfo(info)
            // A popup that is already open is rebound to the new info.
            if (floatDialog.isShowing) {
                floatDialog.bindTurntable()
            }
            entry.text = info.turntable?.title
            entry.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        // The layout listener is removed before super.onDestroy tears the activity down.
        keyboardUtils?.removeLayoutListener()
        super.onDestroy()
    }
}
