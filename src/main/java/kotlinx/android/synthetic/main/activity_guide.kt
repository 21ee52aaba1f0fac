package kotlinx.android.synthetic.main.activity_guide

import android.app.Activity
import androidx.viewpager2.widget.ViewPager2
import cn.net.mideza.jinbao.R

/** Views of layout activity_guide, in place of the Kotlin Android Extensions plugin. */
val Activity.view_pager: ViewPager2 get() = findViewById(R.id.view_pager)
