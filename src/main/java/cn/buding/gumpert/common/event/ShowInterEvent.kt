package cn.buding.gumpert.common.event

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * Interstitial ad state changed.
 */
class ShowInterEvent : LiveEvent
