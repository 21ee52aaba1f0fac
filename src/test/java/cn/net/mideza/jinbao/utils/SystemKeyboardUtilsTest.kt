/*
 * Drives SystemKeyboardUtils's global-layout listener by hand under Robolectric. A view with a
 * settable visible-frame height stands in for the window, and each height in the list is fed
 * through one onGlobalLayout call. The test then checks which changes were reported as shown or
 * hidden, and what baseline height remains.
 */
package cn.net.mideza.jinbao.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SystemKeyboardUtilsTest {

    private class FrameView(context: Context) : View(context) {
        var frameHeight = 1920
        /**
         * Each onGlobalLayout call sees a 1080-pixel-wide frame whose height is whatever the loop
         * last set, so no real window or keyboard is needed.
         */
        override fun getWindowVisibleDisplayFrame(outRect: Rect) = outRect.set(0, 0, 1080, frameHeight)
    }

    @Test
    fun reportsShiftsOverTwoHundredPixelsFromTheLastBaseline() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val utils = SystemKeyboardUtils(activity)
        val events = mutableListOf<String>()
        utils.setKeyBoardListener(object : SystemKeyboardUtils.OnKeyBoardListener {
            override fun onKeyboardShown(height: Int) { events += "shown $height" }
            override fun onKeyboardHidden(height: Int) { events += "hidden $height" }
        })
        val frame = FrameView(activity)
        utils.rootView = frame
        for (height in listOf(1920, 1100, 1000, 1920, 1800)) {
            frame.frameHeight = height
            utils.layoutListener.onGlobalLayout()
        }
        // 1920 is the baseline; 1100 -> shown(820); 1000 is within 200 of 1100; 1920 -> hidden(820); 1800 ignored
        assertEquals(listOf("shown 820", "hidden 820"), events)
        // 1920 stays the baseline after the hidden event, because the 120-pixel drop to 1800 does
        // not replace it.
        assertEquals(1920, utils.previousHeight)
    }
}
