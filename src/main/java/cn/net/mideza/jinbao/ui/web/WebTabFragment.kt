/*
 * Shows a web page inside a tab using a WebViewHelper that is borrowed from WebViewPool in
 * onViewCreated, attached to the webview_container and pointed at mUrl, then handed back to the
 * pool in onDestroyView. Pause and resume are passed on to the helper, and page callbacks switch
 * between the loading overlay, the error view and the progress text. Observers registered in
 * bindData reload or redirect the page on account, user-info and city events. They also start
 * reward videos or share dialogs when an event's page tag matches this page. The URL and tag are
 * set from outside, and mUrl survives instance-state restoration.
 */
package cn.net.mideza.jinbao.ui.web

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.Lifecycle
import app.ad.feed.AdLoader
import app.ad.reward.ShareActionBuilder
import app.ad.reward.ShareHelper
import app.reward.WebTabRewardAdCallback
import app.web.WebViewHelper
import app.web.WebViewPool
import cn.buding.gumpert.advertisment.event.ShowRewardedVideoAdEvent
import cn.buding.gumpert.advertisment.thirdparty.ad.video.SdkVideoAdStateErrorInfo
import cn.buding.gumpert.advertisment.thirdparty.ad.video.SdkVideoAdStateInfo
import cn.buding.gumpert.locaiton.event.SelectedCityChangedEvent
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.kwevents.RefreshWebPageEvent
import cn.net.mideza.jinbao.kwevents.UserInfoChangedEvent
import cn.net.mideza.jinbao.kwevents.UserLoginEvent
import cn.net.mideza.jinbao.kwevents.UserLogoutEvent
import cn.net.mideza.jinbao.kwevents.WebReloadThePageEvent
import cn.net.mideza.jinbao.kwevents.WebShareContentUpdateEvent
import cn.net.mideza.jinbao.ui.BaseAppFragment
import cn.net.mideza.jinbao.utils.JinBaoRouter
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import app.lib.core.base.util.AppLogger
import core.base.util.JsonUtil
import app.lib.common.base.util.ext.hide
import app.lib.common.base.util.ext.show

/**
 * WebTabFragment 页面容器
 */
class WebTabFragment : BaseAppFragment() {

    /**
     * Taken from the pool when the view is created and returned in onDestroyView.
     */
    private lateinit var mWebViewDelegate: WebViewHelper

    /**
     * Reading this before onViewCreated has assigned the lateinit field throws
     * UninitializedPropertyAccessException.
     */
    val webViewDelegate: WebViewHelper
        get() = mWebViewDelegate

    companion object {
        /**
         * Bundle key that onSaveInstanceState writes mUrl under and onCreate reads back.
         */
        const val RESTORE_URL = "RESTORE_URL"
    }

    /**
     * URL loaded by initWebView and by the error-view retry; it comes from setUrl or from saved
     * state.
     */
    private var mUrl: String = ""
    /*标签*/
    private var mTag: String = ""

    /**
     * 跳出到其他页面，返回后通知 WebView
     */
    private val jumpOutContract: ActivityResultLauncher<Intent> =
        // Registered as the fragment is made, since registering once it is created throws. Runs
        // whatever the result code of the opened screen, so the WebView can continue with its
        // pending URL.
        registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> mWebViewDelegate.dispatchPendingUrl() }

    override fun getLayoutId(): Int = R.layout.fragment_web_tab

    override fun getPageName(): String = "权益卡Tab页"

    override fun needImmersionBar() = false


    override fun bindData() {
        initEventListener()
    }

    override fun initView() {
        // The loading overlay is visible from the start; the page-started callback shows it again
        // and progress of 80 or more hides it.
        requireView().findViewById<View>(R.id.loading_container)
            .findViewById<ContentLoadingProgressBar>(R.id.progress_bar).show()
        requireView().findViewById<View>(R.id.loading_container).show()
        // Tapping the error view retries with mUrl, not with whatever URL an event last loaded,
        // and swaps the error view back to the loading overlay.
        requireView().findViewById<View>(R.id.error_container).setOnClickListener {

            mWebViewDelegate.loadUrl(mUrl)
            requireView().findViewById<View>(R.id.loading_container).show()
            requireView().findViewById<View>(R.id.error_container).hide()


        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a restored non-null value is used, so after recreation it replaces anything setUrl
        // stored earlier; the cast matches the putString in onSaveInstanceState.
        val restoreUrl = savedInstanceState?.get(RESTORE_URL)
        if (restoreUrl != null) {
            mUrl = restoreUrl as String
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The helper goes back to the pool here, and a fresh one is obtained in the next
        // onViewCreated.
        WebViewPool.release(mWebViewDelegate)
        AppLogger.log("AppWebViewPool", "onDestroyView $mWebViewDelegate")
    }

    override fun onPause() {
        super.onPause()
        mWebViewDelegate.onPause()
        AppLogger.log("AppWebViewPool", "onPause $mWebViewDelegate")
    }

    override fun onResume() {
        super.onResume()
        mWebViewDelegate.onResume()
        // The dark status-bar font is applied on every resume, since needImmersionBar returns
        // false for this page.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        AppLogger.log("AppWebViewPool", "onResume $mWebViewDelegate")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(RESTORE_URL, mUrl)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before initWebView, which attaches and loads through this field.
        mWebViewDelegate = WebViewPool.obtain()
        initWebView()
        AppLogger.log("AppWebViewPool", "onViewCreated $mWebViewDelegate")

    }

    private fun initEventListener() {
        // Each observer is bound to this fragment's lifecycle through observe(this).
        LiveEventBus.get(UserLoginEvent::class.java).observe(this) {
            // 监听登录
            mWebViewDelegate.reloadCurrentUrl()
        }

        LiveEventBus.get(UserLogoutEvent::class.java).observe(this) {
            // 监听退出登录
            mWebViewDelegate.reloadCurrentUrl()
        }

        LiveEventBus.get(UserInfoChangedEvent::class.java).observe(this) {
            // 监听用户信息 变化
            mWebViewDelegate.reloadCurrentUrl()
        }

        LiveEventBus.get(WebReloadThePageEvent::class.java)
            .observe(this) {
                // Events for another tab, or with an empty url, are ignored; the new url is loaded
                // without updating mUrl.
                if (mTag == it.tag && it.url.isNotEmpty()) {
                    mWebViewDelegate.loadUrl(it.url)
                }
            }

        LiveEventBus.get(RefreshWebPageEvent::class.java).observe(this) {
            // 监听页面刷新
            if (mWebViewDelegate.tag == it.pageID) {
                mWebViewDelegate.reloadCurrentUrl()
            }
        }

        LiveEventBus.get(ShowRewardedVideoAdEvent::class.java).observe(this) {
            // 监听播放广告    H5 -> Native 交互
            if (it.pageTag == mWebViewDelegate.pageTag) {
                val activity = requireActivity()
                AdLoader.showRewardVideo("Web页面", "", activity, WebTabRewardAdCallback(this))
            }
        }

        LiveEventBus.get(SelectedCityChangedEvent::class.java).observe(this) {
            mWebViewDelegate.reloadCurrentUrl()
        }

        LiveEventBus.get(WebShareContentUpdateEvent::class.java)
            .observe(this) {
                // Share updates addressed to another page are dropped.
                if (it.pageTag != mWebViewDelegate.pageTag) {
                    return@observe
                }
                activity?.let { activity ->
                    if (it.shareNow && lifecycle.currentState == Lifecycle.State.RESUMED) {
                        val shareAction =
                            ShareActionBuilder.buildShareAction(activity, it.webShareContent);
                        ShareHelper.INSTANCE.showShareDialog(shareAction, childFragmentManager)
                    }
                }
            }
    }

    private fun initWebView() {

        AppLogger.log("WebTabFragment", "initWebView : $this" + "  Url : " + mUrl)
        // With no activity attached, the WebView is neither attached nor loaded.
        activity?.let { activity ->
            mWebViewDelegate.attach(
                activity, this, false,
                webContainer = requireView().findViewById(R.id.webview_container)
            ) {
                // Each new page start shows the loading overlay and its spinner, and hides any
                // earlier error.
                setOnPageStarted {
                    requireView().findViewById<View>(R.id.loading_container)?.show()
                    requireView().findViewById<View>(R.id.loading_container)
                        ?.findViewById<ContentLoadingProgressBar>(R.id.progress_bar)?.show()
                    requireView().findViewById<View>(R.id.error_container)?.hide()
                }
                // The error view shown here is the clickable retry set up in initView.
                setOnError {
                    requireView().findViewById<View>(R.id.error_container)?.show()
                    requireView().findViewById<View>(R.id.loading_container)?.hide()
                }
                setOnPageFinished {
                    requireView().findViewById<View>(R.id.error_container)?.hide()
                }
                // Intercepted URLs are turned into an Intent by JinBaoRouter and launched through
                // jumpOutContract, whose result calls dispatchPendingUrl.
                setOnUrlLoading { uri, _ ->
                    requireActivity().let {
                        val targetIntent = JinBaoRouter.buildIntent(it, uri);
                        jumpOutContract.launch(targetIntent);
                    }
                }
                setOnProgress {
                    // With the threshold of 80, progress 85 hides the overlay while the text reads
                    // "85"; at 40 the overlay stays and the text reads "40".
                    if (it >= 80) {
                        requireView().findViewById<View>(R.id.loading_container)
                            ?.findViewById<ContentLoadingProgressBar>(R.id.progress_bar)
                            ?.hide()
                        requireView().findViewById<View>(R.id.loading_container)?.hide()
                    }
                    //显示进度
                    requireView().findViewById<TextView>(R.id.tv_progress)?.text = "$it"
                }
            }
            mWebViewDelegate.loadUrl(mUrl)
            AppLogger.log("WebTabFragment", "startLoadPage : $this" + "  Url : " + mUrl)

        }
    }


    /**
     * H5 JS 对接，广告状态通知页面
     */
    fun invokeVideoStateJs(state: Int, errorInfo: SdkVideoAdStateErrorInfo? = null) {
        // The state is wrapped with a first value of 0, and the error is attached only when one is
        // given. The object is then sent as JSON to the page's callbackShowRewardedVideoAd
        // function.
        SdkVideoAdStateInfo(0, state).apply {
            errorInfo?.let {
                this.error = it
            }
            mWebViewDelegate.invokeJs("callbackShowRewardedVideoAd", JsonUtil.toJson(this))
        }
    }

    /**
     * Takes effect on the next initWebView or error retry, not on a page already loaded.
     */
    fun setUrl(url: String) {
        this.mUrl = url;
    }

    /**
     * Compared with WebReloadThePageEvent.tag to pick which tab an event redirects.
     */
    fun setTag(tag: String) {
        this.mTag = tag;
    }
}
