/*
 * Fetches one page of a chat's messages through ChatApi inside launchRequest and, only when the
 * result is a Success, posts its data to chats and sets the UI state to success; other results
 * leave both unchanged here.
 */
package cn.net.mideza.jinbao.ui.chat

import androidx.lifecycle.MutableLiveData
import app.client.data.repo.remote.api.ChatApi
import cn.buding.gumpert.common.base.BaseViewModel
import cn.buding.gumpert.common.model.APIResult
import cn.net.mideza.jinbao.model.beans.Chats

class ChatViewModel : BaseViewModel() {
    val chats = MutableLiveData<Chats>()

    /**
     * 获取会话内容
     */

    fun loadChats(id: String, page: Int) {
        launchRequest("getChats") {
            val result = ChatApi.getChats(id, page.toString())
            if (result is APIResult.Success) {
                chats.postValue(result.data)
                _uiState.postValue(UiState.IS_SUCCESS)
            }
        }
    }
}
