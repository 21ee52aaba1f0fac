package cn.net.mideza.jinbao.kwevents

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * @description:用户注销
 */
class UserLogoutEvent : LiveEvent
