package cn.net.mideza.jinbao.kwevents

import cn.net.mideza.jinbao.model.beans.WebShareContent

import com.jeremyliao.liveeventbus.core.LiveEvent

import java.util.UUID

/**
 * @description: 网页分享内容更新
 */
class WebShareContentUpdateEvent(val pageTag:UUID,val webShareContent: WebShareContent,val shareNow:Boolean) : LiveEvent
