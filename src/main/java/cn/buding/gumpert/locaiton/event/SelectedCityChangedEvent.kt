package cn.buding.gumpert.locaiton.event

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * The user picked another city.
 */
class SelectedCityChangedEvent : LiveEvent
