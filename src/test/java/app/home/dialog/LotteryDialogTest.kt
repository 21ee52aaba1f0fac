/*
 * End-to-end test of the lottery dialog against the test backend. It seeds the turntable, signs
 * in, waits for the reward pool and a cached reward ad, loads the box config, then starts the draw
 * by clicking the cell at adapter position 4. The expected prize is found by decoding conf.win
 * from Base64 into an id and looking that id up in the seed's turntable conf array. The test then
 * checks which cell is highlighted when the dialog closes and how much the balance rose.
 */
package app.home.dialog

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ad.feed.RewardAdCache
import app.promo.AppConfig2
import app.promo.PromoLoader
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.idleUntil
import cn.net.mideza.jinbao.model.beans.BoxConf
import cn.net.mideza.jinbao.signInSeedUser
import cn.net.mideza.jinbao.startBackend
import cn.net.mideza.jinbao.widget.lotteryNine.LotteryView
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.google.gson.JsonObject
import java.math.BigDecimal
import java.time.Duration
import java.util.Base64
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class LotteryDialogTest {
    private lateinit var server: BackendServer

    @After
    fun tearDown() = server.stop()

    /**
     * Uses 80 ms looper steps, four times the shared default.
     */
    private fun idleUntil(condition: () -> Boolean) = idleUntil(Duration.ofMillis(80), condition)

    /** The prize title of the highlighted cell, null while none is. */
    private fun highlighted(grid: LotteryView): String? {
        // Measuring and laying out the detached grid at 810 px square gives it child views to
        // inspect.
        grid.measure(View.MeasureSpec.makeMeasureSpec(810, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(810, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 810, 810)
        return (0 until grid.childCount).map { grid.getChildAt(it) }
            .firstOrNull { it.findViewById<View>(R.id.view_shadow).visibility == View.VISIBLE }
            ?.findViewById<TextView>(R.id.tv_lottery_name)?.text?.toString()
    }

    @Test
    fun theWheelStopsOnTheServersPrizeAndPaysIt() {
        lateinit var seed: JsonObject
        // need_auth is set to 0 in the seed before the backend starts, and seed keeps the edited
        // tree for the prize lookup below.
        server = startBackend { seed = it; it.getAsJsonObject("turntable").addProperty("need_auth", 0) }
        signInSeedUser()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        TTAdSdk.init(activity.application, null)
        AppConfig2.onSplashAnimationEnd()
        idleUntil { AppConfig2.rewardPool() != null }
        RewardAdCache.preload(activity)
        idleUntil { RewardAdCache.getCachedAd() != null }

        var conf: BoxConf? = null
        PromoLoader.loadBoxConf { conf = it }
        idleUntil { conf != null }
        // For example, if the decoded text reads 7, winId is 7; text that is not an integer
        // throws.
        val winId = String(Base64.getDecoder().decode(conf!!.win)).toInt()
        val prize = seed.getAsJsonObject("turntable").getAsJsonArray("conf").map { it.asJsonObject }.first { it["id"].asInt == winId }
        val before = BigDecimal(server.balance("13800000000"))

        val dialog = LotteryDialog(activity).setBoxConf(conf!!)
        dialog.show()
        val grid = dialog.findViewById<LotteryView>(R.id.ldv_top)
        // Called only for its layout side effect, so that the holder at adapter position 4 exists.
        highlighted(grid)
        grid.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<View>(R.id.iv_bg).performClick()
        var stoppedOn: String? = null
        // Records the latest highlighted title on every step and stops once the dialog has
        // dismissed itself.
        idleUntil {
            highlighted(grid)?.let { stoppedOn = it }
            !dialog.isShowing
        }

        assertEquals(prize["title"].asString, stoppedOn)
        // money is in hundredths: valueOf(30, 2) is 0.30, and it is added to the balance read
        // before the draw.
        assertEquals(before + BigDecimal.valueOf(prize["money"].asLong, 2), BigDecimal(server.balance("13800000000")))
    }
}
