package lib.ad.thirdparty.bridge

import android.app.Activity
import android.webkit.JavascriptInterface
import app.web.AdCallback
import cn.buding.gumpert.advertisment.event.ShowRewardedVideoAdEvent
import cn.buding.gumpert.advertisment.thirdparty.ad.video.SdkVideoAdStateErrorInfo
import com.jeremyliao.liveeventbus.LiveEventBus
import java.util.UUID

/**
 * Exposed to pages as `ThirdPartyAdJsBridge`: a page asks for a rewarded video, which its
 * container ([ShowRewardedVideoAdEvent] for [pageTag]) plays, sending each state back to the
 * page's `callbackShowRewardedVideoAd`. A page whose screen is already closing gets the error
 * state at once through [adCallback].
 */
class ThirdPartyAdJsBridge(
    private val pageTag: UUID,
    private val activity: Activity,
    private val adCallback: AdCallback
) {

    @JavascriptInterface
    fun showRewardedVideoAd() {
        if (activity.isFinishing || activity.isDestroyed) {
            activity.runOnUiThread {
                adCallback.onVideoAdState(0, SdkVideoAdStateErrorInfo(-1, "页面已关闭"))
            }
            return
        }
        LiveEventBus.get(ShowRewardedVideoAdEvent::class.java).post(ShowRewardedVideoAdEvent(pageTag))
    }
}
