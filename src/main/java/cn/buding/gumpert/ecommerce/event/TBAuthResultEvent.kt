package cn.buding.gumpert.ecommerce.event

import com.jeremyliao.liveeventbus.core.LiveEvent

import java.util.UUID

/**
 * Result of the Taobao authorisation that the web page [pageTag] asked for.
 */
class TBAuthResultEvent(
    val isSuccess: Boolean,
    val result: String,
    val code: Int,
    val pageTag: UUID
) : LiveEvent
