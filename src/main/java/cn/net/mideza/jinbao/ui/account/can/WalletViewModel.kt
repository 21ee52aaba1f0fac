/*
 * Loads wallet data, payment details, withdrawal settings and paged receipt, task-reward and
 * withdrawal records from WalletRepository, exposing each through a read-only LiveData backed by a
 * private mutable one. Each loader posts a loading status, then a success or failure status to the
 * base class's refresh or UI state, so screens watch a data stream and a status stream together.
 * Both withdrawal submission paths publish into the one applyResult stream. Binding WeChat takes
 * two steps: startWeiXinAuth subscribes this view model to the login event bus and sends an auth
 * request carrying a state token, and onChanged binds on the server only for a successful event
 * whose token matches. The bus subscription is removed in onCleared.
 */
package cn.net.mideza.jinbao.ui.account.can

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.common.base.core.ext.view.showToast
import app.promo.UserSession
import app.net.api.WalletRepository
import cn.buding.gumpert.common.base.BaseApplication
import cn.buding.gumpert.common.base.BaseViewModel
import cn.buding.gumpert.common.model.APIResult
import cn.buding.gumpert.umeng.WeiXinLoginEvent
import cn.net.mideza.jinbao.JinBaoApplication
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.model.beans.PaymentDetailsBean
import cn.net.mideza.jinbao.model.beans.ReceiptInfo
import cn.net.mideza.jinbao.model.beans.TaskRewardRecord
import cn.net.mideza.jinbao.model.beans.WalletInfo
import cn.net.mideza.jinbao.model.beans.WithdrawalAccountInfo
import cn.net.mideza.jinbao.model.beans.WithdrawalConfig
import cn.net.mideza.jinbao.model.beans.WithdrawalInfo
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.launch

/**
 * Implements Observer so the instance itself can be passed to observeForever on the WeChat login
 * event bus; such a subscription has no lifecycle owner and stays active until removed.
 */
class WalletViewModel : BaseViewModel(), Observer<WeiXinLoginEvent> {
    private val mutableWalletInfo: MutableLiveData<WalletInfo> = MutableLiveData()
    val walletInfo: LiveData<WalletInfo> = mutableWalletInfo

    private val mutablePaymentDetails: MutableLiveData<PaymentDetailsBean> = MutableLiveData()
    val paymentDetails: LiveData<PaymentDetailsBean> = mutablePaymentDetails

    /**
     * Publicly writable; this class only ever posts "1", after the server confirms the WeChat
     * binding.
     */
    val bindState: MutableLiveData<String> = MutableLiveData()

    private val mutableReceiptInfo: MutableLiveData<ReceiptInfo> = MutableLiveData()
    val receiptInfo: LiveData<ReceiptInfo> = mutableReceiptInfo

    private val mutableWithdrawalInfo: MutableLiveData<WithdrawalInfo> = MutableLiveData()
    val withdrawalInfo: LiveData<WithdrawalInfo> = mutableWithdrawalInfo

    private val mutableTaskRewardRecords:
            MutableLiveData<List<TaskRewardRecord>> = MutableLiveData()
    val taskRewardRecords: LiveData<List<TaskRewardRecord>> = mutableTaskRewardRecords

    /**
     * Nullable, but only posted when a bind response actually carries rc_account, so a response
     * without it leaves the previous account in place.
     */
    private val mutableWithdrawalAccount:
            MutableLiveData<WithdrawalAccountInfo?> = MutableLiveData()
    val withdrawalAccount: LiveData<WithdrawalAccountInfo?> = mutableWithdrawalAccount

    /**
     * Fed by both requestWithdrawal and applyWithdrawal, so an observer cannot tell which call
     * produced a given result.
     */
    private val mutableApplyResult: MutableLiveData<APIResult<Any>> = MutableLiveData()
    val applyResult: LiveData<APIResult<Any>> = mutableApplyResult

    private val mutableWithdrawalConfig: MutableLiveData<WithdrawalConfig?> = MutableLiveData()

    val withdrawalConfig: LiveData<WithdrawalConfig?> = mutableWithdrawalConfig

    // State token sent with the WeChat auth request, matched against the login callback
    private var weixinState = ""

    /**
     * Without this removal the event bus would keep delivering login events to a cleared view
     * model.
     */
    override fun onCleared() {
        super.onCleared()
        LiveEventBus.get(WeiXinLoginEvent::class.java).removeObserver(this)
    }

    fun loadWalletInfo() {
        // Posted before the request starts; on success the status is posted before the data, so
        // observers may see REFRESH_SUCCESS a moment before walletInfo changes.
        this._refreshState.postValue(RefreshState.REFRESHING)
        launchRequest("getWalletInfo") {
            val apiResult = WalletRepository.getWalletInfo()
            when (apiResult) {
                is APIResult.Success -> {
                    this._refreshState.postValue(RefreshState.REFRESH_SUCCESS)
                    mutableWalletInfo.postValue(apiResult.data)
                }
                else -> {
                    this._refreshState.postValue(RefreshState.REFRESH_FAILED)
                }
            }
        }
    }

    fun loadWalletList() {
        this._refreshState.postValue(RefreshState.REFRESHING)
        launchRequest("getWalletList") {
            val apiResult = WalletRepository.getPaymentDetails()
            when (apiResult) {
                is APIResult.Success -> {
                    this._refreshState.postValue(RefreshState.REFRESH_SUCCESS)
                    mutablePaymentDetails.postValue(apiResult.data)
                }
                else -> {
                    this._refreshState.postValue(RefreshState.REFRESH_FAILED)
                }
            }
        }
    }


    /**
     * Uses the UI state rather than the refresh state, since this is a one-shot load rather than a
     * pull-to-refresh.
     */
    fun loadWithdrawalConfig() {
        this._uiState.postValue(UiState.IS_LOADING)
        launchRequest("getWithdrawalConfig") {
            val apiResult = WalletRepository.getWithdrawalConfig()
            when (apiResult) {
                is APIResult.Success -> {
                    mutableWithdrawalConfig.postValue(apiResult.data)
                    // Besides updating the LiveData, copies is_view_inspire into an
                    // application-wide setting.
                    JinBaoApplication.setViewInspire(apiResult.data.is_view_inspire)
                    this._uiState.postValue(UiState.IS_SUCCESS)
                }
                else -> {
                    this._uiState.postValue(UiState.IS_ERROR)
                }
            }
        }
    }

    /**
     * The page number goes into successOf and failureOf so the status tells the screen which page
     * finished; receiptInfo holds only the latest page, so any accumulation across pages belongs
     * to the observer.
     */
    fun loadReceiptRecords(page: Int) {
        this._refreshState.postValue(RefreshState.LOADING_MORE)
        launchRequest("getReceiptRecords") {
            val apiResult = WalletRepository.getReceiptInfo(page)
            when (apiResult) {
                is APIResult.Success -> {
                    mutableReceiptInfo.postValue(apiResult.data)
                    this._refreshState.postValue(RefreshState.successOf(page))
                }
                else -> {
                    this._refreshState.postValue(RefreshState.failureOf(page))
                }
            }
        }
    }

    fun loadTaskRecords(page: Int) {
        this._refreshState.postValue(RefreshState.LOADING_MORE)
        launchRequest("getTasKRecords") {
            val apiResult = WalletRepository.getTaskReward(page)
            when (apiResult) {
                is APIResult.Success -> {
                    // Only the task_reward list is published, not the rest of the response.
                    mutableTaskRewardRecords.postValue(apiResult.data.task_reward)
                    this._refreshState.postValue(RefreshState.successOf(page))
                }
                else -> {
                    this._refreshState.postValue(RefreshState.failureOf(page))
                }
            }
        }
    }

    fun loadWithdrawalRecords(page: Int) {
        this._refreshState.postValue(RefreshState.LOADING_MORE)
        launchRequest("getWithdrawalRecords") {
            val apiResult = WalletRepository.getWithdrawalInfo(page)
            when (apiResult) {
                is APIResult.Success -> {
                    mutableWithdrawalInfo.postValue(apiResult.data)
                    this._refreshState.postValue(RefreshState.successOf(page))
                }
                else -> {
                    this._refreshState.postValue(RefreshState.failureOf(page))
                }
            }
        }
    }

    /**
     * Launched on viewModelScope directly; the when also matches a null result, which posts
     * nothing and leaves the UI state unchanged.
     */
    private fun bindWeiXin(code: String) {
        viewModelScope.launch {
            when (val apiResult = WalletRepository.bindWechat(code)) {
                is APIResult.Success -> {
                    apiResult.data.user_info?.let {
                        UserSession.updateUserInfo(it)
                    }
                    bindState.postValue("1")
                    BaseApplication.getInstance().showToast(
                        "绑定微信成功"
                    )
                    _uiState.postValue(UiState.IS_SUCCESS)
                }
                is APIResult.Error -> {
                    _uiState.postValue(UiState.IS_ERROR)
                    BaseApplication.getInstance().showToast(
                        if (apiResult.exception.msg.isNotEmpty()) apiResult.exception.msg else "请求失败"
                    )
                }
                null -> {}
            }
        }
    }

    fun bindAccount(name: String, account: String, isEdit: Boolean) {
        this._uiState.postValue(UiState.IS_LOADING)
        launchRequest("bindAccount") {
            // isEdit chooses between two repository calls that take the same name and account;
            // both results are handled identically below.
            val apiResult =
                if (!isEdit) {
                    WalletRepository.editWithdrawalAccount(name, account)
                } else {
                    WalletRepository.updateWithdrawalAccount(name, account)
                }
            when (apiResult) {
                is APIResult.Success -> {
                    apiResult.data.rc_account?.let {
                        mutableWithdrawalAccount.postValue(it)
                    }
                    this._uiState.postValue(UiState.IS_SUCCESS)
                }
                else -> {
                    this._uiState.postValue(UiState.IS_ERROR)
                }
            }
        }
    }

    fun requestWithdrawal(type: Int, amount: Float, account_way: String, accountId: Int) {
        launchRequest("requestWithdrawal") {
            val apiResult =
                WalletRepository.submitWithdrawal(type, amount, account_way, accountId)
            // The whole result, success or error, is posted without inspection, so the observer
            // must check its type.
            mutableApplyResult.postValue(apiResult)
        }
    }

    fun applyWithdrawal(type: Int, amount: String, way: String, code: String = "") {
        launchRequest("requestWithdrawal") {
            val apiResult = WalletRepository.requestPayment(type, amount, way, code)
            // The cast widens this call's result type so it can share the applyResult stream with
            // requestWithdrawal.
            @Suppress("UNCHECKED_CAST")
            mutableApplyResult.postValue(apiResult as APIResult<Any>?)
        }
    }

    /**
     * Returns whether the WeChat SDK accepted the request; if it returns false nothing here resets
     * the IS_LOADING state posted first.
     */
    fun startWeiXinAuth(context: Context): Boolean {
        this._uiState.postValue(UiState.IS_LOADING)
        // Subscribes before sending the request so the login callback cannot arrive unobserved.
        LiveEventBus.get(WeiXinLoginEvent::class.java).observeForever(this)
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // Combines this instance's string form with the current millisecond time, so different
        // view models or repeated attempts produce different tokens.
        weixinState = this.toString() + "." + System.currentTimeMillis()
        req.state = weixinState
        val api: IWXAPI = WXAPIFactory.createWXAPI(
            context,
            context.getString(R.string.weixin_key)
        )
        return api.sendReq(req)
    }

    private fun onWeiXinAuthResult(state: String, code: String, errCode: Int) {
        if (errCode == 0) {
            // A successful event whose state differs from the stored token is ignored, so an auth
            // started elsewhere cannot bind through this view model; in that case the UI state
            // stays as it was.
            if (weixinState == state) {
                bindWeiXin(code)
            }
        } else {
            // Any nonzero error code, including a cancelled auth, ends the attempt as an error
            // without checking the state token.
            this._uiState.postValue(UiState.IS_ERROR)
            BaseApplication.getInstance().showToast(
                "绑定微信失败"
            )
        }
    }

    override fun onChanged(t: WeiXinLoginEvent?) {
        // A null event is ignored.
        t?.let {
            onWeiXinAuthResult(it.state, it.code, it.errcode)
        }
    }
}
