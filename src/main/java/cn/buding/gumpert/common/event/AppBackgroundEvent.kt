package cn.buding.gumpert.common.event

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * App moved to the background: none of its activities is started.
 */
class AppBackgroundEvent : LiveEvent
