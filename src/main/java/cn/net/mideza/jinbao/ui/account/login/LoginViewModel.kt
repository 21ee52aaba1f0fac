package cn.net.mideza.jinbao.ui.account.login

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.lib.core.location.CityLocation
import app.net.api.RequestExecutorHolder
import app.network.ServiceLocator
import app.promo.UserSession
import cn.buding.gumpert.common.base.BaseViewModel
import cn.buding.gumpert.common.model.APIResult
import cn.buding.gumpert.common.net.APIResponse
import cn.buding.gumpert.umeng.WXEntryActivity
import cn.buding.gumpert.umeng.WxLoginResult
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.model.beans.LoginResponse
import cn.net.mideza.jinbao.model.beans.ShanYanToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Signs the user in by SMS code, by one-key token or by WeChat, and binds a phone to a WeChat
 * account that has none. A successful sign-in is saved in [UserSession].
 */
class LoginViewModel : BaseViewModel() {

    private val mutableLoginResult = MutableLiveData<APIResult<LoginResponse>>()
    private val mutableSmsCaptchaResult = MutableLiveData<APIResult<Any>>()
    private val mutableWxLoginResult = MutableLiveData<WxLoginResult>()

    /** Every WeChat login answer, whoever asked for it. */
    val wxLoginResult: LiveData<WxLoginResult> = mutableWxLoginResult

    /** Set while a WeChat login started here waits for its answer. */
    private var wxLoginPending = false

    /** The auth code of the last WeChat login, sent again when a phone is bound to it. */
    private var wxAuthCode = ""

    private val wxLoginObserver = Observer<WxLoginResult> { onWxLoginResult(it) }

    init {
        LiveEventBus.get(WxLoginResult::class.java.name, WxLoginResult::class.java)
            .observeForever(wxLoginObserver)
    }

    override fun onCleared() {
        super.onCleared()
        LiveEventBus.get(WxLoginResult::class.java.name, WxLoginResult::class.java)
            .removeObserver(wxLoginObserver)
    }

    fun loginResult(): LiveData<APIResult<LoginResponse>> = mutableLoginResult

    fun smsCaptchaResult(): LiveData<APIResult<Any>> = mutableSmsCaptchaResult

    fun wxLoginResult(): LiveData<WxLoginResult> = wxLoginResult

    /** Asks for an SMS code; the image captcha goes along once the server has asked for one. */
    fun sendSmsCaptcha(phone: String, captchaId: String = "", captchaCode: String = "") {
        launchRequest("sendSmsCaptcha") {
            mutableSmsCaptchaResult.postValue(call {
                ServiceLocator.accountService().sendSms(phone, SMS_TYPE_LOGIN, captchaId, captchaCode)
            })
        }
    }

    fun loginBySms(mobile: String, code: String) {
        login { ServiceLocator.accountService().login(mobile, code) }
    }

    fun loginByOneKey(token: ShanYanToken) {
        login { ServiceLocator.accountService().mobileValidateLogin(token.token) }
    }

    /** Signs in with the last WeChat auth code and binds [mobile] to that WeChat account. */
    fun bindPhone(mobile: String, code: String) {
        login { ServiceLocator.accountService().wechatLogin(cityId(), wxAuthCode, mobile, code) }
    }

    fun loginByWeixin(activity: Activity) {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = WXEntryActivity.LOGIN_STATE
        wxLoginPending = true
        WXAPIFactory.createWXAPI(activity, activity.getString(R.string.weixin_key)).sendReq(req)
    }

    /** The WeChat login started here has been answered and shown. */
    fun resetWxLogin() {
        wxLoginPending = false
    }

    private fun onWxLoginResult(result: WxLoginResult) {
        val code = result.authCode
        if (wxLoginPending && !code.isNullOrEmpty()) {
            wxAuthCode = code
            login { ServiceLocator.accountService().wechatLogin(cityId(), code, "", "") }
        }
        mutableWxLoginResult.value = result
    }

    private fun login(request: suspend () -> APIResponse<LoginResponse>) {
        _uiState.postValue(UiState.IS_LOADING)
        launchRequest("login") {
            val result = call(request)
            if (result is APIResult.Success) {
                UserSession.login(result.data)
                _uiState.postValue(UiState.IS_SUCCESS)
            } else {
                _uiState.postValue(UiState.IS_ERROR)
            }
            mutableLoginResult.postValue(result)
        }
    }

    private suspend fun <T> call(request: suspend () -> APIResponse<T>): APIResult<T> {
        val executor = RequestExecutorHolder.executor
        return executor.apiCall { executor.handleResponse(request()) }
    }

    private fun cityId(): Int = CityLocation.currentCity()?.id ?: 0

    private companion object {
        const val SMS_TYPE_LOGIN = 1
    }
}
