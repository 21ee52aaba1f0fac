package cn.buding.gumpert.common.model

/**
 * The outcome of a request: its data, or the error the server or the network gave.
 */
sealed class APIResult<out T> {
    data class Success<out T>(val data: T) : APIResult<T>()

    data class Error(val exception: APIException) : APIResult<Nothing>()
}
