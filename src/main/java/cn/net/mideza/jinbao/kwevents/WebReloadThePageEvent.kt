package cn.net.mideza.jinbao.kwevents

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * 按tag重新加载网页
 */
class WebReloadThePageEvent(val url:String,val tag:String) : LiveEvent
