/*
 * Reports clicks and shows of a cached banner to AdLoader with its slot, id, price and network;
 * BannerManager refills the slot once the banner shows or fails to render.
 */
package app.ad.feed

import android.app.Activity
import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationManager

/**
 * Reports shows and clicks of a cached banner. Once shown, the banner's slot is refilled with a
 * fresh one.
 */
internal class NativeInteractionListener(
    private val slotName: String,
    private val banner: BannerManager.BannerEcpmCache,
    private val mediationManager: MediationManager,
    private val activity: Activity
) : TTNativeExpressAd.ExpressAdInteractionListener {

    override fun onAdClicked(view: View?, type: Int) {
        // Event "2" marks a click and "1" a show; price and network are read from showEcpm at that
        // moment.
        AdLoader.reportEvent(
            false, slotName, "2", AdLoader.CODE_THREE, banner.id,
            mediationManager.showEcpm.ecpm, mediationManager.showEcpm.sdkName
        )
    }

    override fun onAdShow(view: View?, type: Int) {
        AdLoader.reportEvent(
            false, slotName, "1", AdLoader.CODE_THREE, banner.id,
            mediationManager.showEcpm.ecpm, mediationManager.showEcpm.sdkName
        )
        BannerManager.replaceBanner(activity, banner)
    }

    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        // A failed render is refilled just like a show, so the slot is not left holding that
        // banner.
        BannerManager.replaceBanner(activity, banner)
    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
    }
}
