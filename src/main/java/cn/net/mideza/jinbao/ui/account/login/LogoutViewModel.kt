package cn.net.mideza.jinbao.ui.account.login

import app.net.api.RequestExecutorHolder
import app.network.ServiceLocator
import app.promo.UserSession
import cn.buding.gumpert.common.base.BaseViewModel
import cn.buding.gumpert.common.model.APIResult

class LogoutViewModel : BaseViewModel() {

    /** Deletes the account on the server (`delete_user`), then clears the local session. */
    fun logout() {
        _uiState.postValue(UiState.IS_LOADING)
        launchRequest("logout") {
            val executor = RequestExecutorHolder.executor
            val result = executor.apiCall { executor.handleResponse(ServiceLocator.accountService().deleteUser()) }
            if (result is APIResult.Success) {
                UserSession.logout()
                _uiState.postValue(UiState.IS_SUCCESS)
            } else {
                _uiState.postValue(UiState.IS_ERROR)
            }
        }
    }
}
