package app.ad.feed

import android.app.Activity
import cn.net.mideza.jinbao.ad.callback.IAdBannerCallBack
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import kotlin.jvm.internal.Ref

/**
 * Banner 加载监听：加载成功后注册交互和 Dislike 回调。
 *
 * @property callback Banner 广告回调
 * @property onLoaded 加载完成回调
 * @property activity Activity（用于 Dislike 弹窗）
 * @property clickedFlag 点击标志引用
 * @property adCode 广告 ID
 * @property shownFlag 展示标志引用
 * @property onDislike 不喜欢回调
 */
internal class BannerLoadListener(
    private val callback: IAdBannerCallBack?,
    private val onLoaded: (TTNativeExpressAd) -> Unit,
    private val activity: Activity,
    private val clickedFlag: Ref.BooleanRef,
    private val adCode: String,
    private val shownFlag: Ref.BooleanRef,
    private val onDislike: () -> Unit
) : TTAdNative.NativeExpressAdListener {

    /**
     * The error code and message are not passed on, and the callback receives a null error.
     */
    override fun onError(p0: Int, p1: String?) {
        callback?.onAdError(null)
    }

    /**
     * The callback receives the whole list, even when it is empty. Only the first ad goes to
     * onLoaded and gets the interaction and dislike listeners. Any other ads in the list are
     * ignored.
     */
    override fun onNativeExpressAdLoad(ad: MutableList<TTNativeExpressAd>) {
        callback?.onAdLoaded(ad)
        if (ad.isNotEmpty()) {
            onLoaded(ad[0])
            ad[0].setExpressInteractionListener(
                BannerInteractionListener(clickedFlag, adCode, ad[0], shownFlag, callback)
            )
            ad[0].setDislikeCallback(activity, BannerDislikeListener(onDislike))
        }
    }
}
