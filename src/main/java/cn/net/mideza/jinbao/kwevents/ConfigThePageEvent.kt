package cn.net.mideza.jinbao.kwevents

import com.jeremyliao.liveeventbus.core.LiveEvent

import java.util.UUID

/**
 * @description: 重置网页
 */
class ConfigThePageEvent(val pageTag: UUID, val pageID: String = "") : LiveEvent
