/*
 * Wraps one X5 WebView for a page: attach builds the view, installs its clients, settings and
 * JavaScript bridges, and then subscribes to bus events. Page loads go through loadWithReferer,
 * which fills URL placeholders and sets a session cookie for allowed hosts before loading. Results
 * of native work, such as auth, location permission, calendar and chat, flow back to the page
 * through invokeJs, which calls a named page function with quoted arguments. Each attach draws a
 * new pageTag, and most event handlers act only on events carrying that tag. attach must run
 * before any other call, because webView and webViewClient are lateinit.
 */
package app.web

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.ServerConfig
import app.ad.reward.UrlPlaceholderReplacer
import app.promo.UserSession
import cn.buding.gumpert.common.base.BaseApplication
import cn.buding.gumpert.common.utils.StringUtils
import cn.buding.gumpert.ecommerce.event.TBAuthResultEvent
import cn.buding.gumpert.locaiton.event.LocationChangedEvent
import cn.buding.gumpert.locaiton.event.RequestLocationEvent
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.kwevents.Jump2Chat
import cn.net.mideza.jinbao.kwevents.LotteryEvent
import cn.net.mideza.jinbao.kwevents.OpenAlipay
import cn.net.mideza.jinbao.kwevents.WebAddCalenderRemindEvent
import cn.net.mideza.jinbao.ui.chat.ChatActivity
import cn.net.mideza.jinbao.web.WebViewLifeCycle
import com.alipay.sdk.app.OpenAuthTask
import com.blankj.utilcode.util.LogUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.permissionx.guolindev.PermissionX
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import lib.ad.link.SatelLinkJsBridge
import lib.ad.thirdparty.bridge.ThirdPartyAdJsBridge
import app.lib.core.base.util.AppInfo
import app.lib.core.base.util.AppLogger
import app.common.base.core.ext.view.showBustToast
import lib.ecommerce.bridge.CommissionJsBridge
import app.lib.core.location.CityLocation
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap
import java.util.UUID

/**
 * 1、统一管理WebView的生命周期
 * 2、统一的获取WebView js依赖，如消息发送、跳转等
 * 3、实现URL结果的产品需求逻辑、JS结果的产品需求逻辑
 */
class WebViewHelper : WebViewLifeCycle {
    companion object {
        /**
         * Log tag shared by invokeJs and configureUserAgent.
         */
        const val TAG = "WebViewSettingHelper"

        //需要发送cookie的域名
        const val allowedDomains = "api.service-one.example;tt.service-two.example;tt-test.service-two.example;"
    }

    /**
     * Created anew in every attach; reset, goBack, loadUrl and the rest throw if they are called
     * before attach has set it.
     */
    private lateinit var webView: WebView

    // 负责具体web 交互的元素，业务回调结果可以通过在外部设置函数，再在内部用变量的形式回调
    internal var config: WebViewCallbackImpl = WebViewCallbackImpl()

    //页面TAG标志
    var pageTag: UUID? = null
        private set

    /**
     * Kept so dispatchPendingUrl can route URLs through the same override logic that normal
     * navigation uses.
     */
    private lateinit var webViewClient: WebViewClient //提供WebViewClient

    internal var activity: FragmentActivity? = null

    /**
     * A URL or command queued for dispatchPendingUrl. It is only acted on once initialized is true
     * and it is not blank.
     */
    var pendingUrl = ""

    private var userAgent = ""

    var tag = "111"

    fun reset() {
        // Stops loading, detaches the view from its container and blanks the page and its history.
        // It also drops the activity, tag and callbacks, so a later attach starts clean. The view
        // itself is not destroyed here; destroy does that.
        webView.stopLoading()
        (webView.parent as ViewGroup).removeView(webView)
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        webView.clearHistory()
        activity = null
        pageTag = null
        config = WebViewCallbackImpl()
    }

    fun loadUrl(url: String){
        loadWithReferer(url)
    }

    override fun onPause() {
        webView.onPause()
    }

    override fun onResume() {
        webView.onResume()
    }

    /**
     * Last URL stored through setCurrentUrl. It is used by the "reload" command and as the
     * fallback when the view reports no URL.
     */
    private var currentUrl: String = ""
    /**
     * Set as the final step of attach, so queued commands wait until the view, bridges and event
     * observers all exist.
     */
    private var initialized = false

    internal fun setCurrentUrl(url: String) {
        currentUrl = url
    }

    /**
     * Runs the Alipay account-auth flow using the activity's deep-link scheme, so it needs an
     * attached activity. On success the page's callbackAuthAlipay receives the auth_code as a
     * string; any other result code sends an empty string instead.
     */
    fun startAlipayAuth(authInfo: String) {
        val params = HashMap<String, String>()
        params["url"] = authInfo
        OpenAuthTask(activity)
            .execute(
                activity!!.getString(R.string.deep_ali_scheme), OpenAuthTask.BizType.AccountAuth, params,
                { resultCode, _, result ->
                    if (resultCode == OpenAuthTask.OK) {
                        invokeJs("callbackAuthAlipay", "${result["auth_code"]}")
                    } else {
                        invokeJs("callbackAuthAlipay", "")
                    }
                }, true
            )
    }

    /**
     * Returns true when the WebView consumed the back action by going back in its history. On
     * false the caller handles back itself.
     */
    fun goBack(): Boolean {
        return if (webView.canGoBack()) {
            webView.goBack()
            true
        } else {
            false
        }
    }

    fun dispatchPendingUrl() {
        if (!initialized || StringUtils.isBlank(pendingUrl)) {
            return
        }
        when {
            pendingUrl.startsWith("reload") -> {
                webViewClient.shouldOverrideUrlLoading(webView, currentUrl)
            }
            pendingUrl.startsWith("http://") || pendingUrl.startsWith("https://") -> {
                webViewClient.shouldOverrideUrlLoading(webView, pendingUrl)
            }
            pendingUrl.startsWith("func://") -> {
                invokeJs(pendingUrl.substring("func://".length))
            }
        }
        pendingUrl = ""
    }

    fun reloadCurrentUrl() {
        loadWithReferer(webView.url ?: currentUrl)
    }

    /**
     * Observers are bound to owner, so they stop when that lifecycle ends. All of them are
     * registered once per attach.
     */
    private fun observeEvents(owner: LifecycleOwner) {
        LiveEventBus.get(
            TBAuthResultEvent::class.java
        ).observe(owner) { onTbAuthResult(it) }
        LiveEventBus.get(OpenAlipay::class.java).observe(owner) { onOpenAlipay(it) }
        LiveEventBus.get(LotteryEvent::class.java).observe(owner, this::onLottery)
        LiveEventBus.get(Jump2Chat::class.java).observe(owner, this::onJump2Chat)
        LiveEventBus.get(
            RequestLocationEvent::class.java
        ).observe(owner, this::onRequestLocation)
        LiveEventBus.get(LocationChangedEvent::class.java).observe(owner, this::onLocationChanged)
        LiveEventBus.get(WebAddCalenderRemindEvent::class.java).observe(owner, this::onAddCalenderRemind)
    }

    private fun onAddCalenderRemind(event: WebAddCalenderRemindEvent) {
        // Ignores events from other pages. The calendar entry is only attempted when both calendar
        // permissions are granted, and the toast reports either success or failure.
        if (event.pageTag != pageTag) return
        activity?.let { ac ->
            PermissionX.init(ac)
                .permissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                .request { isAllGranted, _, _ ->
                    val added = isAllGranted && event.calenderEvent.addToCalendar(ac)
                    showBustToast(ac, if (added) "已添加日历提醒" else "添加日历提醒失败，请检查日历权限")
                }
        }
    }

    private fun onTbAuthResult(tbAuthResultEvent: TBAuthResultEvent) {
        LogUtils.d(tbAuthResultEvent.isSuccess.toString(), tbAuthResultEvent.result, tbAuthResultEvent.code.toString())
        // Forwards the result as three string arguments: success flag, result text and code.
        // Example: invokeJs("tbLoginCallback", "true", r, "0").
        if (tbAuthResultEvent.pageTag == pageTag) {
            invokeJs(
                "tbLoginCallback",
                tbAuthResultEvent.isSuccess.toString(),
                tbAuthResultEvent.result,
                tbAuthResultEvent.code.toString()
            )
        }
    }

    private fun onOpenAlipay(openAlipay: OpenAlipay) {
        if (openAlipay.pageTag == pageTag) {
            startAlipayAuth(openAlipay.url)
        }
    }

    /**
     * Unlike the handlers around it, this one does not compare pageTag. Every attached helper
     * therefore calls the page's callbackReward with the number 1.
     */
    private fun onLottery(event: LotteryEvent) {
        invokeJs("callbackReward", "1")
    }

    private fun onJump2Chat(event: Jump2Chat) {
        // Opens the chat screen with the event's chatId under the "id" extra. Nothing happens if
        // the activity is already cleared.
        if (event.pageTag == pageTag) {
            val bundle =
                Bundle()
            bundle.putString("id", event.chatId)
            activity?.let {
                val intent = Intent(
                    it,
                    ChatActivity::class.java
                )
                intent.putExtras(bundle)
                it.startActivity(intent)
            }
        }
    }

    private fun onRequestLocation(event: RequestLocationEvent) {
        if (event.pageTag == pageTag) {
            requestLocationPermission()
        }
    }

    /**
     * Completes a location request started by onLocationPermissionResult; code 1 marks success.
     * This handler also ignores pageTag, so every attached page is told about the change.
     */
    private fun onLocationChanged(event: LocationChangedEvent) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("lng", event.location.longitude)
            jsonObject.put("lat", event.location.latitude)
            jsonObject.put("code", 1)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        invokeJs("getLocationCompletion", jsonObject.toString())
    }

    private fun userAgentSuffix(): String {
        // Example: version name 1.2.3 and code 45 give " weiche__1.2.3/45 PhoneType_" followed by
        // the brand, "; " and the build display string. The leading space separates it from the
        // stock agent.
        return " weiche__" + AppInfo.getAppVersionName(BaseApplication.getInstance()) + "/" +
                AppInfo.getAppVersionCode(BaseApplication.getInstance()) +
                " PhoneType_" + Build.BRAND + "; " + Build.DISPLAY
    }

    private fun initChromeClient() {
        webView.webChromeClient = WebChromeClientImpl(this)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureSettings() {
        val webSettings = webView.settings
        // Records the stock agent string before configureUserAgent changes it.
        userAgent = webSettings.userAgentString
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webSettings.setAllowContentAccess(true)
        webSettings.setAllowFileAccess(true)
        webSettings.databaseEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.setAppCacheEnabled(true)
        webSettings.javaScriptEnabled = true
        webSettings.setBuiltInZoomControls(false)
        webSettings.setLoadWithOverviewMode(true)
        webSettings.pluginState = WebSettings.PluginState.ON
        webSettings.setSupportZoom(false)
        webSettings.setGeolocationEnabled(true)
        webSettings.mediaPlaybackRequiresUserGesture = false
        // Blocks http subresources on https pages.
        webSettings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW
        webSettings.useWideViewPort = true //将图片调整到适合webView的大小
        webSettings.javaScriptCanOpenWindowsAutomatically = true //自动打开窗口
        // File URLs may not read other files or cross-origin content, even though plain file
        // access is on.
        webSettings.setAllowFileAccessFromFileURLs(false)
        webSettings.setAllowUniversalAccessFromFileURLs(false)
        webSettings.loadsImagesAutomatically = true
        // Downloads are not saved in the app; onDownloadStart hands them to another app.
        webView.setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
            onDownloadStart(url, userAgent, contentDisposition, mimeType, contentLength)
        }
    }

    private fun initWebViewClient() {
        // Set before configureSettings and the bridges, so the first load already passes through
        // WebViewClientImpl.
        webViewClient = WebViewClientImpl(this)
        webView.setWebViewClient(webViewClient)
    }

    /**
     * Denial is handled in onLocationPermissionResult. A grant only starts location, and the
     * coordinates arrive later through LocationChangedEvent.
     */
    private fun requestLocationPermission() {
        activity?.let { ac ->
            PermissionX
                .init(ac)
                .permissions(Manifest.permission.ACCESS_FINE_LOCATION)
                .onExplainRequestReason { scope, deniedList ->
                    scope.showRequestReasonDialog(
                        deniedList,
                        "当前服务需要您授予定位权限",
                        "去授权"
                    )
                }
                .request { isAllGranted, grantedList, deniedList ->
                    onLocationPermissionResult(
                        ac,
                        isAllGranted,
                        grantedList,
                        deniedList
                    )
                }
        }
    }

    private fun onLocationPermissionResult(
        activity: FragmentActivity,
        isAllGranted: Boolean,
        grantedList: List<String>,
        deniedList: List<String>
    ) {
        if (isAllGranted) {
            CityLocation.startLocation()
        } else {
            showBustToast(
                activity,
                "无法获取定位权限，可能无法为您提供精准服务\n请前往应用权限设置中手动开启"
            )
            // Same getLocationCompletion payload as onLocationChanged, but with zero coordinates
            // and code -1, so the page can tell a denial apart from a real fix.
            val jsonObject = JSONObject()
            jsonObject.put("lng", 0)
            jsonObject.put("lat", 0)
            jsonObject.put("code", -1)
            invokeJs("getLocationCompletion", jsonObject.toString())
        }
    }

    private fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        //处理下载事件
        val uri = Uri.parse(url)
        // Opens the URL with whichever app handles ACTION_VIEW. Nothing starts if the activity has
        // been cleared.
        val intent = Intent(Intent.ACTION_VIEW, uri)
        activity?.startActivity(intent)
    }

    private fun addJsBridges(activity: Activity) {
        // These three bridges get the page tag, so they are only added when one is set.
        // SatelLinkJsBridge takes no tag and is always added.
        pageTag?.let { tag ->
            webView.addJavascriptInterface(JsBridge(tag), "WeicheJSBridge")
            webView.addJavascriptInterface(
                CommissionJsBridge(activity, tag),
                "CommissionJSBridge"
            )
            webView.addJavascriptInterface(
                ThirdPartyAdJsBridge(
                    tag,
                    activity,
                    AdCallback(this)
                ),
                "ThirdPartyAdJsBridge"
            )
        }
        webView.addJavascriptInterface(
            SatelLinkJsBridge(),
            "SatelLinkJsBridge"
        )
    }

    /**
     * Builds a call to a page function by name. Strings are single-quoted and escaped; other
     * values use toString. Example: invokeJs("f", "a'b", 1) evaluates javascript:f('a\'b',1). With
     * no params the call is f().
     */
    fun invokeJs(method: String, vararg params: Any) {
        val paramsString = StringBuilder()
        var i = 0
        while (i < params.size) {
            if (params[i] is String) {
                paramsString.append("'")
                // 转义反斜杠、引号和换行，避免参数内容破坏或注入脚本
                paramsString.append(
                    (params[i] as String).replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r")
                )
                paramsString.append("'")
            } else {
                paramsString.append(params[i])
            }
            // Only adds a comma between arguments, never after the last one.
            if (i != params.size - 1) {
                paramsString.append(",")
            }
            i++
        }
        AppLogger.d(TAG, "invoke js $method")
        // The result of the script is ignored.
        webView.evaluateJavascript(
            "javascript:$method($paramsString)"
        ) { s: String ->
        }
    }

    fun attach(
        activity: FragmentActivity,
        owner: LifecycleOwner,
        needOriginUa: Boolean,
        webContainer: ViewGroup,
        callback: WebViewCallbackImpl.() -> Unit
    ) {
        // A new tag per attach makes events aimed at an earlier page fail the pageTag checks.
        pageTag = UUID.randomUUID()
        this.activity = activity
        webView = WebView(activity)
        webView.setBackgroundResource(R.color.transparent)
        // Makes the view background fully clear, so the container shows through until the page
        // paints.
        webView.background.alpha = 0
        initWebViewClient()
        configureSettings()
        initChromeClient()
        webContainer.addView(webView)
        // Runs the caller's setup on config before the bridges and observers exist that may use
        // it.
        callback(config)
        addJsBridges(activity)
        configureUserAgent(needOriginUa)
        observeEvents(owner)
        // Last step, so dispatchPendingUrl only acts on a fully wired view.
        initialized = true
    }

    private fun configureUserAgent(needOriginUa: Boolean) {
        val webSettings = webView.settings

        if (!needOriginUa) {
            // Either appends the app suffix or keeps only the text before the first "MQQBrowser/".
            // If that marker is absent, split returns the whole string unchanged.
            webSettings.userAgentString = webSettings.userAgentString + userAgentSuffix()
        } else {
            webSettings.userAgentString = webSettings.userAgentString.split("MQQBrowser/")[0]
        }
        AppLogger.d(TAG, "USERAGENT: " + webSettings.userAgentString)
    }

    internal fun loadWithReferer(responseUrl: String) {
        // Placeholders are filled first, and a blank result loads nothing.
        val url = UrlPlaceholderReplacer.INSTANCE.replacePlaceholders(responseUrl)
        if (StringUtils.isBlank(url)) return
        // Sets the cookie before loadUrl so this request already carries it.
        syncCookies(url)
        val extraHeaders = HashMap<String, String>()
        // Sends the page being left as Referer; on the very first load the value is empty.
        extraHeaders["Referer"] = webView.url ?: ""
        webView.loadUrl(url, extraHeaders)
    }

    private fun syncCookies(url: String) {
        val host = Uri.parse(url).host ?: return
        if (StringUtils.isBlank(host)) return
        // Example: with base host api.example, the list holds the three fixed hosts plus
        // api.example. The trailing empty entry is dropped.
        val allowedDomainList = (allowedDomains + Uri.parse(ServerConfig.baseUrl).host).split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (domain in allowedDomainList) {
            // Matches the host itself or any subdomain of it. For example,
            // m.tt.service-two.example matches tt.service-two.example, but xtt.service-two.example
            // does not, because of the required dot.
            if (host.equals(domain, ignoreCase = true) || host.endsWith(".$domain", ignoreCase = true)) {
                // The cookie is scoped to the exact request host, not to the matched list entry.
                // The loop stops at the first match.
                val cookieDomain = ";domain=$host"
                CookieManager.getInstance().setCookie(
                    url,
                    "__vcard_sid__=" + UserSession.sid + ";path=/" + cookieDomain
                )
                return
            }
        }
    }

    fun destroy() {
        // Runs reset first so the view is out of its container and blank before it is destroyed.
        // Session cookies are also cleared, including the sid cookie set by syncCookies.
        reset()
        webView.removeAllViews()
        CookieManager.getInstance().removeSessionCookie()
        webView.destroy()
    }
}
