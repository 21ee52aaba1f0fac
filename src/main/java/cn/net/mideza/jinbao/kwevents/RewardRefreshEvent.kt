package cn.net.mideza.jinbao.kwevents

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * @description:激励广告获取金宝完成
 */
class RewardRefreshEvent constructor(var money: String) : LiveEvent
