/*
 * Records ad load and reward verification in BooleanRef flags shared with the caller, and forwards
 * ecpm values and video errors through the given lambdas.
 */
package app.ad.reward

import cn.net.mideza.jinbao.ad.callback.IRewardAdEventCallback
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import kotlin.jvm.internal.Ref

class RewardVideoCallback(
    val onVideoFailedCallback: (videoCached: Boolean) -> Unit,
    val rewardVerified: Ref.BooleanRef,
    val onEcpmCallback: (price: String) -> Unit,
    val adLoaded: Ref.BooleanRef
) : IRewardAdEventCallback() {

    override fun onAdLoad() {
        adLoaded.element = true
    }

    override fun onRewardVerify() {
        rewardVerified.element = true
    }

    /**
     * Forwards the price only if onRewardVerify already ran; e.g. ecpm "12.5" arriving before
     * verification reaches onEcpmCallback as an empty string.
     */
    override fun onAdEcpm(ecpm: String) {
        if (rewardVerified.element) {
            onEcpmCallback(ecpm)
        } else {
            onEcpmCallback("")
        }
    }

    /**
     * Errors always report videoCached as false.
     */
    override fun onVideoError() {
        onVideoFailedCallback(false)
    }

    override fun onAdClose() {
    }

    override fun onAdShow() {
    }

    override fun onRewardVideoCached() {
    }

    override fun onRewardVideoCached(ad: TTRewardVideoAd) {
    }

    override fun onSkippedVideo() {
    }

    override fun onVideoComplete() {
    }
}
