package cn.buding.gumpert.advertisment.event

import com.jeremyliao.liveeventbus.core.LiveEvent

import java.util.UUID

/**
 * The web page [pageTag] asks for a rewarded video ad.
 */
class ShowRewardedVideoAdEvent(val pageTag: UUID) : LiveEvent
