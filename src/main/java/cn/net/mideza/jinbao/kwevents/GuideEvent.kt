package cn.net.mideza.jinbao.kwevents

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * 抖音渠道弹窗关闭后显示下一个弹窗事件
 *
 */
class GuideEvent : LiveEvent {
}
