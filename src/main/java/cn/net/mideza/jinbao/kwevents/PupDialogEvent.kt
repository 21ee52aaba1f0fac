package cn.net.mideza.jinbao.kwevents

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * 弹窗
 */
class PupDialogEvent : LiveEvent
