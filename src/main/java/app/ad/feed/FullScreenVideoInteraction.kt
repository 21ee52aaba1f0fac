/*
 * Forwards the events of a shown full-screen video ad. Show and video-bar clicks are reported
 * through AdLoader.reportEvent with the ad's current ecpm and SDK name, and a close is passed to
 * the caller's callback. The two BooleanRef flags are shared with the load listener that builds
 * this object.
 */
package app.ad.feed

import cn.net.mideza.jinbao.ad.callback.IAdInterCallBack

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

import kotlin.jvm.internal.Ref

class FullScreenVideoInteraction(
    private val shownRef: Ref.BooleanRef,
    private val slotName: String,
    private val adCode: String,
    private val fullScreenAd: TTFullScreenVideoAd,
    private val videoBarClickedRef: Ref.BooleanRef,
    private val callback: IAdInterCallBack
) : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    override fun onAdShow() {
        // Sends the flag's value from before this call, then sets it true, so a repeat show with
        // the same ref reports true.
        AdLoader.reportEvent(shownRef.element, slotName, "1", "2", adCode, fullScreenAd.mediationManager.showEcpm.ecpm,
            fullScreenAd.mediationManager.showEcpm.sdkName)
        shownRef.element = true
    }

    override fun onAdVideoBarClick() {
        AdLoader.reportEvent(videoBarClickedRef.element, slotName, "2", "2", adCode,
            fullScreenAd.mediationManager.showEcpm.ecpm, fullScreenAd.mediationManager.showEcpm.sdkName)
        videoBarClickedRef.element = true
    }

    override fun onAdClose() {
        callback.onAdClosed()
    }

    override fun onVideoComplete() {
    }

    /**
     * A skip is followed by the close, which alone is reported to the caller.
     */
    override fun onSkippedVideo() {
    }
}
