package app.net.api

import cn.buding.gumpert.common.model.APIResult
import cn.buding.gumpert.common.net.APIResponse
import common.base.net.CoroutineApiHelper

/**
 * Holds the executor that turns the responses of [ApiRepository] into results.
 */
object RequestExecutorHolder {

    val executor = RequestExecutor()

    class RequestExecutor : CoroutineApiHelper() {
        fun <T> handleResponse(response: APIResponse<T>): APIResult<T> = processResponse(response)
    }
}
