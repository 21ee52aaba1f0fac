package cn.buding.gumpert.common.shape

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View

private const val CORNER_RADIUS_DP = 8f

/**
 * Turns a plain colour background (`android:background="#..."`) into the same colour with
 * rounded corners. Any other background is kept.
 */
internal fun View.roundColorBackground() {
    val color = (background as? ColorDrawable)?.color ?: return
    background = GradientDrawable().apply {
        setColor(color)
        cornerRadius = CORNER_RADIUS_DP * resources.displayMetrics.density
    }
}
