/*
 * Every getter reads the display metrics at call time. The context-based ones follow the context's
 * resources, the no-argument ones use Resources.getSystem(), and the bar heights come from
 * ImmersionBar.
 */
package app.lib.core.base.util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar

/**
 * Screen metrics in pixels. The calls without a context read the system display.
 */
object ScreenInfo {

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    fun getScreenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels

    fun getDpi(context: Context): Int = context.resources.displayMetrics.densityDpi

    /**
     * Density is densityDpi / 160, e.g. 480 dpi gives 3.0, so 10 dp is 30 px.
     */
    fun getDensity(context: Context): Float = context.resources.displayMetrics.density

    fun getStatusBarHeight(activity: Activity): Int = ImmersionBar.getStatusBarHeight(activity)

    fun getNotchHeight(fragment: Fragment): Int = ImmersionBar.getNotchHeight(fragment)
}
