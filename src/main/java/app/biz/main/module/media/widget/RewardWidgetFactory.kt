package app.biz.main.module.media.widget

import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPWidget

/**
 * Builds the content SDK's widgets for the app's pages.
 */
class RewardWidgetFactory private constructor() {

    /** The draw-video widget set up by [params]. */
    fun create(params: DPWidgetDrawParams): IDPWidget? = DPSdk.factory().createDraw(params)

    companion object {
        private val sInstance by lazy { RewardWidgetFactory() }

        @JvmStatic
        fun getInstance(): RewardWidgetFactory = sInstance
    }
}
