package common.base.net

import cn.buding.gumpert.common.model.APIException
import cn.buding.gumpert.common.model.APIResult
import cn.buding.gumpert.common.net.APIResponse
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Base of the repositories: runs a request and turns its [APIResponse] into an [APIResult].
 * Status 0 is success; any other status, and any exception, becomes an [APIResult.Error] built by
 * [handleError], which subclasses override to react to errors.
 */
open class CoroutineApiHelper {

    suspend fun <T> apiCall(call: suspend () -> APIResult<T>): APIResult<T> {
        return try {
            call()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            handleError(e, e.message ?: "网络异常，请稍后重试")
        }
    }

    suspend fun <T> request(block: suspend () -> APIResult<T>): APIResult<T>? = apiCall(block)

    @Suppress("UNCHECKED_CAST")
    fun <T> processResponse(response: APIResponse<T>): APIResult<T> {
        if (response.status == 0) {
            return APIResult.Success(response.data as T)
        }
        val message = response.message ?: ""
        return handleError(APIException(response.status, message), message)
    }

    @Throws(IOException::class)
    open fun handleError(e: Exception, msg: String): APIResult.Error =
        APIResult.Error(e as? APIException ?: APIException(-1, msg))
}
