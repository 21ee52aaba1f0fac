package cn.net.mideza.jinbao.kwevents

import com.jeremyliao.liveeventbus.core.LiveEvent

import java.util.UUID

/**
 * @description:网页返回按钮拦截配置
 */
class WebViewBackInterceptEvent(val pageTag:UUID, val needIntercept: Boolean,val goBackNow:Boolean) : LiveEvent
