package cn.net.mideza.jinbao.kwevents

import com.jeremyliao.liveeventbus.core.LiveEvent

import java.util.UUID

/**
 * @description: 重新加载网页
 */
class RefreshWebPageEvent(val pageTag: UUID,val pageID:String="") : LiveEvent
