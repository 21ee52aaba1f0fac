/*
 * Checks the onboarding pager under Robolectric. The click area on the first page stays hidden. A
 * click on the third page's area starts MainActivity with the clear-top and single-top flags,
 * finishes the guide, and stores the app version code under the guide's preference key.
 */
package cn.net.mideza.jinbao.ui.guide

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.base.common.util.prefs.store.PermissionStore
import app.lib.core.base.util.AppInfo
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GuideActivityTest {
    @Test
    fun onlyTheLastPageLeavesStoringTheVersionAndOpensTheTabHost() {
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        val pager = guide.findViewById<ViewPager2>(R.id.view_pager)
        val pages = pager.getChildAt(0) as RecyclerView
        // ViewPager2 keeps its pages in an internal RecyclerView at child 0. Jumping without a
        // smooth scroll and idling the looper binds the page, so its holder can be found.
        fun span(position: Int): View {
            pager.setCurrentItem(position, false)
            shadowOf(Looper.getMainLooper()).idle()
            return pages.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.view_click_span)
        }
        assertEquals(View.GONE, span(0).visibility)
        span(2).performClick()

        val next = shadowOf(guide).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP, next.flags)
        assertTrue(guide.isFinishing)
        // The default of -1 makes this check fail if no version was stored.
        assertEquals(AppInfo.getAppVersionCode(guide), PermissionStore.getValue(guide, GuideActivity.PREF_KEY_LAST_GUIDE_VERSION, -1))
    }
}
