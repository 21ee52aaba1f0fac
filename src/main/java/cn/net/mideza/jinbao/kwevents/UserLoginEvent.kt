package cn.net.mideza.jinbao.kwevents

import cn.net.mideza.jinbao.model.beans.UserInfo

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * @description:用户登录
 */
class UserLoginEvent constructor(val user: UserInfo) : LiveEvent
