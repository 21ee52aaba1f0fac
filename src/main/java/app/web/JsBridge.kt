/*
 * Lets JavaScript in a WebView call into the app through methods marked @JavascriptInterface. Most
 * methods only wrap their arguments, plus this bridge's pageTag, into an event posted on
 * LiveEventBus, and subscribers elsewhere do the work. A few act directly: they open system
 * settings, launch a mini program, refresh or end the user session, or start navigation. Getters
 * return plain strings at once. WebView calls these methods on a background thread, so work that
 * needs the UI is moved to Dispatchers.Main through AppScope.
 */
package app.web

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.webkit.JavascriptInterface

import cn.buding.gumpert.common.base.BaseApplication
import cn.buding.gumpert.common.utils.StringUtils
import cn.buding.gumpert.locaiton.event.RequestLocationEvent
import cn.net.mideza.jinbao.kwconsts.Flavors
import cn.net.mideza.jinbao.kwevents.Behavioral
import cn.net.mideza.jinbao.kwevents.CloseWebPageEvent
import cn.net.mideza.jinbao.kwevents.ConfigThePageEvent
import cn.net.mideza.jinbao.kwevents.Jump2Chat
import cn.net.mideza.jinbao.kwevents.OpenAlipay
import cn.net.mideza.jinbao.kwevents.RefreshWebPageEvent
import cn.net.mideza.jinbao.kwevents.RewardSuccessEvent
import cn.net.mideza.jinbao.kwevents.ShowInterstitialAdEvent
import cn.net.mideza.jinbao.kwevents.UpDataEvent
import cn.net.mideza.jinbao.kwevents.WebAddCalenderRemindEvent
import cn.net.mideza.jinbao.kwevents.WebShareContentUpdateEvent
import cn.net.mideza.jinbao.kwevents.WebViewBackInterceptEvent
import cn.net.mideza.jinbao.kwevents.Withdrawals
import cn.net.mideza.jinbao.model.beans.NavObject
import cn.net.mideza.jinbao.model.beans.WebShareContent
import cn.net.mideza.jinbao.utils.calender.CalenderEvent

import com.blankj.utilcode.util.LogUtils
import com.jeremyliao.liveeventbus.LiveEventBus

import base.coroutine.AppScope
import app.lib.core.base.util.AppLogger
import core.base.util.JsonUtil
import app.common.base.core.ext.view.ToastUtils
import app.lib.core.location.CityLocation
import app.miniprogram.MiniProgramLauncher

import app.ad.reward.HeaderBuilder
import app.ad.reward.NavigationLauncher
import app.promo.UserSession

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.util.UUID

import org.json.JSONException
import org.json.JSONObject

/**
 * pageTag goes into each page-scoped event, so subscribers can tell which WebView instance sent
 * it.
 */
class JsBridge(val pageTag: UUID) {

    @JavascriptInterface
    fun getAppInfo(
    ): String {
        return HeaderBuilder.INSTANCE.buildHeaders()
    }

    @JavascriptInterface
    fun getLocation(
    ): String {
        // Asks for a fresh location fix in the background, but this call still returns whatever
        // CityLocation holds right now, so the page may get an older value.
        LiveEventBus.get(RequestLocationEvent::class.java).post(RequestLocationEvent(this.pageTag))

        val json = JSONObject()
        val location = CityLocation.location()

        try {
            // With no live fix, falls back to the city's coordinates and reports code 0. A live
            // fix reports code 1. If the city is also null, put with a null value leaves the key
            // out, so the result is just {"code":0}.
            if (location == null) {
                val weicheCity = CityLocation.city()
                json.put("lng", weicheCity?.longitude)
                json.put("lat", weicheCity?.latitude)
                json.put("code", 0)
            } else {
                json.put("lng", location.longitude)
                json.put("lat", location.latitude)
                json.put("code", 1)
            }
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        return json.toString()
    }

    @JavascriptInterface
    fun shouldInterceptBack() {
        // The three back-handling methods differ only in their two booleans: (true, false) starts
        // intercepting, (false, false) stops, and (false, true) asks to go back now.
        LiveEventBus.get(WebViewBackInterceptEvent::class.java).post(WebViewBackInterceptEvent(this.pageTag, true, false))
    }

    @JavascriptInterface
    fun cancelInterceptBack() {
        LiveEventBus.get(WebViewBackInterceptEvent::class.java).post(WebViewBackInterceptEvent(this.pageTag, false, false))
    }

    @JavascriptInterface
    fun goBackNow() {
        LiveEventBus.get(WebViewBackInterceptEvent::class.java).post(WebViewBackInterceptEvent(this.pageTag, false, true))
    }

    @JavascriptInterface
    fun getCookie(cookie: String) {
        // Only logs the value the page passes in. Nothing is stored.
        LogUtils.d(cookie)
    }


    @JavascriptInterface
    fun closeWebPage(pageID: String) {
        LiveEventBus.get(CloseWebPageEvent::class.java).post(CloseWebPageEvent(this.pageTag, pageID))
    }

    @JavascriptInterface
    fun configWebPageID(pageID: String) {
        LiveEventBus.get(ConfigThePageEvent::class.java).post(ConfigThePageEvent(this.pageTag, pageID))
    }

    @JavascriptInterface
    fun refreshWebPage(pageID: String) {
        LiveEventBus.get(RefreshWebPageEvent::class.java).post(RefreshWebPageEvent(this.pageTag, pageID))
    }


    @JavascriptInterface
    fun authAlipay(url: String) {
        LiveEventBus.get(OpenAlipay::class.java).post(OpenAlipay(this.pageTag, url))
    }


    @JavascriptInterface
    fun withdrawals(money: String, withdrawalsSkin: Int, url: String) {
        LiveEventBus.get(Withdrawals::class.java).post(Withdrawals(this.pageTag, money, withdrawalsSkin, url))
    }


    @JavascriptInterface
    fun upDataMoney() {
        // Posted without pageTag, so every subscriber receives it whichever page called.
        LiveEventBus.get(UpDataEvent::class.java).post(UpDataEvent())
    }

    @JavascriptInterface
    fun goldChanged() {
        // Sends an empty id with false. This reuses the reward event to signal that the gold
        // balance changed.
        LiveEventBus.get(RewardSuccessEvent::class.java).post(RewardSuccessEvent("", false))
    }


    @JavascriptInterface
    fun updateUserInfo() {
        UserSession.refreshUserInfo()
    }

    @JavascriptInterface
    fun toSystemSettings() {
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts(
                "package",
                BaseApplication.getInstance().packageName, null
            )
        )
        // Needed because the activity is started from the application context. Without NEW_TASK,
        // Android throws when starting an activity from outside an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        BaseApplication.getInstance().startActivity(intent)
    }

    @JavascriptInterface
    fun getVersionName(): String {
        // A fixed string, not read from the package info, so it changes only when this line is
        // edited.
        return "1.6.7"
    }


    @JavascriptInterface
    fun Jump2Chat(id: String) {
        LiveEventBus.get(Jump2Chat::class.java).post(Jump2Chat(this.pageTag, id))
    }


    @JavascriptInterface
    fun launch_mini_program(req_userName: String, path: String, type: Int) {
        MiniProgramLauncher.launch(BaseApplication.getInstance(), req_userName, path, type)
    }

    @JavascriptInterface
    fun showInterstitialAd() {
        // JavaScript picks the overload by argument count. This one posts an empty ad id, and the
        // one-argument form passes the page's id.
        LiveEventBus.get(ShowInterstitialAdEvent::class.java).post(ShowInterstitialAdEvent(this.pageTag, ""))
    }

    @JavascriptInterface
    fun noticeTokenExpired() {
        // Moved to the main thread because logout and the toast touch the UI. The login check
        // keeps repeated expiry notices from logging out twice or showing more than one toast.
        AppScope.launch(Dispatchers.Main) {
            if (UserSession.isLoggedIn()) {
                UserSession.logout()
                ToastUtils.show(BaseApplication.getInstance(), "登录状态已过期，请重新登录")
            }
        }
    }

    @JavascriptInterface
    fun behavioral(isPermit: Boolean) {
        LiveEventBus.get(Behavioral::class.java).post(Behavioral(isPermit))
    }

    @JavascriptInterface
    fun showInterstitialAd(adId: String) {
        LiveEventBus.get(ShowInterstitialAdEvent::class.java).post(ShowInterstitialAdEvent(this.pageTag, adId))
    }

    @JavascriptInterface
    fun addCalenderRemindEvent(eventId: Long,
                               title: String,
                               desc: String,
                               url: String,
                               startMillis: Long,
                               endMillis: Long
    ) {
        val calenderEvent = CalenderEvent(eventId, title, desc, url, startMillis, endMillis)
        LiveEventBus.get(WebAddCalenderRemindEvent::class.java).post(WebAddCalenderRemindEvent(this.pageTag, calenderEvent))
    }

    @JavascriptInterface
    fun showShareIcon(data: String, isFloat: Boolean) {
        // Blank or null data is ignored. Otherwise the raw JSON is saved to the app log before
        // parsing, so it is kept even if parsing fails.
        if (StringUtils.isNotNullOrBlank(data)) {
            AppLogger.save("webshareinfo", data)
            try {
                val webShareContent = JsonUtil.fromJson(data, WebShareContent::class.java)
                // These flavors do not show the share icon
                if (Flavors.JIOJIO.value == "jinbao"
                    || Flavors.YOUWA.value == "jinbao") {
                    return
                }
                // postOrderly is used instead of post, and the catch below also swallows parse
                // errors, so malformed JSON never reaches subscribers.
                LiveEventBus.get(WebShareContentUpdateEvent::class.java).postOrderly(WebShareContentUpdateEvent(this.pageTag, webShareContent, isFloat))
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }
    }


    @JavascriptInterface
    fun launchNav(json: String?) {
        try {
            // Parsing runs on the caller's thread, inside the try. The navigate call runs later in
            // the coroutine, so anything it throws is not caught by this catch.
            val obj = JsonUtil.fromJson(json, NavObject::class.java)
            AppScope.launch(Dispatchers.Main) {
                NavigationLauncher.navigate(BaseApplication.getInstance(), obj.toLat, obj.toLng, obj.toName)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

}
