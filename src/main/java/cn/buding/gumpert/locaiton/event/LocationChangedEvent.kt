package cn.buding.gumpert.locaiton.event

import android.location.Location

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * A new location fix of the device.
 */
class LocationChangedEvent(val location: Location) : LiveEvent
