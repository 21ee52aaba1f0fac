package cn.buding.gumpert.common.model

/**
 * A failed request: the server's status (1004 means the user is logged out) and its message.
 */
class APIException(val status: Int, val msg: String) : Exception(msg)
