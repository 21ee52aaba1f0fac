/*
 * Drives the group chat screen under Robolectric against a local backend seeded per test. Each
 * test may edit the seed JSON, signs in the seeded user, opens ChatActivity for a group id, then
 * steps the main looper until messages, claims or dialogs settle. Rows are read from the chat
 * adapter's live data, and their views are reached only after forcing a measure and layout of the
 * list. Envelope claims are checked against the backend's stored balance. The feed ad, reward
 * video and popup tests rely on static ad state, of which tearDown clears only the feed ad slot.
 */
package cn.net.mideza.jinbao.ui.chat

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ad.feed.AdLoader
import app.ad.feed.FeedAds
import app.ad.feed.RewardAdCache
import app.chat.info.ChatInfo
import app.home.dialog.AliWalletSuccessDialog
import app.home.dialog.WithdrawalEventDialog
import app.promo.AppConfig2
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.ad.callback.IAdFeedCallBack
import cn.net.mideza.jinbao.idleUntil
import cn.net.mideza.jinbao.model.beans.RewardBean
import cn.net.mideza.jinbao.signInSeedUser
import cn.net.mideza.jinbao.startBackend
import cn.net.mideza.jinbao.ui.account.can.dialog.WithdrawalDialog
import cn.net.mideza.jinbao.ui.chat.adapter.ChatAdapter
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {
    /**
     * Read on each access, so it returns the application of the test that is running now.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private var server: BackendServer? = null
    /**
     * Kept so tearDown can take the activity through pause, stop and destroy; an activity built by
     * hand inside a test is not tracked here.
     */
    private var controller: ActivityController<ChatActivity>? = null

    @After
    fun tearDown() {
        // The ?. calls cover tests that fail before an activity is opened or a backend is started.
        controller?.pause()?.stop()?.destroy()
        server?.stop()
        // FeedAds.bestAd is static, so it is cleared here to keep one test's ad out of the next.
        FeedAds.bestAd = null
    }

    /** Starts the backend from the seed, changed by [edit], signs in its user and opens group [id]. */
    private fun open(id: String = "1", edit: (JsonObject) -> Unit = {}): ChatActivity {
        // The backend and sign-in come before the activity is built, because setup() runs onCreate
        // through onResume and rows start arriving right after.
        server = startBackend(edit)
        signInSeedUser()
        val intent = Intent(app, ChatActivity::class.java).putExtra("id", id)
        return Robolectric.buildActivity(ChatActivity::class.java, intent).also { controller = it }.setup().get()
    }

    /** Runs the main looper a second at a time (messages arrive seconds apart) until [condition] holds. */
    private fun idleUntil(condition: () -> Boolean) = idleUntil(Duration.ofSeconds(1), condition)

    /** A reward video in the cache, as the splash leaves it. */
    private fun cacheRewardVideo(activity: Activity) {
        // The order matters: the SDK is initialised, the splash end is simulated, and the reward
        // pool must be known before preload fills the cache. The method returns only once the
        // cached ad reports isReady, so a later click can play it at once.
        TTAdSdk.init(app, null)
        AppConfig2.onSplashAnimationEnd()
        idleUntil { AppConfig2.rewardPool() != null }
        RewardAdCache.preload(activity)
        idleUntil { RewardAdCache.getCachedAd()?.ad?.mediationManager?.isReady == true }
    }

    /**
     * This is the adapter's live list, so sizes and flags read through it reflect removals and
     * claims without a rebind.
     */
    private fun ChatActivity.rows(): List<ChatInfo> = ChatActivity.getChatAdapterOf(this).data

    private fun ChatActivity.row(position: Int): View {
        val list = findViewById<RecyclerView>(R.id.rv_chat)
        // findViewHolderForAdapterPosition returns null until the list is measured and laid out. A
        // pass 1080 wide and up to 8000 tall lays out every row of a seeded group, and the !!
        // fails the test if the position is still unbound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** A finger's tap, which a disabled view ignores, then the time a claim would take. */
    private fun View.tap() {
        // Touch events go through dispatchTouchEvent rather than performClick, because
        // performClick runs the listener even on a disabled view, while a real touch does not.
        val at = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_UP, 1f, 1f, 0))
        // Twenty rounds of a 25 ms sleep plus a looper idle give about 500 ms of real time, so
        // background replies can post back before the next assertion.
        repeat(20) { Thread.sleep(25); shadowOf(Looper.getMainLooper()).idle() }
    }

    /** A feed ad of the stand-in SDK whose dislike can be chosen. */
    private class DislikableAd(ad: TTFeedAd) : TTFeedAd by ad {
        /**
         * Holds the last callback passed in and never forwards it to the wrapped ad, so only the
         * test can fire it.
         */
        var dislike: TTAdDislike.DislikeInteractionCallback? = null
        override fun setDislikeCallback(activity: Activity, callback: TTAdDislike.DislikeInteractionCallback) {
            dislike = callback
        }
    }

    @Test
    fun theGroupsMessagesAppearWithAFeedAdThatADislikeRemoves() {
        // The SDK is initialised before loading. The loaded ad is wrapped and stored in
        // FeedAds.bestAd, and the screen then appends it as the TYPE_FLOW row.
        TTAdSdk.init(app, null)
        val chat = open()
        var ad: DislikableAd? = null
        AdLoader.loadFeedAd(chat, "ad-feed-1", object : IAdFeedCallBack() {
            override fun onAdLoaded(ads: MutableList<TTFeedAd>) { ad = DislikableAd(ads[0]) }
            override fun onAdError(error: CSJAdError?) {}
        })
        idleUntil { ad != null }
        FeedAds.bestAd = FeedAds.FeedEcpmCache("ad-feed-1", ad!!)

        // Six rows are the five seeded messages, of types 1, 2, 3, 1 and 2, followed by the ad.
        idleUntil { chat.rows().size == 6 }
        assertEquals("新人红包群", chat.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(listOf(1, 2, 3, 1, 2, ChatAdapter.TYPE_FLOW), chat.rows().map { it.itemType })
        assertEquals("欢迎新朋友，每天都有红包雨", (chat.row(0).findViewById<TextView>(R.id.tv_content)).text.toString())

        // Binding row 5 is where the wrapped ad receives its dislike callback; without it, dislike
        // stays null.
        chat.row(5)
        // Choosing a dislike reason drops the ad row from both the data list and the adapter's
        // getCount, taking each from 6 to 5.
        ad!!.dislike!!.onSelected(0, "不感兴趣", false)
        assertEquals(5, chat.rows().size)
        assertEquals(5, ChatActivity.getChatAdapterOf(chat).getCount())
    }

    @Test
    fun envelopesArePaidAndTheInspireOneOpensTheResult() {
        val chat = open()
        idleUntil { chat.rows().size >= 3 }
        cacheRewardVideo(chat)

        // Row 1 is a plain envelope: clicking it pays directly and marks the message received,
        // which shows tv_finish.
        chat.row(1).findViewById<View>(R.id.red_envelope).performClick()
        idleUntil { chat.rows()[1].chatMessage!!.is_receive }
        assertEquals(View.VISIBLE, chat.row(1).findViewById<View>(R.id.tv_finish).visibility)
        val afterPlain = server!!.balance("13800000000")!!
        // Only a lower bound is checked, since the payout is drawn from the seed's reward range.
        assertTrue(afterPlain.toDouble() > 0.30)

        chat.row(2).findViewById<View>(R.id.red_envelope).performClick()
        var started: Intent? = null
        // nextStartedActivity pops the queue, so the loop keeps the first non-null intent instead
        // of reading it twice.
        idleUntil { started = shadowOf(app).nextStartedActivity; started != null }
        assertEquals(RedEnvelopeActivity::class.java.name, started!!.component!!.className)
        val reward = started!!.getSerializableExtra("data") as RewardBean
        // The backend keeps two decimals. For example, a balance of 0.35 plus a reward of 0.20
        // must read "0.55".
        assertEquals(server!!.balance("13800000000"), "%.2f".format(afterPlain.toDouble() + reward.money.toDouble()))
        assertTrue(chat.rows()[2].chatMessage!!.is_receive)
        assertEquals("已抢光", chat.row(2).findViewById<TextView>(R.id.tv_finish).text.toString())

        // The result screen is built from the same intent the chat started, so it sees the same
        // RewardBean. Its list is expected to hold 4 entries.
        val result = Robolectric.buildActivity(RedEnvelopeActivity::class.java, started).setup().get()
        assertTrue(result.findViewById<TextView>(R.id.tv_money).text.contains(reward.money))
        assertEquals(4, result.findViewById<RecyclerView>(R.id.rv_list).adapter!!.itemCount)
    }

    @Test
    fun aGrabbedEnvelopeIgnoresASecondTap() {
        val chat = open()
        idleUntil { chat.rows().size >= 2 }
        // Real taps are used because the second tap must meet a disabled envelope, which
        // performClick would bypass.
        chat.row(1).findViewById<View>(R.id.red_envelope).tap()
        idleUntil { chat.rows()[1].chatMessage!!.is_receive }
        val paid = server!!.balance("13800000000")
        chat.row(1).findViewById<View>(R.id.red_envelope).tap()
        assertEquals(paid, server!!.balance("13800000000"))
    }

    @Test
    fun aReusedRowCountsDownAndPaysItsNewEnvelopeOnly() {
        // Message 1 gets a 120-second countdown and message 4 a 2-second one, so message 4 expires
        // during the test while message 1 can still be claimed.
        val chat = open {
            val messages = it.getAsJsonArray("chats")[0].asJsonObject.getAsJsonArray("messages")
            messages[1].asJsonObject.addProperty("second", 120)
            messages[4].asJsonObject.addProperty("second", 2)
        }
        idleUntil { chat.rows().size >= 5 }
        chat.row(4)
        val holder = chat.findViewById<RecyclerView>(R.id.rv_chat).findViewHolderForAdapterPosition(4) as BaseViewHolder
        assertFalse(chat.rows()[4].chatMessage!!.is_receive)
        // Rebinding row 4's holder to item 1 imitates the list recycling it. The countdown started
        // for message 4 still marks that message, but the holder, now showing item 1, must stay
        // enabled and keep its finish label hidden.
        ChatActivity.getChatAdapterOf(chat).onBindViewHolder(holder, 1)
        idleUntil { chat.rows()[4].chatMessage!!.is_receive }
        assertEquals(View.GONE, holder.itemView.findViewById<View>(R.id.tv_finish).visibility)
        assertTrue(holder.itemView.findViewById<View>(R.id.red_envelope).isEnabled)
        // Clicking the rebound holder pays message 1, its new item, not the expired message 4.
        holder.itemView.findViewById<View>(R.id.red_envelope).performClick()
        idleUntil { chat.rows()[1].chatMessage!!.is_receive }
        assertTrue(server!!.balance("13800000000")!!.toDouble() > 0.30)
    }

    @Test
    fun aFailedClaimLeavesTheEnvelopeOpen() {
        val chat = open()
        // Waiting for tv_float as well lets the screen's startup requests finish before the
        // backend stops, so only the claim fails.
        idleUntil { chat.rows().size >= 2 && chat.findViewById<View>(R.id.tv_float).visibility == View.VISIBLE }
        server!!.stop()
        ShadowToast.reset()
        // The failed request surfaces as a toast. It must leave the message unreceived, the finish
        // label hidden and the envelope clickable for another try.
        chat.row(1).findViewById<View>(R.id.red_envelope).performClick()
        idleUntil { ShadowToast.shownToastCount() > 0 }
        assertFalse(chat.rows()[1].chatMessage!!.is_receive)
        assertEquals(View.GONE, chat.row(1).findViewById<View>(R.id.tv_finish).visibility)
        assertTrue(chat.row(1).findViewById<View>(R.id.red_envelope).isEnabled)
    }

    @Test
    fun aZeroPayoutShowsItsToastAndLeavesTheEnvelopeOpen() {
        // A red reward range of [0, 0] makes every plain payout zero.
        val chat = open { it.getAsJsonObject("rewards").add("red", JsonParser.parseString("[0, 0]")) }
        idleUntil { chat.rows().size >= 2 }
        ShadowToast.reset()
        chat.row(1).findViewById<View>(R.id.red_envelope).performClick()
        idleUntil { ShadowToast.shownToastCount() > 0 }
        assertTrue(ShadowToast.showedCustomToast("手速慢了,没抢着,快去抢下一个吧！", android.R.id.message))
        // A zero payout counts as not grabbed, so the message stays unreceived and the envelope
        // stays enabled.
        assertFalse(chat.rows()[1].chatMessage!!.is_receive)
        assertTrue(chat.row(1).findViewById<View>(R.id.red_envelope).isEnabled)
    }

    @Test
    fun theCountdownExpiresTheEnvelopeAndARowBoundAgainFollowsItsLatestCountdown() {
        // Message 2 gets a 3-second countdown. Once its title starts with "2", the count is
        // running, and rebinding the same holder to position 2 must leave the row following the
        // countdown that is running now.
        val chat = open { it.getAsJsonArray("chats")[0].asJsonObject.getAsJsonArray("messages")[2].asJsonObject.addProperty("second", 3) }
        idleUntil { chat.rows().size >= 3 }
        val row = chat.row(2)
        val title = row.findViewById<TextView>(R.id.tv_title)
        idleUntil { title.text.startsWith("2") }
        val holder = chat.findViewById<RecyclerView>(R.id.rv_chat).findViewHolderForAdapterPosition(2) as BaseViewHolder
        ChatActivity.getChatAdapterOf(chat).onBindViewHolder(holder, 2)
        idleUntil { chat.rows()[2].chatMessage!!.is_receive }
        // The message is flagged received before the view catches up. Right after the flag the
        // envelope is still enabled; only a later looper tick disables it and shows the expired
        // title and the finish label.
        assertTrue(row.findViewById<View>(R.id.red_envelope).isEnabled)
        idleUntil { !row.findViewById<View>(R.id.red_envelope).isEnabled }
        assertEquals("已失效", title.text.toString())
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.tv_finish).visibility)
    }

    @Test
    fun sendingNeedsTextAndAddsTheOwnMessage() {
        val chat = open("2")
        val send = chat.findViewById<View>(R.id.btn_send)
        val input = chat.findViewById<EditText>(R.id.et_input)
        // The send button tracks the input: disabled while it is empty, enabled once text is set,
        // and disabled again after sending clears the field.
        assertFalse(send.isEnabled)
        input.setText("你好")
        assertTrue(send.isEnabled)
        send.performClick()
        // Sending appends the own message without any looper idle, as the last row with type
        // TYPE_SEND_TEXT.
        val own = chat.rows().last()
        assertEquals(ChatAdapter.TYPE_SEND_TEXT, own.itemType)
        assertEquals("你好", own.chatMessage!!.content)
        assertEquals("", input.text.toString())
        assertFalse(send.isEnabled)
    }

    private fun openPopup(chat: ChatActivity): WithdrawalEventDialog {
        val entry = chat.findViewById<TextView>(R.id.tv_float)
        // The floating entry becomes visible only after its data loads, and clicking it shows the
        // popup as the latest dialog.
        idleUntil { entry.visibility == View.VISIBLE }
        assertEquals("看视频转盘", entry.text.toString())
        entry.performClick()
        return ShadowDialog.getLatestDialog() as WithdrawalEventDialog
    }

    @Test
    fun thePopupCountsTheWatchedVideos() {
        val chat = open("2")
        val popup = openPopup(chat)
        val numerator = popup.findViewById<TextView>(R.id.tv_numerator)
        assertEquals("0", numerator.text.toString())
        // The popup starts at 0 of 3 watched videos. One played reward video moves the numerator
        // to 1 while the popup stays open.
        assertEquals("/3", popup.findViewById<TextView>(R.id.tv_denominator).text.toString())
        cacheRewardVideo(chat)
        popup.findViewById<View>(R.id.btn_reward).performClick()
        idleUntil { numerator.text.toString() == "1" }
        assertTrue(popup.isShowing)
    }

    @Test
    fun thePopupsDirectWithdrawalIsPaid() {
        val chat = open("2") {
            // With reward_type 2 and need_auth 0, the popup's button pays out directly: the popup
            // closes, a payment toast shows, and the seeded balance reads 1.30.
            it.getAsJsonObject("popup").addProperty("reward_type", 2)
            it.getAsJsonObject("popup").addProperty("need_auth", 0)
        }
        val popup = openPopup(chat)
        popup.findViewById<View>(R.id.btn_reward).performClick()
        idleUntil { !popup.isShowing }
        assertTrue(ShadowToast.showedCustomToast("打款成功", android.R.id.message))
        assertEquals("1.30", server!!.balance("13800000000"))
    }

    @Test
    fun withdrawalFromTheChatIsApplied() {
        val chat = open("2") {
            // A balance of 100 reads as 1.00. The single option, money 30 with amount 0.3, leaves
            // 100 - 30 = 70, shown as "0.70".
            it.getAsJsonArray("users")[0].asJsonObject.addProperty("balance", 100)
            it.getAsJsonObject("withdrawal").getAsJsonObject("zfb_way").addProperty("need_auth", 0)
            it.getAsJsonObject("withdrawal").add("amount_conf", JsonArray().apply {
                add(JsonParser.parseString("""{"money": 30, "inspire_total": 0, "msg": "", "amount": "0.3"}"""))
            })
        }
        // The sheet is opened only after the view model holds the withdrawal config, from which
        // its options are listed.
        idleUntil { chat.walletViewModel.withdrawalConfig.value != null }
        chat.findViewById<View>(R.id.tv_withdrawals).performClick()
        val sheet = ShadowDialog.getLatestDialog() as WithdrawalDialog
        val options = sheet.findViewById<RecyclerView>(R.id.rv_withdrawal_options)
        // The options list needs a measure and layout before its first holder can be found and
        // clicked.
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        options.layout(0, 0, 1080, options.measuredHeight)
        options.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Option 0 is selected before tv_withdrawal is clicked. Success shows
        // AliWalletSuccessDialog carrying the amount string.
        sheet.findViewById<View>(R.id.tv_withdrawal).performClick()
        idleUntil { ShadowDialog.getLatestDialog() is AliWalletSuccessDialog }
        assertEquals("0.3", (ShadowDialog.getLatestDialog() as AliWalletSuccessDialog).money)
        assertEquals("0.70", server!!.balance("13800000000"))
    }
}
