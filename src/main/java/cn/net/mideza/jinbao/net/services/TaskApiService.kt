/*
 * Declares one suspend Retrofit POST that takes no parameters or body, creates a task and returns
 * GlobalTaskInfo.
 */
package cn.net.mideza.jinbao.net.services

import cn.buding.gumpert.common.net.APIResponse
import cn.net.mideza.jinbao.model.beans.GlobalTaskInfo
import retrofit2.http.POST

interface TaskApiService {

    /**
     * 获取任务创建号
     * */
    @POST("api/merkava/task")
    suspend fun createTask(): APIResponse<GlobalTaskInfo>

}
