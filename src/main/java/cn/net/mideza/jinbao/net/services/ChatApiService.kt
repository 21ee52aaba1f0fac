/*
 * Exposes one suspend Retrofit GET for a page of chat content, which sends chatId as the "id"
 * query value and page as a string.
 */
package cn.net.mideza.jinbao.net.services

import cn.buding.gumpert.common.net.APIResponse
import cn.net.mideza.jinbao.model.beans.Chats
import retrofit2.http.GET
import retrofit2.http.Query

interface ChatApiService {

    /**
     * 获取聊天列表
     * [page] 页数
     * [chatId] 规则id
     * */
    @GET("api/chat/info")
    suspend fun getChatInfo(
        @Query("id")
        chatId: String,
        @Query("page")
        page: String
    ): APIResponse<Chats>

}
