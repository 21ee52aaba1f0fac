package cn.buding.gumpert.common.shape.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import cn.buding.gumpert.common.shape.roundColorBackground

/**
 * A LinearLayout whose plain colour background is drawn with rounded corners.
 */
open class ShapeLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        roundColorBackground()
    }
}
