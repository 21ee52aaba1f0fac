/*
 * Robolectric tests that drive the ad loaders through reward, splash, banner, feed and
 * interstitial flows on one activity whose content is a single FrameLayout. Each test starts from
 * setUp, which initialises AdLoader with the application and then plants an AppConfig whose pools
 * name the ad ids to load. Main-looper work runs only when a test calls idle, idleFor or
 * runOneTask, so callbacks posted to the main thread arrive only at those points. Some tests also
 * sleep in real time before idling.
 */
package app.ad.feed

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import app.ad.reward.RewardHelper
import app.promo.AppConfig2
import cn.buding.gumpert.common.base.BaseApplication
import cn.net.mideza.jinbao.ad.callback.IAdInterCallBack
import cn.net.mideza.jinbao.ad.callback.IAdSplashCallBack
import cn.net.mideza.jinbao.idleUntil
import cn.net.mideza.jinbao.model.beans.AppConfig
import cn.net.mideza.jinbao.model.beans.FeedPool
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class AdLoaderTest {
    private lateinit var activity: Activity
    private lateinit var container: FrameLayout

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        container = FrameLayout(activity)
        activity.setContentView(container)
        AdLoader.init(activity.application)
        // The banner pool lists banner-backup first, yet bannerFillsItsSlotAndShows expects
        // banner-primary, the second entry, to be the active banner after loading.
        val config = AppConfig(
            ad_cache_pool = arrayListOf(arrayListOf("reward-1")),
            ad_inter_cache_pool = arrayListOf("inter-1"),
            ad_banner_cache_pool = arrayListOf("banner-backup", "banner-primary"),
            ad_feed_cache_pool = FeedPool(lower = arrayListOf("feed-1")),
            is_show_package = 0,
            close_search_text = 0
        )
        // Replaces AppConfig2's private config field by reflection, so later reads of that field
        // see this object; passing null as the receiver works only because the field is static.
        AppConfig2::class.java.getDeclaredField("config").apply { isAccessible = true }.set(null, config)
    }

    /**
     * Runs the tasks already due on the main looper without advancing its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun rewardVideoPlaysAndItsCallerHearsLoadedAndThePrice() {
        RewardAdCache.preload(activity)
        idle()
        var loaded: Boolean? = null
        var price: String? = null
        RewardHelper.showRewardAd("test", "1", activity, { loaded = it }, { price = it })
        idle()
        assertEquals("100.00", price)
        // The price is expected as soon as due main-thread tasks have run, whereas loaded is only
        // checked after 3.5 s of real time and a second idle.
        Thread.sleep(3500)
        idle()
        assertEquals(true, loaded)
    }

    @Test
    fun splashShowsInItsContainerAndClosesAfterTheCountdown() {
        val events = mutableListOf<String>()
        AdLoader.loadSplashAd("启动页", activity, "123", "splash-1", container, object : IAdSplashCallBack() {
            override fun onSplashLoaded(ad: CSJSplashAd) { events += "loaded" }
            override fun onSplashSkip() { events += "closed" }
        })
        idle()
        assertEquals(1, container.childCount)
        // Advancing the looper clock by three seconds runs the delayed tasks; the expected log is
        // two loaded entries followed by one closed entry, in that order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(listOf("loaded", "loaded", "closed"), events)
    }

    @Test
    fun loadWithEmptyCodeIdFails() {
        // An empty code id must end in exactly one non-null error and leave the container empty.
        AdLoader.loadSplashAd("启动页", activity, "123", "", container, object : IAdSplashCallBack() {
            override fun onSplashError(error: CSJAdError?) { errors += error }
        })
        idle()
        assertEquals(1, errors.size)
        assertNotNull(errors[0])
        assertEquals(0, container.childCount)
    }

    /**
     * JUnit builds a new instance for each test, so this list is empty whenever a test begins,
     * even though it is declared below the test that fills it.
     */
    private val errors = mutableListOf<CSJAdError?>()

    @Test
    fun bannerFillsItsSlotAndShows() {
        BannerManager.loadBanners(activity)
        idle()
        assertEquals("banner-primary", BannerManager.getActiveBanner()?.id)
        val first = FrameLayout(activity)
        val second = FrameLayout(activity)
        AdLoader.showNativeExpressAd("首页", activity, first)
        AdLoader.showNativeExpressAd("首页", activity, second)
        // Both calls run without idling, and the banner view must end up in the second slot only,
        // leaving the first empty.
        assertEquals(listOf(0, 1), listOf(first.childCount, second.childCount))
        AdLoader.showNativeExpressAd("首页", activity, container)
        idle()
        assertEquals(1, container.childCount)
    }

    @Test
    fun feedAdFillsItsTierAndIsConsumedWhenShown() {
        FeedAds.loadLower(activity, 0, arrayListOf("feed-1"))
        idle()
        val cache = FeedAds.currentAd
        assertNotNull(cache)
        AdLoader.showFeedAd("chat", activity, container, cache) {}
        idle()
        assertEquals(1, container.childCount)
        assertTrue(cache!!.showSuccess)
    }

    @Test
    fun aLowerFeedAdNoLongerReadyIsFetchedAgain() {
        FeedAds.loadLower(activity, 0, arrayListOf("feed-1"))
        idle()
        val stale = FeedAds.lowerAd!!
        // Destroying the mediation manager leaves the cached lower ad no longer ready, so the
        // preload after onSplashStart has to fetch a replacement.
        stale.ad.mediationManager.destroy()
        FeedAds.onSplashStart()
        FeedAds.preloadFromPool(activity)
        // Waits on identity rather than equality: only a different object in lowerAd ends the
        // wait, and idleUntil fails the test after 20 s otherwise.
        idleUntil { FeedAds.lowerAd.let { it != null && it !== stale } }
        assertTrue(FeedAds.lowerAd!!.ad.mediationManager.isReady)
    }

    @Test
    fun interstitialIdsThatAllFailAreTriedOnceEach() {
        // Both the config pool and the named list hold only empty ids, so every load attempt is
        // expected to fail.
        AppConfig2.interstitialAds!!.apply { clear(); addAll(listOf("", "")) }
        InterstitialCache.startPreload(activity)
        InterstitialCache.loadNamed("首页", activity, 0, arrayListOf("", ""))
        Thread.sleep(300)
        val looper = shadowOf(Looper.getMainLooper())
        var steps = 0
        // Runs at most 20 tasks one by one; if the failing ids kept being retried, the queue would
        // not drain and the idle check below would fail.
        while (!looper.isIdle && steps++ < 20) looper.runOneTask()
        assertTrue(looper.isIdle)
    }

    @Test
    fun interstitialIsCachedThenShownAndClosed() {
        InterstitialCache.startPreload(activity)
        Thread.sleep(300)
        idle()
        assertNotNull(InterstitialCache.getCachedAd())
        var closed = false
        AdLoader.showFullScreenVideo("首页", activity, object : IAdInterCallBack() {
            override fun onAdClosed() { closed = true }
        })
        idle()
        assertTrue(closed)
        // Showing consumes the cached ad: the close callback fires during the idle, and the cache
        // is empty afterwards.
        assertNull(InterstitialCache.getCachedAd())
    }
}
