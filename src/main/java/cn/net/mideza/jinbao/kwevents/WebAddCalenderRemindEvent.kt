package cn.net.mideza.jinbao.kwevents

import cn.net.mideza.jinbao.utils.calender.CalenderEvent

import com.jeremyliao.liveeventbus.core.LiveEvent

import java.util.UUID

/**
 * @description: H5添加日历通知
 */
class WebAddCalenderRemindEvent(val pageTag:UUID,val calenderEvent:CalenderEvent) :LiveEvent
