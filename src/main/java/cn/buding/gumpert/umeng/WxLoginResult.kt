package cn.buding.gumpert.umeng

/**
 * Outcome of a WeChat login: the [message] to show and, on success, the [authCode].
 */
data class WxLoginResult(val message: String, val authCode: String?)
