package cn.buding.gumpert.common.event

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * App came back to the foreground after [totalTime] milliseconds in the background.
 */
class AppForegroundEvent(val totalTime: Long) : LiveEvent
