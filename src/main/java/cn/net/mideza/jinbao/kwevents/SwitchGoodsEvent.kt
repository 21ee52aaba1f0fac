package cn.net.mideza.jinbao.kwevents

import cn.net.mideza.jinbao.model.beans.HomeShowcaseGroup

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * @description:切换到商城显示某个商品Tab
 */
class SwitchGoodsEvent(val bean: HomeShowcaseGroup) : LiveEvent
