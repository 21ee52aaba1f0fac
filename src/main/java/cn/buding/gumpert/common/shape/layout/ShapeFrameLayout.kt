package cn.buding.gumpert.common.shape.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import cn.buding.gumpert.common.shape.roundColorBackground

/**
 * A FrameLayout whose plain colour background is drawn with rounded corners.
 */
open class ShapeFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        roundColorBackground()
    }
}
