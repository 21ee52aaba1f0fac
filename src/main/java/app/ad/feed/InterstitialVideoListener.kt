package app.ad.feed

import cn.net.mideza.jinbao.ad.callback.IAdInterCallBack
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import kotlin.jvm.internal.Ref

/**
 * 插屏全屏视频交互监听：展示和点击上报，关闭时回调。
 *
 * @property shownFlag 展示标志引用
 * @property slotName 广告位名称
 * @property adWrapper 缓存广告对象
 * @property videoAd TTFullScreenVideoAd 原始对象
 * @property barClickedFlag 点击栏标志引用
 * @property callback 插屏广告回调
 */
internal class InterstitialVideoListener(
    val shownFlag: Ref.BooleanRef,
    val slotName: String,
    val adWrapper: InterstitialCache.InterEcpmCache,
    val videoAd: TTFullScreenVideoAd,
    val barClickedFlag: Ref.BooleanRef,
    val callback: IAdInterCallBack?
) : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    /**
     * shownFlag is read before it is set, so only the first show reports false. The cached ad is
     * cleared once it has been shown.
     */
    override fun onAdShow() {
        AdLoader.reportEvent(
            shownFlag.element,
            slotName,
            "1",
            "2",
            adWrapper.id,
            videoAd.mediationManager.showEcpm.ecpm,
            videoAd.mediationManager.showEcpm.sdkName
        )
        shownFlag.element = true
        InterstitialCache.clearCachedAd()
    }

    /**
     * Bar clicks use their own flag, which is reported before it is set.
     */
    override fun onAdVideoBarClick() {
        AdLoader.reportEvent(
            barClickedFlag.element,
            slotName,
            "2",
            "2",
            adWrapper.id,
            videoAd.mediationManager.showEcpm.ecpm,
            videoAd.mediationManager.showEcpm.sdkName
        )
        barClickedFlag.element = true
    }

    /**
     * Closing calls the no-argument callback. A skip is followed by the close, so it and finishing
     * the video call nothing.
     */
    override fun onAdClose() {
        callback?.onAdClosed()
    }

    override fun onVideoComplete() {
    }

    override fun onSkippedVideo() {
    }
}
