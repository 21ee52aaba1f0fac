package app.lib.common.base.util.ext

import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}

/**
 * Removes the view from the layout (GONE), so [show] brings it back in place.
 */
fun View.hide() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * Shows the view at once, with no animation.
 */
fun View.showDirect() {
    visibility = View.VISIBLE
}
