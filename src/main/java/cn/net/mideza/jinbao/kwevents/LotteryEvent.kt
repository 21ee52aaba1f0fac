package cn.net.mideza.jinbao.kwevents

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * 抽奖
 */
class LotteryEvent : LiveEvent
