/*
 * Reports clicks and impressions of one express banner through AdLoader.reportEvent, passing the
 * ad's current ECPM and SDK name from its mediation manager, and turns a render failure into a
 * null error on the optional callback. Each BooleanRef is shared by reference with its creator,
 * and it is read before being set, so only the first report through that reference passes false.
 */
package app.ad.feed

import android.view.View
import cn.net.mideza.jinbao.ad.callback.IAdBannerCallBack
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import kotlin.jvm.internal.Ref

/**
 * Banner 交互监听：点击和展示上报。
 *
 * @property clickedFlag 点击标志引用
 * @property adCode 广告 ID
 * @property expressAd Banner 广告对象
 * @property shownFlag 展示标志引用
 * @property callback Banner 广告回调
 */
internal class BannerInteractionListener(
    val clickedFlag: Ref.BooleanRef,
    val adCode: String,
    val expressAd: TTNativeExpressAd,
    val shownFlag: Ref.BooleanRef,
    val callback: IAdBannerCallBack?
) : TTNativeExpressAd.ExpressAdInteractionListener {

    override fun onAdClicked(
        p0: View?,
        p1: Int
    ) {
        AdLoader.reportEvent(
            clickedFlag.element,
            "弹窗",
            "2",
            "3",
            adCode,
            expressAd.mediationManager.showEcpm.ecpm,
            expressAd.mediationManager.showEcpm.sdkName
        )
        // Set after reporting, so a second click reports true.
        clickedFlag.element = true
    }

    override fun onAdShow(
        p0: View?,
        p1: Int
    ) {
        AdLoader.reportEvent(
            shownFlag.element,
            "弹窗",
            "1",
            "3",
            adCode,
            expressAd.mediationManager.showEcpm.ecpm,
            expressAd.mediationManager.showEcpm.sdkName
        )
        shownFlag.element = true
    }

    override fun onRenderFail(
        p0: View?,
        p1: String?,
        p2: Int
    ) {
        // The failure message and code are dropped, and the callback receives null.
        callback?.onAdError(null)
    }

    override fun onRenderSuccess(
        p0: View?,
        p1: Float,
        p2: Float
    ) {
    }
}
