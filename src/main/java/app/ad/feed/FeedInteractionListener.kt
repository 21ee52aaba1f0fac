package app.ad.feed

import android.app.Activity
import android.view.View
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import kotlin.jvm.internal.Ref

/**
 * Feed 交互监听：处理点击和展示上报，展示后通知 FeedAds。
 *
 * @property clickedFlag 点击标志引用
 * @property slotName 广告位名称
 * @property adWrapper ECPM 包装对象
 * @property feedAd TTFeedAd 对象
 * @property activity Activity
 */
internal class FeedInteractionListener(
    val clickedFlag: Ref.BooleanRef,
    val slotName: String,
    val adWrapper: FeedAds.FeedEcpmCache,
    val feedAd: TTFeedAd,
    val activity: Activity
) : MediationExpressRenderListener, TTNativeAd.ExpressRenderListener {

    override fun onRenderSuccess(
        view: View?,
        width: Float,
        height: Float,
        isExpress: Boolean
    ) {
    }

    override fun onRenderFail(
        view: View?,
        msg: String?,
        code: Int
    ) {
    }

    /**
     * clickedFlag is read before it is set, so only the first click reports false.
     */
    override fun onAdClick() {
        AdLoader.reportEvent(
            clickedFlag.element,
            slotName,
            "2",
            "4",
            adWrapper.id,
            feedAd.mediationManager.showEcpm.ecpm,
            feedAd.mediationManager.showEcpm.sdkName
        )
        clickedFlag.element = true
    }

    /**
     * The show state is kept on adWrapper rather than in a shared flag, so it stays with the
     * cached ad. It is read before it is set to true, so only the first show reports false.
     */
    override fun onAdShow() {
        AdLoader.reportEvent(
            adWrapper.showSuccess,
            slotName,
            "1",
            "4",
            adWrapper.id,
            feedAd.mediationManager.showEcpm.ecpm,
            feedAd.mediationManager.showEcpm.sdkName
        )
        adWrapper.showSuccess = true
        // This runs after showSuccess is set, so FeedAds receives an ad already marked as shown.
        FeedAds.onAdConsumed(activity, adWrapper)
    }
}
