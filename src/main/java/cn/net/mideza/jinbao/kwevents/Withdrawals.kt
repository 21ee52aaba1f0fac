package cn.net.mideza.jinbao.kwevents

import com.jeremyliao.liveeventbus.core.LiveEvent

import java.util.UUID

/**
 * @description:提现
 */
class Withdrawals(val pageTag:UUID,val money: String, val type: Int, val url: String) : LiveEvent
