package cn.buding.gumpert.umeng

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * WeChat's answer to an auth request: the request's [state], the auth [code] and [errcode]
 * (0 on success).
 */
class WeiXinLoginEvent(val state: String, val code: String, val errcode: Int) : LiveEvent
