package cn.net.mideza.jinbao.kwevents

import cn.net.mideza.jinbao.model.beans.UserInfo

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * @description:用户信息发生变化
 */
class UserInfoChangedEvent constructor(val user: UserInfo) : LiveEvent
