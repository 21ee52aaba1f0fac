package app.promo

import android.content.Context
import android.content.SharedPreferences
import app.net.api.ApiRepository
import base.coroutine.AppScope
import cn.buding.gumpert.common.base.BaseApplication
import cn.buding.gumpert.common.model.APIResult
import cn.net.mideza.jinbao.kwevents.UserInfoChangedEvent
import cn.net.mideza.jinbao.kwevents.UserLoginEvent
import cn.net.mideza.jinbao.kwevents.UserLogoutEvent
import cn.net.mideza.jinbao.model.beans.LoginResponse
import cn.net.mideza.jinbao.model.beans.UserInfo
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

/**
 * The signed-in user: access token and user info, kept in SharedPreferences, and the behaviour
 * reports that carry the user's session.
 */
object UserSession {
    private const val PREFS_NAME = "user_session"
    private const val KEY_TOKEN = "access_token"
    private const val KEY_USER_INFO = "user_info"

    private val gson = Gson()

    private val prefs: SharedPreferences
        get() = BaseApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** The session id of the web pages' cookie is the access token. */
    val sid: String
        get() = getAccessToken()

    fun getAccessToken(): String = prefs.getString(KEY_TOKEN, "") ?: ""

    fun isLoggedIn(): Boolean = getAccessToken().isNotEmpty()

    fun getUserInfo(): UserInfo? =
        prefs.getString(KEY_USER_INFO, null)?.let { gson.fromJson(it, UserInfo::class.java) }

    fun saveUserInfo(userInfo: UserInfo) {
        prefs.edit().putString(KEY_USER_INFO, gson.toJson(userInfo)).apply()
    }

    fun updateUserInfo(userInfo: UserInfo) {
        saveUserInfo(userInfo)
        LiveEventBus.get(UserInfoChangedEvent::class.java).post(UserInfoChangedEvent(userInfo))
    }

    /** Reloads the user info from the server; the session stays as it is when that fails. */
    fun refreshUserInfo() {
        if (!isLoggedIn()) return
        AppScope.launch {
            val result = ApiRepository.fetchUserInfo()
            if (result is APIResult.Success) {
                result.data.user_info?.let { updateUserInfo(it) }
            }
        }
    }

    fun login(response: LoginResponse) {
        val userInfo = response.user_info ?: UserInfo()
        prefs.edit()
            .putString(KEY_TOKEN, response.access_token)
            .putString(KEY_USER_INFO, gson.toJson(userInfo))
            .apply()
        LiveEventBus.get(UserLoginEvent::class.java).post(UserLoginEvent(userInfo))
    }

    fun logout() {
        prefs.edit().remove(KEY_TOKEN).remove(KEY_USER_INFO).apply()
        LiveEventBus.get(UserLogoutEvent::class.java).post(UserLogoutEvent())
    }

    /** Reports a user action on a page (`app/behavior`). */
    fun trackEvent(pname: String, event: String, act: String) {
        AppScope.launch {
            ApiRepository.reportEvent(pname, event, act, "")
        }
    }

    fun trackPopup(pname: String, event: String, act: String) = trackEvent(pname, event, act)

    fun trackPromoClick(pname: String, event: String, act: String) = trackEvent(pname, event, act)

    fun reportRewardEvent(pname: String, event: String, act: String) = trackEvent(pname, event, act)

    /** Reports a step of showing an ad (`ad/behavior`); [code] is the trigger type. */
    fun trackAdEvent(name: String, type: String, code: String) {
        AppScope.launch {
            ApiRepository.reportAdEvent(name, code, type, "", "0", "", "")
        }
    }
}
