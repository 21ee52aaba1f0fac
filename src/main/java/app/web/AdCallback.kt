package app.web

import cn.buding.gumpert.advertisment.thirdparty.ad.video.SdkVideoAdStateErrorInfo
import cn.buding.gumpert.advertisment.thirdparty.ad.video.SdkVideoAdStateInfo
import core.base.util.JsonUtil

/**
 * Tells the page of [helper] the state of a video ad it asked for, through its
 * `callbackShowRewardedVideoAd` script.
 */
class AdCallback(private val helper: WebViewHelper) {

    fun onVideoAdState(state: Int, error: SdkVideoAdStateErrorInfo? = null) {
        val info = SdkVideoAdStateInfo(0, state)
        info.error = error
        helper.invokeJs("callbackShowRewardedVideoAd", JsonUtil.toJson(info))
    }
}
