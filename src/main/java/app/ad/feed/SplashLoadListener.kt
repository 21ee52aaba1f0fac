package app.ad.feed

import android.view.ViewGroup
import cn.net.mideza.jinbao.ad.callback.IAdSplashCallBack
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import kotlin.jvm.internal.Ref

/**
 * 开屏广告加载监听（加载成功后展示并注册交互监听）。
 *
 * @property container 广告容器
 * @property loadFlag 加载标志引用
 * @property slotName 广告位名称
 * @property adCode 广告 ID
 * @property callback 开屏广告回调
 * @property splashShowFlag 开屏展示标志引用
 * @property clickedFlag 点击标志引用
 */
internal class SplashLoadListener(
    val container: ViewGroup,
    val loadFlag: Ref.BooleanRef,
    val slotName: String,
    val adCode: String,
    val callback: IAdSplashCallBack,
    val splashShowFlag: Ref.BooleanRef,
    val clickedFlag: Ref.BooleanRef
) : TTAdNative.CSJSplashAdListener {

    /**
     * Nothing happens on render success. Showing starts from onSplashLoadSuccess.
     */
    override fun onSplashRenderSuccess(p0: CSJSplashAd) {
    }

    /**
     * The ad is shown in the container as soon as it loads, before event "4" is reported and the
     * callback is notified. The interaction listener is attached last and uses splashShowFlag, not
     * loadFlag, so the load report and the show report each track their own first call.
     */
    override fun onSplashLoadSuccess(ad: CSJSplashAd) {
        ad.showSplashView(container)
        AdLoader.reportEvent(
            loadFlag.element,
            slotName,
            "4",
            "1",
            adCode,
            ad.mediationManager?.showEcpm?.ecpm ?: "",
            ad.mediationManager?.showEcpm?.sdkName ?: ""
        )
        loadFlag.element = true
        callback.onSplashLoaded(ad)

        ad.setSplashAdListener(
            SplashInteractionListener(callback, splashShowFlag, slotName, adCode, clickedFlag)
        )
    }

    /**
     * Load failures and render failures both reach the same error callback.
     */
    override fun onSplashLoadFail(csjAdError: CSJAdError) {
        callback.onSplashError(csjAdError)
    }

    override fun onSplashRenderFail(p0: CSJSplashAd, csjAdError: CSJAdError) {
        callback.onSplashError(csjAdError)
    }
}
