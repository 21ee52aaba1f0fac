/*
 * Hosts a web page in a pooled WebViewHelper and connects it to the rest of the app. The page is
 * loaded from intent extras, and the helper's callbacks drive the progress bar, error view, title,
 * full-screen mode, external-app routing and file picking. Page-originated events come in over
 * LiveEventBus and trigger ads, withdrawal dialogs, sharing, reloads or closing. Results go back
 * to the page as JavaScript calls through the same helper. The helper is taken from the pool when
 * the activity is constructed and reset in onDestroy.
 */
package cn.net.mideza.jinbao.ui.web

import android.app.Activity
import android.net.Uri
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import cn.buding.gumpert.advertisment.event.ShowRewardedVideoAdEvent
import cn.buding.gumpert.advertisment.thirdparty.ad.video.SdkVideoAdStateErrorInfo
import cn.buding.gumpert.advertisment.thirdparty.ad.video.SdkVideoAdStateInfo
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.kwconsts.obvitro.AdPosition
import cn.net.mideza.jinbao.kwevents.CloseWebPageEvent
import cn.net.mideza.jinbao.kwevents.ConfigThePageEvent
import cn.net.mideza.jinbao.kwevents.RefreshWebPageEvent
import cn.net.mideza.jinbao.kwevents.ShowInterstitialAdEvent
import cn.net.mideza.jinbao.kwevents.UpDataEvent
import cn.net.mideza.jinbao.kwevents.UserLoginEvent
import cn.net.mideza.jinbao.kwevents.UserLogoutEvent
import cn.net.mideza.jinbao.kwevents.WebPageOpenEvent
import cn.net.mideza.jinbao.kwevents.WebShareContentUpdateEvent
import cn.net.mideza.jinbao.kwevents.WebViewBackInterceptEvent
import cn.net.mideza.jinbao.kwevents.Withdrawals
import cn.net.mideza.jinbao.model.beans.WebShareContent
import cn.net.mideza.jinbao.ui.BaseAppActivity
import cn.net.mideza.jinbao.utils.JinBaoRouter
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.umeng.socialize.ShareAction
import kotlinx.android.synthetic.main.activity_webview.*
import app.ad.feed.AdLoader
import app.obvitro.ObviTroConfig
import app.ad.reward.ShareActionBuilder
import app.ad.reward.ShareHelper
import app.home.dialog.AliWalletSuccessDialog
import app.home.dialog.LoadingVideoDialog
import app.home.dialog.WxWalletSuccessDialog
import app.reward.RewardVideoCallback
import app.reward.WebRewardCallback
import app.web.WebViewHelper
import app.web.WebViewPool
import core.base.util.JsonUtil
import modules.framework.base.support.utils.view.ViewVisibility

class WebViewActivity : BaseAppActivity() {

    companion object {
        const val EXTRA_URL = "EXTRA_URL"
        const val EXTRA_TITLE = "EXTRA_TITLE"
        const val EXTRA_ORIGIN_URI = "EXTRA_ORIGIN_URI"
        const val EXTRA_NEED_ORIGIN_UA = "EXTRA_NEED_ORIGIN_UA"
        const val EXTRA_NEED_FULL_SCREEN = "EXTRA_NEED_FULL_SCREEN"

        /**
         * Static entry point for code outside this class. JvmOverloads also generates a
         * two-argument overload that passes a null error.
         */
        @JvmStatic
        @JvmOverloads
        fun forwardRewardedVideoState(activity: WebViewActivity, state: Int, info: SdkVideoAdStateErrorInfo? = null) {
            activity.callbackRewardedVideoAd(state, info)
        }
    }

    /**
     * Time of the last back press that was not treated as a quick second press. onBackPressed uses
     * it to detect double presses.
     */
    private var lastBackPressTime = 0L
    /**
     * Obtained when the activity is constructed, so it already exists when bindData and initView
     * call into it.
     */
    private val webController: WebViewHelper = WebViewPool.obtain()
    /**
     * Set only by WebViewBackInterceptEvent. While true, back presses are handed to the page's
     * JavaScript instead of navigating.
     */
    private var needIntercept = false

    private var shareAction: ShareAction? = null

    private var nativeAd: TTNativeExpressAd? = null
    private var loadingDialog: LoadingVideoDialog? = null

    private var url: String = ""

    /**
     * Each observer is tied to this activity's lifecycle, so events are delivered only while the
     * activity is alive.
     */
    override fun bindData() {
        intent.getStringExtra(EXTRA_URL)?.let {
            url = it
            webController.loadUrl(it)
        }
        intent.getStringExtra(EXTRA_ORIGIN_URI)?.let {
            LiveEventBus.get(WebPageOpenEvent::class.java).post(WebPageOpenEvent(it))
        }
        intent.getStringExtra(EXTRA_TITLE)?.let {
            tv_title.text = it
        }
        LiveEventBus.get(UserLoginEvent::class.java).observe(this) {
            onUserLogin(it)
        }
        LiveEventBus.get(UserLogoutEvent::class.java).observe(this) {
            onUserLogout(it)
        }
        LiveEventBus.get(ShowInterstitialAdEvent::class.java).observe(this) {
            onShowInterstitialAd(it)
        }
        LiveEventBus.get(Withdrawals::class.java).observe(this) {
            onWithdrawals(it)
        }
        LiveEventBus.get(ShowRewardedVideoAdEvent::class.java).observe(this) {
            onShowRewardedVideoAd(it)
        }
        LiveEventBus.get(WebViewBackInterceptEvent::class.java).observe(this) {
            onWebViewBackIntercept(it)
        }
        LiveEventBus.get(WebShareContentUpdateEvent::class.java).observe(this) {
            onShareContentUpdate(it)
        }
        LiveEventBus.get(RefreshWebPageEvent::class.java).observe(this) {
            onRefreshWebPage(it)
        }
        LiveEventBus.get(ConfigThePageEvent::class.java).observe(this) {
            onConfigThePage(it)
        }
        LiveEventBus.get(CloseWebPageEvent::class.java).observe(this) {
            onCloseWebPage(it)
        }
    }

    override fun initView() {
        iv_close.setOnClickListener(this::onCloseClick)
        val isFullScreen = intent.getBooleanExtra(EXTRA_NEED_FULL_SCREEN, false)
        setFullScreen(isFullScreen)

        loadNativeAd()
        initWebView()
    }

    private fun initWebView() {
        val isOriginUa = intent.getBooleanExtra(EXTRA_NEED_ORIGIN_UA, false)

        // The lambda configures the helper's callbacks, which update this activity's views as the
        // page loads.
        webController.attach(
            this, this, isOriginUa, webview_container
        ) {
            setOnPageStarted {
                ViewVisibility.show(progress_bar)
                ViewVisibility.hide(error_container)
            }
            setOnPageFinished {
                ViewVisibility.hide(progress_bar)
            }
            setOnError {
                ViewVisibility.hide(progress_bar)
                ViewVisibility.show(error_container)
            }
            setOnTitle {
                tv_title.text = it
            }
            setOnFullscreen {
                setFullScreen(it)
            }
            // Links the helper hands off are opened through the router with resultLauncher;
            // returning from that app dispatches the helper's pending URL.
            setOnUrlLoading { uri, _ ->
                resultLauncher.launch(JinBaoRouter.routeToOtherApp(this@WebViewActivity, uri))
            }
            setOnProgress {
                progress_bar.progress = it
            }
            setOnFileChooser { callback, fileParams ->
                openFileChooser(callback, fileParams)
            }
        }

        iv_back.setOnClickListener(this::onBackButtonClick)
    }

    /**
     * A loaded ad is kept only for the withdrawal dialogs. The failure callback is empty, so
     * nativeAd keeps its previous value, or null.
     */
    private fun loadNativeAd() {
        AdLoader.loadBannerExpressAd(
            this,
            "123",
            ObviTroConfig.getAdPositionName(AdPosition.BANNER),
            250, null,
            { ads ->
                setNativeAd(ads)
            }) {

        }
    }

    override fun onBackPressed() {
        // An intercepting page consumes every back press, including the double-press exit.
        if (handleBackIntercept()) return

        val thisTime = System.currentTimeMillis()
        val duration = thisTime - lastBackPressTime
        // Example: a press at 1000 ms goes back in web history and records 1000; a press at 1300
        // ms gives a duration of 300 ms, which is under 500, so the activity closes.
        if (duration < 500) {
            super.onBackPressed()
        } else {
            lastBackPressTime = thisTime
            if (webController.goBack()) {
                ViewVisibility.show(iv_close)
            } else {
                // With no web history left, the activity closes and reports RESULT_OK to its
                // caller.
                setResult(Activity.RESULT_OK)
                super.onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        webController.reset()

        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        webController.onPause()
    }

    override fun onResume() {
        super.onResume()
        webController.onResume()
    }

    /**
     * 处理返回的逻辑，返回true则表示已经处理完毕
     */
    private fun handleBackIntercept(): Boolean {
        // Returns true after asking the page to handle the back action itself; returns false to
        // let normal back handling run.
        when (needIntercept) {
            true -> {
                webController.invokeJs("clickBackEvent")
                return true
            }
            else -> {
                return false
            }
        }
    }

    fun dismissLoadingDialog() {
        // The comparison with true is false while the dialog is null, so a dialog that was never
        // created is not touched.
        if (true == loadingDialog?.isShowing) {
            loadingDialog?.dismiss()
        }
    }


    /**
     * The dialog is created once and reused on later calls. It is shown before a rewarded video
     * starts.
     */
    fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingVideoDialog(this)
        }
        loadingDialog?.show()
    }

    private fun onBackButtonClick(v: View) {
        onBackPressed()
    }

    /**
     * Calls the superclass directly, which skips both the page's back intercept and web history.
     */
    private fun onCloseClick(v: View) {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    /**
     * Registered during property initialization, which is before the activity starts, as
     * registerForActivityResult requires.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onActivityResult(it)
        }

    /**
     * GetContent takes a MIME type string and returns one Uri, or null when the user cancels.
     */
    private var getContentLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent(),
            ActivityResultCallback { uri: Uri? -> onFileChosen(uri) })

    /**
     * 设置全屏属性
     */
    private fun setFullScreen(isFullScreen: Boolean) {
        // The full-screen branch hides the title bar and reapplies the immersion bar with a dark
        // status-bar font. The other branch shows the title bar and restores the default immersion
        // bar setup.
        if (isFullScreen) {
            ViewVisibility.hide(title_container)
            ImmersionBar.with(this).reset()
            ImmersionBar.with(this).statusBarDarkFont(true).init()
        } else {
            ViewVisibility.show(title_container)

            ImmersionBar.with(this).reset()
            initImmersionBar()
        }
    }


    override fun needImmersionBar(): Boolean {
        return false
    }

    /**
     * The result content is ignored; returning from the other app is only a signal to continue
     * with the pending URL.
     */
    private fun onActivityResult(result: ActivityResult) {
        webController.dispatchPendingUrl()
    }

    private fun onUserLogin(event: UserLoginEvent) {
        webController.reloadCurrentUrl()
    }

    private fun onUserLogout(event: UserLogoutEvent) {
        webController.reloadCurrentUrl()
    }

    /**
     * Events from other pages are ignored. A blank adId shows a full-screen video without an id;
     * otherwise the video is loaded by that adId.
     */
    private fun onShowInterstitialAd(event: ShowInterstitialAdEvent) {
        if (event.pageTag == webController.pageTag && event.adId.isBlank()) {
            AdLoader.showFullScreenVideo("Web界面", this, RewardVideoCallback())
        } else if (event.pageTag == webController.pageTag) {
            AdLoader.loadFullScreenVideoByName(
                "Web界面", this, event.adId,
                RewardVideoCallback()
            )
        }
    }

    /**
     * Before showing a dialog, an UpDataEvent is posted. Type 1 selects the Ali wallet dialog and
     * any other type selects the Wx dialog. Each dialog gets the cached ad and loads a new banner
     * when dismissed, so the next dialog has a fresh one.
     */
    private fun onWithdrawals(withdrawals: Withdrawals) {
        if (withdrawals.pageTag == webController.pageTag) {
            LiveEventBus.get(UpDataEvent::class.java).post(UpDataEvent())
            if (withdrawals.type == 1) {
                val dialog = AliWalletSuccessDialog(this, withdrawals.money, withdrawals.url)
                    .setExpressAd(nativeAd)
                    .setOnDismissAction {
                        loadNativeAd()
                    }
                dialog.show()
            } else {
                val dialog = WxWalletSuccessDialog(this, withdrawals.money, withdrawals.url)
                    .setExpressAd(nativeAd)
                    .setOnDismissAction {
                        loadNativeAd()
                    }
                dialog.show()
            }
        }
    }
    /**
     * The empty string is passed as the ad id; the result reaches the page through
     * callbackRewardedVideoAd.
     */
    private fun onShowRewardedVideoAd(event: ShowRewardedVideoAdEvent) {
        if (event.pageTag == webController.pageTag) {
            showLoadingDialog()
            AdLoader.showRewardVideo(
                "Web页面", "", this, WebRewardCallback(this)
            )
        }
    }

    /**
     * goBackNow runs the back action right after the flag is updated, so a cleared flag lets this
     * press navigate.
     */
    private fun onWebViewBackIntercept(event: WebViewBackInterceptEvent) {
        if (event.pageTag == webController.pageTag) {
            needIntercept = event.needIntercept
            if (event.goBackNow) {
                onBackPressed()
            }
        }
    }

    private fun onShareContentUpdate(event: WebShareContentUpdateEvent) {
        if (event.pageTag == webController.pageTag) {
            setupShare(event.webShareContent, event.shareNow)
        }
    }

    /**
     * Matches on tag, not pageTag. Refresh and close events address a page by the id that
     * ConfigThePageEvent assigned to it.
     */
    private fun onRefreshWebPage(event: RefreshWebPageEvent) {
        if (webController.tag == event.pageID) {
            webController.reloadCurrentUrl()
        }
    }

    private fun onConfigThePage(event: ConfigThePageEvent) {
        if (event.pageTag == webController.pageTag) {
            webController.tag = event.pageID
        }
    }

    private fun onCloseWebPage(event: CloseWebPageEvent) {
        if (webController.tag == event.pageID) {
            finish()
        }
    }

    /**
     * A later update replaces the stored share action, and the share button then uses the newest
     * content.
     */
    private fun setupShare(content: WebShareContent, shareNow: Boolean) {
        ViewVisibility.show(iv_share)
        shareAction =
            ShareActionBuilder.buildShareAction(
                this, content
            )
        iv_share.setOnClickListener(this::onShareClick)

        if (shareNow) {
            shareAction?.let { ShareHelper.INSTANCE.showShareDialog(it, supportFragmentManager) }
        }
    }

    private fun onShareClick(v: View) {
        shareAction?.let { ShareHelper.INSTANCE.showShareDialog(it, supportFragmentManager) }
    }


    /**
     * A cancelled pick still calls back with an empty array, so the page's chooser request
     * completes.
     */
    private fun onFileChosen(uri: Uri?) {
        if (uri != null) {
            filePathCallback?.onReceiveValue(arrayOf(uri))
        } else {
            filePathCallback?.onReceiveValue(emptyArray())
        }
    }

    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Keeps the callback until the picker result arrives; only the most recent request's callback
     * is stored.
     */
    private fun openFileChooser(callback: ValueCallback<Array<Uri>>, params: WebChromeClient.FileChooserParams) {
        filePathCallback = callback
        val acceptTypes = params.acceptTypes?.get(0).takeIf {
            !it.isNullOrEmpty()
        } ?: "*/*"
        getContentLauncher.launch(acceptTypes)
    }

    private fun setNativeAd(ad: TTNativeExpressAd) {
        nativeAd = ad
    }

    private fun callbackRewardedVideoAd(
        state: Int,
        info: SdkVideoAdStateErrorInfo? = null
    ) {
        // Wraps the state with the fixed first value 0 and attaches the error when one is given,
        // then sends the object as JSON to the page function.
        val infoBean = SdkVideoAdStateInfo(0, state)
        info?.let {
            infoBean.error = it
        }
        webController.invokeJs("callbackShowRewardedVideoAd", JsonUtil.toJson(infoBean))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_webview
    }

    override fun getPageName(): String {
        return "Web页"
    }
}
