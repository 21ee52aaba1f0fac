/*
 * Handles the result of a full-screen video ad request. An error is passed to the callback. A
 * loaded ad is announced, reported, shown at once on the given activity and wired to a
 * FullScreenVideoInteraction that shares the show and click flags.
 */
package app.ad.feed

import android.app.Activity

import cn.net.mideza.jinbao.ad.callback.IAdInterCallBack

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

import kotlin.jvm.internal.Ref

class FullScreenVideoLoadListener(
    private val callback: IAdInterCallBack,
    private val loadFlagRef: Ref.BooleanRef,
    private val slotName: String,
    private val adCode: String,
    private val activity: Activity,
    private val showFlagRef: Ref.BooleanRef,
    private val clickFlagRef: Ref.BooleanRef
) : TTAdNative.FullScreenVideoAdListener {
    override fun onError(code: Int, message: String?) {
        // The SDK's code and message are dropped, and the callback receives null.
        callback.onAdError(null)
    }

    override fun onFullScreenVideoCached() {

    }

    override fun onFullScreenVideoAdLoad(ttFullScreenVideoAd: TTFullScreenVideoAd) {
        callback.onAdLoaded(ttFullScreenVideoAd)
        // Sends the flag's value from before this call, then sets it true, so a later load with
        // the same ref reports true.
        AdLoader.reportEvent(loadFlagRef.element, slotName, "4", "2", adCode, ttFullScreenVideoAd.mediationManager.showEcpm.ecpm,
            ttFullScreenVideoAd.mediationManager.showEcpm.sdkName)

        // 广告加载成功的回调
        loadFlagRef.element = true
        ttFullScreenVideoAd.showFullScreenVideoAd(activity)
        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(
            FullScreenVideoInteraction(
                showFlagRef,
                slotName,
                adCode,
                ttFullScreenVideoAd,
                clickFlagRef,
                callback
            )
        )
    }

    /**
     * Neither cached overload acts; showing depends only on onFullScreenVideoAdLoad.
     */
    override fun onFullScreenVideoCached(ttFullScreenVideoAd: TTFullScreenVideoAd?) {

    }
}
