package cn.buding.gumpert.common.shape.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import cn.buding.gumpert.common.shape.roundColorBackground

/**
 * A TextView whose plain colour background is drawn with rounded corners.
 */
open class ShapeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : TextView(context, attrs, defStyleAttr) {

    init {
        roundColorBackground()
    }
}
