/*
 * Fetches one page of chats for a group id from the chat service, returning the APIResult that
 * apiCall builds from processResponse.
 */
package app.client.data.repo.remote.api

import app.network.ServiceLocator
import cn.buding.gumpert.common.model.APIResult
import cn.net.mideza.jinbao.model.beans.Chats
import common.base.net.CoroutineApiHelper

/**
 * Chat messages of one group.
 */
object ChatApi : CoroutineApiHelper() {

    suspend fun getChats(id: String, page: String): APIResult<Chats> = apiCall(call = {
        processResponse(ServiceLocator.chatService().getChatInfo(id, page))
    })
}
