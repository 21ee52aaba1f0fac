/*
 * Typed getters on any Activity for views of activity_webview, each doing a fresh findViewById on
 * every read.
 */
package kotlinx.android.synthetic.main.activity_webview

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import cn.net.mideza.jinbao.R

/** Views of layout activity_webview, in place of the Kotlin Android Extensions plugin. */
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.iv_close: ImageView get() = findViewById(R.id.iv_close)
/**
 * The login_activity package also defines iv_back, so a file importing both packages has to alias
 * one.
 */
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.iv_share: ImageView get() = findViewById(R.id.iv_share)
val Activity.progress_bar: ProgressBar get() = findViewById(R.id.progress_bar)
val Activity.error_container: View get() = findViewById(R.id.error_container)
val Activity.title_container: View get() = findViewById(R.id.title_container)
/**
 * Declared as ViewGroup, so callers can add or remove children through it.
 */
val Activity.webview_container: ViewGroup get() = findViewById(R.id.webview_container)
