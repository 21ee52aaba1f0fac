package app.ad.feed

import cn.net.mideza.jinbao.ad.callback.IAdSplashCallBack
import com.bytedance.sdk.openadsdk.CSJSplashAd
import kotlin.jvm.internal.Ref

/**
 * 开屏广告交互监听（点击/展示上报，关闭回调）。
 *
 * @property callback 开屏广告回调
 * @property showFlag 展示标志引用
 * @property slotName 广告位名称
 * @property adCode 广告 ID
 * @property clickedFlag 点击标志引用
 */
internal class SplashInteractionListener(
    val callback: IAdSplashCallBack,
    val showFlag: Ref.BooleanRef,
    val slotName: String,
    val adCode: String,
    val clickedFlag: Ref.BooleanRef
) : CSJSplashAd.SplashAdListener {
    /**
     * Missing mediation data is reported as empty strings, as on show.
     */
    override fun onSplashAdClick(ad: CSJSplashAd) {
        AdLoader.reportEvent(
            clickedFlag.element,
            slotName,
            "2",
            "1",
            adCode,
            ad.mediationManager?.showEcpm?.ecpm ?: "",
            ad.mediationManager?.showEcpm?.sdkName ?: ""
        )
        clickedFlag.element = true
    }

    /**
     * The close reason in p1 is not passed on.
     */
    override fun onSplashAdClose(
        ad: CSJSplashAd,
        p1: Int
    ) {
        callback.onSplashSkip()
    }

    /**
     * The callback receives the ad before the show is reported. Missing mediation data is reported
     * as empty strings. showFlag is read before it is set, so only the first show reports false.
     */
    override fun onSplashAdShow(ad: CSJSplashAd) {
        callback.onSplashLoaded(ad)
        AdLoader.reportEvent(
            showFlag.element,
            slotName,
            "1",
            "1",
            adCode,
            ad.mediationManager?.showEcpm?.ecpm ?: "",
            ad.mediationManager?.showEcpm?.sdkName ?: ""
        )
        showFlag.element = true
    }
}
