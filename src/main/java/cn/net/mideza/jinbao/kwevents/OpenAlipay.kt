package cn.net.mideza.jinbao.kwevents

import com.jeremyliao.liveeventbus.core.LiveEvent

import java.util.UUID

/**
 * @description:支付宝支付
 */
class OpenAlipay(val pageTag: UUID, val url: String) : LiveEvent
