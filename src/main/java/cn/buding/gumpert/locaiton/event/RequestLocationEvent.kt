package cn.buding.gumpert.locaiton.event

import com.jeremyliao.liveeventbus.core.LiveEvent

import java.util.UUID

/**
 * The web page [pageTag] asks for the device's location.
 */
class RequestLocationEvent(val pageTag: UUID) : LiveEvent
