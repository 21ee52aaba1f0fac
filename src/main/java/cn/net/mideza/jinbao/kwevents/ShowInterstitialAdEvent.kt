package cn.net.mideza.jinbao.kwevents

import com.jeremyliao.liveeventbus.core.LiveEvent

import java.util.UUID

/**
 * 展示插屏广告
 * @property pageTag 当前需要展示的页面tag，如果已经离开目标页面，不展示
 * @property adId 广告位ID
 */
class ShowInterstitialAdEvent(val pageTag:UUID,val adId:String) : LiveEvent
