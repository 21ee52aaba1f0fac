package cn.buding.gumpert.common.net

/**
 * The server's reply: `{"status":0,"message":"...","data":...}`. A status of 0 means success.
 */
class APIResponse<T>(val status: Int, val message: String?, val data: T?)
