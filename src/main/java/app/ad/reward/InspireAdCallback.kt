/*
 * Requests a reward whenever a full-screen ad ends, whether it closed or failed, through
 * RewardHelper.fetchReward with the reward, the inspire result's id, from and code, and hands the
 * returned RewardBean to onRewardCallback.
 */
package app.ad.reward

import cn.buding.gumpert.common.model.APIResult
import cn.net.mideza.jinbao.ad.callback.IAdInterCallBack
import cn.net.mideza.jinbao.model.beans.InspireBean
import cn.net.mideza.jinbao.model.beans.Reward
import cn.net.mideza.jinbao.model.beans.RewardBean
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

class InspireAdCallback(
    val reward: Reward,
    val result: APIResult<InspireBean>?,
    val from: String,
    val code: String,
    val onRewardCallback: (rewardBean: RewardBean?) -> Unit

) : IAdInterCallBack() {
    override fun onAdLoaded(ttFullScreenVideoAd: TTFullScreenVideoAd) {
    }

    /**
     * A failure takes the same path as closing; result is cast to APIResult.Success, so it must
     * hold a success for its data id to be read.
     */
    override fun onAdError(error: CSJAdError?) {
        RewardHelper.fetchReward(
            reward,
            (result as APIResult.Success).data.id,
            from,
            code,
            { onRewardCallback(it) }
        )
    }

    override fun onAdClosed() {
        RewardHelper.fetchReward(
            reward,
            (result as APIResult.Success).data.id, from, code, { onRewardCallback(it) }
        )
    }
}
