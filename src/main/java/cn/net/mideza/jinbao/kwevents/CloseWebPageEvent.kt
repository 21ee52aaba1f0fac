package cn.net.mideza.jinbao.kwevents

import com.jeremyliao.liveeventbus.core.LiveEvent

import java.util.UUID

/**
 * @description: 网页关闭,finish
 */
class CloseWebPageEvent(val pageTag: UUID, val pageID: String = "") : LiveEvent
