/*
 * Wraps Glide loads of URLs or drawables into an ImageView, with every request bound to the view;
 * the placeholder form turns off memory and disk caching only when asked.
 */
package app.base.lib.common.ui.view.image

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

/**
 * Loads images into views with Glide.
 */
object ImageLoader {

    fun load(view: ImageView, url: String?) {
        Glide.with(view).load(url).into(view)
    }

    fun load(view: ImageView, @DrawableRes resId: Int, options: RequestOptions) {
        Glide.with(view).load(resId).apply(options).into(view)
    }

    fun load(view: ImageView, url: String?, @DrawableRes placeholder: Int, @DrawableRes error: Int) {
        // This form keeps caching on; only loadImage with useCache false bypasses it.
        loadImage(view, url, placeholder, error, true)
    }

    fun loadImage(view: ImageView, url: String?) {
        load(view, url)
    }

    /**
     * With [useCache] false the image is fetched afresh every time, as a captcha must be.
     */
    fun loadImage(view: ImageView, url: String?, @DrawableRes placeholder: Int, @DrawableRes error: Int, useCache: Boolean) {
        var options = RequestOptions().placeholder(placeholder).error(error)
        if (!useCache) {
            // Skipping both the memory and the disk cache makes each call fetch the URL again.
            options = options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
        }
        Glide.with(view).load(url).apply(options).into(view)
    }
}

/**
 * Both extensions, loadImage and load, do the same plain load with no placeholder.
 */
fun ImageView.loadImage(url: String?) {
    ImageLoader.load(this, url)
}

fun ImageView.load(url: String?) {
    ImageLoader.load(this, url)
}
