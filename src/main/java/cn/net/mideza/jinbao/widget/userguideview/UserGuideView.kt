/*
 * Steps through target views, drawing a translucent mask over the whole overlay except a rectangle
 * cut around the current target, with that step's drawable next to it. setHighLightView loads the
 * steps and restarts at the first. Every ACTION_UP goes through performClick, which moves to the
 * next step and hides the overlay after the last one. onDraw places the hole by subtracting the
 * overlay's window position from the target's, so the targets need not share the overlay's parent.
 */
package cn.net.mideza.jinbao.widget.userguideview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat

/**
 * A dim overlay that highlights views one after the other, each with its guide image below it (or
 * above it when there is no room below). A tap goes on to the next view; after the last the overlay
 * hides.
 */
class UserGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val maskPaint = Paint().apply { color = MASK_COLOR }
    /**
     * Target view and drawable resource id for each step, in the map's insertion order.
     */
    private val steps = ArrayList<Pair<View, Int>>()
    private var index = 0
    private val hole = Rect()
    private val ownLocation = IntArray(2)
    private val targetLocation = IntArray(2)

    /** Highlights the views of [views] in their order, each with the drawable it maps to. */
    fun setHighLightView(views: LinkedHashMap<View, Int>) {
        steps.clear()
        views.forEach { (view, image) -> steps.add(view to image) }
        index = 0
        // An empty map hides the overlay at once.
        visibility = if (steps.isEmpty()) GONE else VISIBLE
        invalidate()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            performClick()
        }
        // Consumes every touch, so nothing beneath reacts while the guide is shown.
        return true
    }

    override fun performClick(): Boolean {
        super.performClick()
        index++
        if (index >= steps.size) {
            steps.clear()
            visibility = GONE
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // An index past the last step, or no steps at all, draws nothing.
        val (target, image) = steps.getOrNull(index) ?: return
        getLocationInWindow(ownLocation)
        target.getLocationInWindow(targetLocation)
        val left = targetLocation[0] - ownLocation[0]
        val top = targetLocation[1] - ownLocation[1]
        hole.set(left, top, left + target.width, top + target.height)

        // Four rectangles around the hole: full-width bands above and below it, then left and
        // right strips at the hole's height.
        canvas.drawRect(0f, 0f, width.toFloat(), hole.top.toFloat(), maskPaint)
        canvas.drawRect(0f, hole.bottom.toFloat(), width.toFloat(), height.toFloat(), maskPaint)
        canvas.drawRect(0f, hole.top.toFloat(), hole.left.toFloat(), hole.bottom.toFloat(), maskPaint)
        canvas.drawRect(hole.right.toFloat(), hole.top.toFloat(), width.toFloat(), hole.bottom.toFloat(), maskPaint)

        val drawable: Drawable = ContextCompat.getDrawable(context, image) ?: return
        // A drawable with no intrinsic size takes the hole's size.
        val w = drawable.intrinsicWidth.takeIf { it > 0 } ?: hole.width()
        val h = drawable.intrinsicHeight.takeIf { it > 0 } ?: hole.height()
        // Centred on the hole and kept inside the overlay: hole centre 100 and w 300 give -50,
        // coerced to 0.
        val x = (hole.centerX() - w / 2).coerceIn(0, maxOf(0, width - w))
        // Below the hole if it fits, otherwise above it, but not above the top: hole 900 to 1000,
        // h 300 and height 1200 put it at 600.
        val y = if (hole.bottom + h <= height) hole.bottom else maxOf(0, hole.top - h)
        drawable.setBounds(x, y, x + w, y + h)
        drawable.draw(canvas)
    }

    private companion object {
        const val MASK_COLOR = 0x99000000.toInt()
    }
}
