package cn.net.mideza.jinbao.kwevents

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * 打开网页
 */
class WebPageOpenEvent(val url:String) : LiveEvent
