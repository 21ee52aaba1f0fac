/*
 * Draws the bar itself instead of using the platform drawable. onDraw paints a rounded track that
 * fills the space inside the padding, then a rounded fill over it whose width is the track width
 * times progress / max, each in a fixed colour.
 */
package cn.buding.gumpert.common.widgets.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * A horizontal progress bar drawn as a rounded track with a rounded fill of progress / max.
 */
open class RoundCornerProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = TRACK_COLOR }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = PROGRESS_COLOR }
    private val rect = RectF()

    init {
        // Determinate mode, so progress and max drive the fill.
        isIndeterminate = false
    }

    override fun onDraw(canvas: Canvas) {
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val right = (width - paddingRight).toFloat()
        val bottom = (height - paddingBottom).toFloat()
        // Nothing is drawn when the padding leaves no width or height.
        if (right <= left || bottom <= top) return
        // Half the height makes both ends fully round.
        val radius = (bottom - top) / 2
        rect.set(left, top, right, bottom)
        canvas.drawRoundRect(rect, radius, radius, trackPaint)
        // Progress is clamped to 0..max, and a max of 0 gives no fill. E.g. progress 30, max 120
        // and a 200px track give fraction 0.25 and a fill 50px wide.
        val fraction = if (max > 0) progress.coerceIn(0, max).toFloat() / max else 0f
        if (fraction > 0f) {
            // The same rect is reused and only its right edge moves, so the fill starts at the
            // track's left edge.
            rect.right = left + (right - left) * fraction
            canvas.drawRoundRect(rect, radius, radius, progressPaint)
        }
    }

    private companion object {
        val TRACK_COLOR = Color.parseColor("#FFE8E0")
        val PROGRESS_COLOR = Color.parseColor("#FF5A36")
    }
}
