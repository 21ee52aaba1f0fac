/*
 * Splash screen that reads a redirect URL and a hot-boot flag from its launching intent and shows
 * the user agreement dialog before the Lottie animation on first use. After an AppConfigReadyEvent
 * arrives, it preloads several kinds of ads and loads the splash ad into fl_ad with a
 * SplashAdCallback. Moving on goes through the companion's proceedToNext, which calls the private
 * navigateNext.
 */
package cn.net.mideza.jinbao.ui.splash

import android.content.Intent
import app.client.main.base.AgreementChecker
import app.ad.feed.AdLoader
import app.ad.feed.BannerManager
import app.ad.feed.InterstitialCache
import app.ad.feed.RewardAdCache
import app.obvitro.ObviTroConfig
import app.splash.SplashAdCallback
import app.splash.SplashAnimationListener
import app.agreement.UserAgreementDialog
import app.promo.AppConfig2
import app.ad.reward.UrlPlaceholderReplacer
import app.ad.feed.FeedAds
import app.base.common.util.prefs.store.PermissionStore
import app.lib.core.base.util.AppInfo
import app.lib.common.base.util.ext.show
import cn.buding.gumpert.common.utils.StringUtils
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.kwconsts.obvitro.AdPosition
import cn.net.mideza.jinbao.kwevents.AppConfigReadyEvent
import cn.net.mideza.jinbao.ui.BaseAppActivity
import cn.net.mideza.jinbao.ui.guide.GuideActivity
import cn.net.mideza.jinbao.ui.main.NewMainActivity
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_splash.*

class SplashActivity : BaseAppActivity() {

    override fun getTargetActivityClass(): Class<*>? {
        return null
    }

    // Set in bindData: true only when redirectUrl is non-blank.
    var needRedirect: Boolean = false
    var isHotBoot: Boolean = false
    var redirectUrl: String = ""

    override fun getPageName() = "开机屏"

    override fun needGray() = true

    override fun initImmersionBar() {
        UrlPlaceholderReplacer.INSTANCE.updateStatusBarHeight(this)
        // 状态栏使用深色字体
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
    }

    override fun getLayoutId() = R.layout.activity_splash

    override fun bindData() {
        // A missing extra becomes an empty string, so needRedirect ends up false.
        val dataURL = intent.getStringExtra(EXTRA_REDIRECT_URL)
        redirectUrl = dataURL ?: ""
        needRedirect = !StringUtils.isBlank(redirectUrl)

        // The observer is bound to this activity's lifecycle. Each delivered event repeats the ad
        // preloads and loads the splash ad again.
        LiveEventBus.get(AppConfigReadyEvent::class.java).observe(this) {
            // 服务端配置加载成功
            lottie_splash.clearAnimation()

            // 预加载各类广告
            RewardAdCache.preload(this)
            BannerManager.loadBanners(this)
            FeedAds.preloadFromPool(this)
            // Interstitials are preloaded only when the promo config enables them. The other ad
            // kinds always preload.
            if(AppConfig2.isInterstitialEnabled()){
                InterstitialCache.startPreload(this)
            }

            loadSplashAd()
        }
    }

    private fun navigateNext() {
        // On a hot boot the splash just finishes and reveals the existing task. Only a cold boot
        // opens the main screen, or the guide once for each version, which opens the tab host.
        if (!isHotBoot) {
            // The default of 0 means the guide opens whenever no guide version has been stored.
            // For example, a stored 0 against version code 12 opens the guide; a stored 12 opens
            // the main screen.
            if (PermissionStore.getValue(this, GuideActivity.PREF_KEY_LAST_GUIDE_VERSION, 0) != AppInfo.getAppVersionCode(this)) {
                startActivity(Intent(this, GuideActivity::class.java))
                finish()
                return
            }
            openMainActivity()
        } else {
            finish()
        }
    }

    private fun openMainActivity() {
        val intent = Intent(this, NewMainActivity::class.java)
        // Together with CLEAR_TOP, an existing NewMainActivity in the task is reused and
        // everything above it is cleared, so no second instance is stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The receiver must read the key "mIsHotBoot", not EXTRA_IS_HOT_BOOT.
        intent.putExtra("mIsHotBoot", isHotBoot)
        startActivity(intent)
        finish()
    }

    override fun initView() {
        // When the extra is absent, the launch is treated as a cold boot.
        isHotBoot = intent.getBooleanExtra(EXTRA_IS_HOT_BOOT, false)

        if (AgreementChecker.isAgreed(this)) {
            // 已经同意过用户协议，可直接启动Lottie动画
            startSplashAnimation()
        } else {
            // 弹出用户协议
            showAgreementDialog()
        }
    }

    private fun startSplashAnimation() {
        lottie_splash.playAnimation()
        lottie_splash.addAnimatorListener(SplashAnimationListener())
        FeedAds.onSplashStart()
    }

    companion object {
        const val EXTRA_REDIRECT_URL = "EXTRA_REDIRECT_URL"
        @JvmStatic
        fun proceedToNext(activity: SplashActivity) {
            // 这里实现页面跳转逻辑
            activity.navigateNext()
        }
        const val EXTRA_IS_HOT_BOOT = "extra_is_hot_boot"
    }

    /**
     * 加载开屏广告
     */
    private fun loadSplashAd() {
        // The container is made visible before loading so the ad has a place to render.
        fl_ad.show()

        AdLoader.loadSplashAd("启动页", this, "123", ObviTroConfig.getAdPositionName(
            AdPosition.SPLASH), fl_ad, SplashAdCallback(this))
    }

    /**
     * 用户协议弹窗
     */
    private fun showAgreementDialog() {
        val dialog = UserAgreementDialog(this)
        // This runs on every dismissal, so the agreement is recorded however the dialog was
        // closed.
        dialog.setOnDismissListener {
            //用户协议操作完毕，记录已经同意
            AgreementChecker.setAgreed(this)
            // 启动Lottie动画
            startSplashAnimation()
        }
        dialog.show()
    }
}
