/*
 * Typed getters on any Activity for views of the activity_main_new layout. Each read calls
 * findViewById again, so nothing is cached. The result is cast to the declared type, and reading
 * it on an activity without that id throws, because the property type is non-null.
 */
package kotlinx.android.synthetic.main.activity_main_new

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import cn.net.mideza.jinbao.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** Views of layout activity_main_new, in place of the Kotlin Android Extensions plugin. */
val Activity.scrollView: NestedScrollView get() = findViewById(R.id.scrollView)
val Activity.rv_chat: RecyclerView get() = findViewById(R.id.rv_chat)
val Activity.iv_avatar: ImageView get() = findViewById(R.id.iv_avatar)
val Activity.tv_name: TextView get() = findViewById(R.id.tv_name)
val Activity.tv_user_id: TextView get() = findViewById(R.id.tv_user_id)
val Activity.tv_money: TextView get() = findViewById(R.id.tv_money)
val Activity.smart: SmartRefreshLayout get() = findViewById(R.id.smart)
/**
 * Typed only as View, so just View members are reachable through it.
 */
val Activity.tv_setting: View get() = findViewById(R.id.tv_setting)
val Activity.tv_withdrawals: View get() = findViewById(R.id.tv_withdrawals)
val Activity.fl_banner: FrameLayout get() = findViewById(R.id.fl_banner)
