package cn.net.mideza.jinbao.kwevents

import com.jeremyliao.liveeventbus.core.LiveEvent

import java.util.UUID

/**
 * @description:跳转到聊天页
 */
class Jump2Chat(val pageTag: UUID, val chatId: String) : LiveEvent
