package cn.net.mideza.jinbao.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.text.Html
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.ui.util.RichImageTarget
import com.bumptech.glide.Glide

/**
 * A TextView for HTML text: with [ImageGetter] as the Html.ImageGetter, its images load through
 * Glide and are scaled to [targetHeight] pixels high.
 */
class RichText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    @JvmField
    var targetHeight: Float = textSize * 2

    class ImageGetter(private val richText: RichText) : Html.ImageGetter {

        override fun getDrawable(source: String?): Drawable {
            val drawable = ImageDrawable()
            Glide.with(richText).asBitmap().load(source).into(RichImageTarget(richText, drawable))
            return drawable
        }

        /** Draws its bitmap once it has one; empty until then. */
        class ImageDrawable : Drawable() {
            private var bitmap: Bitmap? = null

            fun setBitmap(bitmap: Bitmap) {
                this.bitmap = bitmap
            }

            override fun draw(canvas: Canvas) {
                bitmap?.let { canvas.drawBitmap(it, 0f, 0f, null) }
            }

            override fun setAlpha(alpha: Int) {}

            override fun setColorFilter(colorFilter: ColorFilter?) {}

            @Suppress("OVERRIDE_DEPRECATION")
            override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
        }
    }
}
