/*
 * Exercises the main page under Robolectric against a seeded local backend. Each test may edit the
 * seed, optionally signs in, and can load the app config as the splash would; it then opens
 * NewMainActivity and steps the looper until lists, dialogs or backend records match. Withdrawal
 * outcomes are read from the backend's stored balance. Ad outcomes are read from the reports the
 * backend records, with name, type and trigger fields. Ad caches and AppConfig2 are static, so
 * tests that depend on them reset or refill them first.
 */
package cn.net.mideza.jinbao.ui.main

import android.app.DownloadManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ad.feed.AdLoader
import app.ad.feed.BannerManager
import app.ad.feed.InterstitialCache
import app.ad.feed.RewardAdCache
import app.home.dialog.AliWalletSuccessDialog
import app.home.dialog.NewComerDialog
import app.home.dialog.UpdateDialog
import app.main.tab.WithdrawalListener
import app.promo.AppConfig2
import app.promo.UserSession
import app.ui.account.dialog.WithdrawProgressDialog
import cn.buding.gumpert.common.model.APIResult
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.idleUntil
import cn.net.mideza.jinbao.signInSeedUser
import cn.net.mideza.jinbao.startBackend
import cn.net.mideza.jinbao.ui.account.can.dialog.WithdrawalDialog
import cn.net.mideza.jinbao.ui.chat.ChatActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.scwang.smart.refresh.layout.SmartRefreshLayout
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
class NewMainActivityTest {
    private var server: BackendServer? = null
    private var controller: ActivityController<NewMainActivity>? = null

    @After
    fun tearDown() {
        // Only the main activity is tracked here; a chat built inside a test is closed by that
        // test.
        controller?.pause()?.stop()?.destroy()
        server?.stop()
    }

    /**
     * Starts the backend from the seed, changed by [edit], signs in its user if [signIn], loads the
     * app config first as the splash does if [config], and opens the main page.
     */
    private fun open(config: Boolean = false, signIn: Boolean = true, edit: (JsonObject) -> Unit = {}): NewMainActivity {
        server = startBackend(edit)
        if (signIn) signInSeedUser()
        if (config) {
            AdLoader.init(RuntimeEnvironment.getApplication())
            // AppConfig2 keeps its config in a static field. Clearing it by reflection before
            // retry makes the config load from this test's backend rather than one a previous test
            // left behind. The wait on rewardPool marks that load as done.
            AppConfig2::class.java.getDeclaredField("config").apply { isAccessible = true }.set(null, null)
            AppConfig2.retry()
            idleUntil { AppConfig2.rewardPool() != null }
        }
        return Robolectric.buildActivity(NewMainActivity::class.java).also { controller = it }.setup().get()
    }

    private fun RecyclerView.clickItem(position: Int) {
        // The list needs a measure and layout before findViewHolderForAdapterPosition can return
        // the item to click.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** Balance 1 yuan, no Alipay auth, amounts 0.3 and 2 without videos, no newcomer activity. */
    private fun richSeed(seed: JsonObject) {
        // A balance of 100 reads as 1.00. The two options are money 30 (0.3) and money 200 (2), so
        // the first fits the balance and the second exceeds it.
        seed.getAsJsonArray("users")[0].asJsonObject.addProperty("balance", 100)
        val withdrawal = seed.getAsJsonObject("withdrawal")
        withdrawal.getAsJsonObject("zfb_way").addProperty("need_auth", 0)
        withdrawal.add("amount_conf", JsonArray().apply {
            add(JsonParser.parseString("""{"money": 30, "inspire_total": 0, "msg": "", "amount": "0.3"}"""))
            add(JsonParser.parseString("""{"money": 200, "inspire_total": 0, "msg": "", "amount": "2"}"""))
        })
        // Hides the newcomer activity, whose dialog this page otherwise shows, as the newcomer
        // test confirms.
        seed.getAsJsonObject("new_act").addProperty("is_show", false)
    }

    private fun openWithdrawalSheet(activity: NewMainActivity): WithdrawalDialog {
        // A non-empty tv_money means the user and balance have loaded; tv_withdrawals then opens
        // the sheet as the latest dialog.
        idleUntil { activity.findViewById<TextView>(R.id.tv_money).text.isNotEmpty() }
        activity.findViewById<View>(R.id.tv_withdrawals).performClick()
        return ShadowDialog.getLatestDialog() as WithdrawalDialog
    }

    @Test
    fun refreshLoadsTheChatGroupsAndEnds() {
        val activity = open()
        val list = activity.findViewById<RecyclerView>(R.id.rv_chat)
        val smart = activity.findViewById<SmartRefreshLayout>(R.id.smart)
        // Two groups and a finished refresh mean the first pull-to-refresh loaded the chat list
        // and closed.
        idleUntil { list.adapter!!.itemCount == 2 && !smart.isRefreshing }
        assertEquals("金宝用户", activity.findViewById<TextView>(R.id.tv_name).text.toString())
    }

    @Test
    fun withoutSignInTheFirstLoadShowsTheDevicesUserAndItsWithdrawalSheet() {
        // Without a token, the page still loads a user for the device. The sheet shows even before
        // that user arrives, and the header then shows its nickname, its id and a zero balance
        // formatted as 0.00 with a currency suffix.
        val activity = open(signIn = false)
        val sheet = openWithdrawalSheet(activity)
        assertTrue(sheet.isShowing)
        idleUntil { UserSession.getUserInfo() != null }
        val user = UserSession.getUserInfo()!!
        assertEquals(user.nickname, activity.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("用户ID:${user.id}", activity.findViewById<TextView>(R.id.tv_user_id).text.toString())
        assertEquals("0.00元", activity.findViewById<TextView>(R.id.tv_money).text.toString())
    }

    @Test
    fun theScreenTurnsGreyOnlyWhenTheConfigSaysSo() {
        // Grey mode is expected as a hardware layer on the decor view; without open_grey, the
        // layer type stays NONE.
        assertEquals(View.LAYER_TYPE_NONE, open(config = true).window.decorView.layerType)
        // The first activity and backend are closed by hand because the second open replaces both
        // fields, and tearDown closes only the second pair.
        controller!!.pause().stop().destroy()
        server!!.stop()
        val grey = open(config = true) { it.getAsJsonObject("config").addProperty("open_grey", true) }
        assertEquals(View.LAYER_TYPE_HARDWARE, grey.window.decorView.layerType)
    }

    @Test
    fun aGroupTapOpensItsChatWhichShowsAnInterstitial() {
        val activity = open(config = true)
        // The interstitial is cached before the tap, so the chat it opens has one to show.
        InterstitialCache.startPreload(activity)
        idleUntil { InterstitialCache.getCachedAd() != null }
        val list = activity.findViewById<RecyclerView>(R.id.rv_chat)
        idleUntil { list.adapter!!.itemCount == 2 }
        list.clickItem(0)
        val intent = shadowOf(activity.application).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, intent.component!!.className)
        assertEquals("1", intent.getStringExtra("id"))
        // The intent carries NEED_INTERAD as true. A ChatActivity built from it must make the
        // backend record a report named for the chat, with type CODE_TWO.
        assertTrue(intent.getBooleanExtra("NEED_INTERAD", false))

        val chat = Robolectric.buildActivity(ChatActivity::class.java, intent).setup()
        idleUntil { server!!.reports().any { it["name"] == "聊天" && it["type"] == AdLoader.CODE_TWO } }
        // This chat is not the tracked controller, so it is closed here.
        chat.pause().stop().destroy()
    }

    @Test
    fun withdrawalWithinTheBalanceSucceedsAndShowsTheAmount() {
        val activity = open(edit = ::richSeed)
        val sheet = openWithdrawalSheet(activity)
        sheet.findViewById<RecyclerView>(R.id.rv_withdrawal_options).clickItem(0)
        sheet.findViewById<View>(R.id.tv_withdrawal).performClick()
        idleUntil { ShadowDialog.getLatestDialog() is AliWalletSuccessDialog }
        assertEquals("0.3", (ShadowDialog.getLatestDialog() as AliWalletSuccessDialog).money)
        // 1.00 minus 0.3 leaves 0.70.
        assertEquals("0.70", server!!.balance("13800000000"))
    }

    @Test
    fun withdrawalAboveTheBalanceIsNotOfferedAndIsRefused() {
        val activity = open(edit = ::richSeed)
        val sheet = openWithdrawalSheet(activity)
        sheet.findViewById<RecyclerView>(R.id.rv_withdrawal_options).clickItem(1)
        // Picking the 2 option, above the 1.00 balance, hides the withdraw button and shows
        // cons_reward instead.
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.tv_withdrawal).visibility)
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.cons_reward).visibility)

        val config = NewMainActivity.walletViewModelOf(activity).withdrawalConfig.value!!
        val viewModel = NewMainActivity.walletViewModelOf(activity)
        // With the button hidden, the apply call goes straight through WithdrawalListener with
        // amount "2", so the backend itself refuses it. applyResult becomes an Error carrying the
        // message, no success dialog appears, and the balance stays 1.00.
        WithdrawalListener(activity, config).onWithdrawal("2")
        idleUntil { viewModel.applyResult.value != null }
        assertEquals("余额不足", (viewModel.applyResult.value as APIResult.Error).exception.msg)
        assertFalse(ShadowDialog.getLatestDialog() is AliWalletSuccessDialog)
        assertEquals("1.00", server!!.balance("13800000000"))
    }

    @Test
    fun newcomerDialogCountsDownTheWatchedVideos() {
        val activity = open(config = true)
        RewardAdCache.preload(activity)
        // The reward video must be cached and the newcomer dialog shown before its button can play
        // a video. One watched video lowers the remaining count from 3 to 2.
        idleUntil { RewardAdCache.getCachedAd() != null && ShadowDialog.getLatestDialog() is NewComerDialog }
        val dialog = ShadowDialog.getLatestDialog() as NewComerDialog
        val left = dialog.findViewById<TextView>(R.id.tv_numerator)
        assertEquals("还需看3次", left.text.toString())

        dialog.findViewById<View>(R.id.btn_reward).performClick()
        idleUntil { left.text.toString() == "还需看2次" }
    }

    @Test
    fun aForcedUpdateCannotBeClosedAndItsButtonDownloadsTheApk() {
        val activity = open(config = true) { it.getAsJsonObject("config").getAsJsonObject("force_update").addProperty("status", 1) }
        idleUntil { ShadowDialog.getShownDialogs().any { it is UpdateDialog } }
        val prompt = ShadowDialog.getShownDialogs().filterIsInstance<UpdateDialog>().single()
        assertTrue(prompt.isShowing)
        assertEquals("修复已知问题", prompt.findViewById<TextView>(R.id.tv_updata_content).text.toString())
        assertEquals(View.GONE, prompt.findViewById<View>(R.id.iv_close).visibility)
        assertFalse(shadowOf(prompt).isCancelable)

        prompt.findViewById<View>(R.id.iv_download).performClick()
        val downloads = activity.getSystemService(DownloadManager::class.java).query(DownloadManager.Query())
        assertTrue(downloads.moveToFirst())
        assertEquals(server!!.baseUrl + "download/jinbao.apk", downloads.getString(downloads.getColumnIndex(DownloadManager.COLUMN_URI)))
        assertFalse(downloads.moveToNext())
    }

    @Test
    fun anAmountThatNeedsVideosOpensTheProgressThatEachVideoAdvances() {
        val activity = open(config = true) {
            it.getAsJsonArray("users")[0].asJsonObject.addProperty("balance", 100)
            it.getAsJsonObject("new_act").addProperty("is_show", false)
        }
        RewardAdCache.preload(activity)
        val sheet = openWithdrawalSheet(activity)
        // With the default amounts, option 1 needs videos, so the withdraw click opens
        // WithdrawProgressDialog at 0 of 2.
        sheet.findViewById<RecyclerView>(R.id.rv_withdrawal_options).clickItem(1)
        sheet.findViewById<View>(R.id.tv_withdrawal).performClick()
        val progress = ShadowDialog.getLatestDialog() as WithdrawProgressDialog
        val numerator = progress.findViewById<TextView>(R.id.tv_numerator)
        assertEquals("0", numerator.text.toString())
        assertEquals("/2", progress.findViewById<TextView>(R.id.tv_denominator).text.toString())

        // Each round first waits for a ready reward video, since playing one uses up the cache. It
        // then clicks and waits until the count reaches the round number or the dialog closes. The
        // first video gives 1; the second completes the task, which closes the dialog with the
        // count left at 1 and shows a completion toast.
        for (watched in 1..2) {
            idleUntil { RewardAdCache.getCachedAd()?.ad?.mediationManager?.isReady == true }
            progress.findViewById<View>(R.id.btn_reward).performClick()
            idleUntil { numerator.text.toString() == "$watched" || !progress.isShowing }
        }
        assertEquals("1", numerator.text.toString())
        assertFalse(progress.isShowing)
        assertTrue(ShadowToast.showedCustomToast("任务完成，去提现吧", android.R.id.message))
    }

    @Test
    fun aResumeWithoutABannerLoadsOneAndEachLaterResumeShowsIt() {
        // Banners are static, so both are cleared so that the first resume finds none and loads
        // one.
        BannerManager.primaryBanner = null
        BannerManager.backupBanner = null
        val activity = open(config = true)
        idleUntil { BannerManager.primaryBanner?.ad?.mediationManager?.isReady == true }
        val slot = activity.findViewById<ViewGroup>(R.id.fl_banner)
        repeat(2) { controller!!.pause().resume() }
        assertEquals(1, slot.childCount)
        // Shows are counted from backend reports. The resume in setup only loads the banner; each
        // of the two later resumes reports one show, while the slot keeps a single child.
        val shows = { server!!.reports().count { it["name"] == "首页" && it["type"] == AdLoader.CODE_THREE && it["trigger_type"] == AdLoader.CODE_FOUR } }
        // Waiting for at least 2 and then asserting exactly 2 catches any extra show that arrived
        // during the same wait.
        idleUntil { shows() >= 2 }
        assertEquals(2, shows())
    }

    @Test
    fun backTwiceWithinTwoSecondsIsNeededToExit() {
        val activity = open()
        activity.onBackPressed()
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        // Idling 2100 ms passes the two-second window, so the second press counts as a new first
        // press: another toast appears and the activity keeps running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        activity.onBackPressed()
        assertEquals(2, ShadowToast.shownToastCount())
        assertFalse(activity.isFinishing)
    }
}
