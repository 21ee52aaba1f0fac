package cn.net.mideza.jinbao.kwevents

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * 广告插屏关闭
 */
class AdCloseEvent : LiveEvent
