package cn.net.mideza.jinbao.kwevents

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * APP配置拉取完成
 */
class AppConfigReadyEvent : LiveEvent
