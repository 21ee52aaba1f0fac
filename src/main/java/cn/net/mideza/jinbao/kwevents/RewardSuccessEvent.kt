package cn.net.mideza.jinbao.kwevents

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * @description:激励广告获取金宝完成
 */
class RewardSuccessEvent constructor(var money: String, val need: Boolean = true) : LiveEvent
