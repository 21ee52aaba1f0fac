/*
 * Loads three kinds of main-page popup data through ApiRepository inside launchRequest: chat group
 * info, a keyword search result, and token popup info. Each result is published through LiveData
 * with postValue, which delivers on the main thread whichever thread the block runs on. Each
 * request calls MainPageDialogQueue.hold() before launching, and release() as the last step of its
 * request block.
 */
package cn.net.mideza.jinbao.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.net.api.ApiRepository

import cn.buding.gumpert.common.base.BaseViewModel
import cn.buding.gumpert.common.model.APIResult
import cn.net.mideza.jinbao.model.beans.ChatGroupBean
import cn.net.mideza.jinbao.model.beans.KeyWordSearchResult
import cn.net.mideza.jinbao.model.beans.TokenInfo
import cn.net.mideza.jinbao.ui.main.dialog.MainPageDialogQueue

import app.lib.core.location.CityLocation

class MainPageDialogsViewModel : BaseViewModel() {
    private val mutableTokenInfo = MutableLiveData<TokenInfo>()
    val tokenInfoLiveData: LiveData<TokenInfo> = mutableTokenInfo

    private val searchResult = MutableLiveData<APIResult<KeyWordSearchResult>>()
    val searchResultLiveData: LiveData<APIResult<KeyWordSearchResult>> = searchResult

    /**
     * This field is exposed as MutableLiveData, so code outside the class can also post to it.
     */
    val chatGroupInfo = MutableLiveData<ChatGroupBean>()

    /**
     * On Success, it posts REFRESH_SUCCESS to _refreshState and the data to chatGroupInfo. Any
     * other result posts only REFRESH_FAILED and leaves chatGroupInfo unchanged.
     */
    fun requestChatGroupInfo() {
        MainPageDialogQueue.hold()
        launchRequest("requestChatGroupInfo") {
            val result = ApiRepository.fetchChatGroup()
            if(result is APIResult.Success){
                _refreshState.postValue(RefreshState.REFRESH_SUCCESS)
                chatGroupInfo.postValue(result.data)
            } else {
                _refreshState.postValue(RefreshState.REFRESH_FAILED)
            }
            MainPageDialogQueue.release()
        }
    }

    fun requestSearchInfo(type: Int, token: String) {
        MainPageDialogQueue.hold()
        launchRequest("requestSearchInfo") {
            val result =
                ApiRepository.searchKeyWord(type, token)
            // The APIResult is posted as is, failures included, so observers must check whether it
            // is a Success.
            searchResult.postValue(result)
            MainPageDialogQueue.release()
        }
    }

    fun requestTokenInfo(token: String) {
        MainPageDialogQueue.hold()
        launchRequest("requestTokenInfo") {
            // Falls back to city id 1 when no city is selected
            var cityId = CityLocation.currentCity()?.id ?: 1
            val result =
                ApiRepository.fetchToken(cityId, token)
            // Token info is posted only when the call succeeds and popup_info is non-null.
            // Otherwise observers receive nothing.
            if(result is APIResult.Success) {
                val popupInfo = result.data.popup_info
                if(popupInfo != null) {
                    mutableTokenInfo.postValue(popupInfo)
                }
            }
            MainPageDialogQueue.release()
        }
    }
}
