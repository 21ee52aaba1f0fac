/*
 * Clips a CoordinateImageView to rounded corners by giving it an outline provider and turning on
 * outline clipping; the rounded rectangle is taken from the view's current width and height each
 * time the outline is asked for.
 */
package cn.net.mideza.jinbao.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import cn.buding.gumpert.advertisment.widget.CoordinateImageView

/**
 * A [CoordinateImageView] whose image is clipped to rounded corners.
 */
class RoundCoordinateImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinateImageView(context, attrs, defStyleAttr) {

    /**
     * Corner radius in pixels, 8 dp times the screen density: 24 px at density 3.
     */
    private val radius = CORNER_RADIUS_DP * resources.displayMetrics.density

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        // Without this the outline would only shape the shadow and the image would keep square
        // corners.
        clipToOutline = true
    }

    companion object {
        private const val CORNER_RADIUS_DP = 8f
    }
}
