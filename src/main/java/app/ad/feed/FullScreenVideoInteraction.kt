package app.ad.feed

import cn.net.mideza.jinbao.ad.callback.IAdInterCallBack

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

import kotlin.jvm.internal.Ref

class FullScreenVideoInteraction(
    private val shownRef: Ref.BooleanRef,
    private val adId: String,
    private val adPosition: String,
    private val fullScreenAd: TTFullScreenVideoAd,
    private val videoBarClickedRef: Ref.BooleanRef,
    private val callback: IAdInterCallBack
) : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    override fun onAdShow() {
        // The flag is read before it is set, so the first show reports false and any repeat
        // reports true.
        val isSuccess = shownRef.element
        AdLoader.reportEvent(isSuccess, adId, "1", "2", adPosition, fullScreenAd.mediationManager.showEcpm.ecpm,
            fullScreenAd.mediationManager.showEcpm.sdkName)
        shownRef.element = true
    }

    override fun onAdVideoBarClick() {
        val isSuccess = videoBarClickedRef.element
        AdLoader.reportEvent(isSuccess, adId, "2", "2", adPosition,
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
