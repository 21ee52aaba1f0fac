/*
 * Forwards rewarded-video events to the optional callback and reports show, bar click and reward
 * through AdLoader.reportEvent. Each of these uses its own shared BooleanRef, which is read before
 * being set to true. A show also hands the holder to RewardAdCache.onShown, and a close destroys
 * the mediation manager before its ECPM is read.
 */
package app.ad.feed

import android.os.Bundle
import cn.net.mideza.jinbao.ad.callback.IRewardAdEventCallback
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import kotlin.jvm.internal.Ref

/**
 * 激励视频广告交互监听：处理关闭、展示、点击、跳过、播放完成、错误、奖励到账等事件。
 *
 * @property callback 外部回调接口
 * @property showFlag 展示标志引用
 * @property adWrapper 缓存广告对象
 * @property rewardVideoAd TTRewardVideoAd 原始对象
 * @property barClickedFlag 点击栏标志引用
 * @property rewardFlag 奖励标志引用
 * @property slotName 广告位名称
 */
internal class RewardVideoListener(
    val callback: IRewardAdEventCallback?,
    val showFlag: Ref.BooleanRef,
    val adWrapper: RewardAdCache.RewardAdHolder,
    val rewardVideoAd: TTRewardVideoAd,
    val barClickedFlag: Ref.BooleanRef,
    val rewardFlag: Ref.BooleanRef,
    val slotName: String
) : TTRewardVideoAd.RewardAdInteractionListener {

    override fun onAdShow() {
        callback?.onAdShow()
        AdLoader.reportEvent(
            showFlag.element,
            adWrapper.type,
            "1",
            "5",
            adWrapper.adId,
            rewardVideoAd.mediationManager.showEcpm.ecpm,
            rewardVideoAd.mediationManager.showEcpm.sdkName
        )
        showFlag.element = true
        // Runs after showFlag is set, so RewardAdCache gets the holder only after the show has
        // been reported.
        RewardAdCache.onShown(adWrapper)
    }

    /**
     * A bar click calls callback.onAdClick() first, then reports with its own flag, which is read before
     * it is set.
     */
    override fun onAdVideoBarClick() {
        callback?.onAdClick()
        AdLoader.reportEvent(
            barClickedFlag.element,
            adWrapper.type,
            "2",
            "5",
            adWrapper.adId,
            rewardVideoAd.mediationManager.showEcpm.ecpm,
            rewardVideoAd.mediationManager.showEcpm.sdkName
        )
        barClickedFlag.element = true
    }

    override fun onAdClose() {
        // Order: destroy the mediation manager, pass showEcpm.ecpm to onAdEcpm, then signal the
        // close.
        rewardVideoAd.mediationManager.destroy()
        callback?.onAdEcpm(rewardVideoAd.mediationManager.showEcpm.ecpm)
        callback?.onAdClose()
    }

    override fun onVideoComplete() {
        callback?.onVideoComplete()
    }

    override fun onVideoError() {
        callback?.onVideoError()
    }

    /**
     * The reward is handled only in onRewardArrived, and this override ignores its arguments.
     */
    override fun onRewardVerify(
        p0: Boolean,
        p1: Int,
        p2: String?,
        p3: Int,
        p4: String?
    ) {
    }

    override fun onSkippedVideo() {
        callback?.onSkippedVideo()
    }

    override fun onRewardArrived(
        p0: Boolean,
        p1: Int,
        p2: Bundle?
    ) {
        // The callback's onRewardVerify() is called on every arrival, whatever p0 holds. The
        // report uses slotName, not adWrapper.type as the show and click reports do.
        callback?.onRewardVerify()
        AdLoader.reportEvent(
            rewardFlag.element,
            slotName,
            "3",
            "5",
            adWrapper.adId,
            rewardVideoAd.mediationManager.showEcpm.ecpm,
            rewardVideoAd.mediationManager.showEcpm.sdkName
        )
        // Set after reporting, so only the first arrival reports false.
        rewardFlag.element = true
    }
}
