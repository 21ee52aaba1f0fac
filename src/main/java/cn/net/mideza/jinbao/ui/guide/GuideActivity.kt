/*
 * Shows a three-page guide in a pager, with each page a full-screen image and the system bars
 * hidden. Only the last page has a tap area. Tapping it stores the current app version code under
 * PREF_KEY_LAST_GUIDE_VERSION, then opens MainActivity and finishes this screen.
 */
package cn.net.mideza.jinbao.ui.guide

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.ui.BaseAppActivity
import cn.net.mideza.jinbao.ui.main.MainActivity
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import app.lib.core.base.util.AppInfo
import app.base.common.util.prefs.store.PermissionStore
import kotlinx.android.synthetic.main.activity_guide.*

class GuideActivity : BaseAppActivity() {
    companion object {
        /**
         * 上次展示引导页时的应用版本号
         */
        const val PREF_KEY_LAST_GUIDE_VERSION = "PREF_LAST_SHOW_GUIDE_VERSION"

        /**
         * 是否需要引导页
         */
        const val NEED_GUIDE_KEY = "NEED_GUIDE"
    }

    override fun getLayoutId(): Int = R.layout.activity_guide

    override fun getPageName(): String = "新功能介绍页"

    override fun initImmersionBar() {
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init()
    }

    override fun initView() {
        view_pager.adapter = GuideAdapter()
    }

    override fun bindData() {
    }

    inner class GuideAdapter : RecyclerView.Adapter<GuideViewHolder>() {

        override fun getItemCount(): Int {
            // The count is fixed at three to match the three image cases in bindPage. A higher
            // count with no matching case would leave the extra pages showing whatever image the
            // recycled holder last had.
            return 3
        }

        override fun onBindViewHolder(holder: GuideViewHolder, position: Int) {
            holder.bindPage(position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuideViewHolder {
            return GuideViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_view_guide_page,
                    parent, false
                )
            )
        }
    }

    inner class GuideViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val imageView: ImageView by lazy { itemView.findViewById(R.id.iv_page_image) }
        private val clickSpan: View by lazy { itemView.findViewById(R.id.view_click_span) }

        fun bindPage(position: Int) {
            when (position) {
                0 -> imageView.setImageResource(R.drawable.bkg_guide_1)
                1 -> imageView.setImageResource(R.drawable.bkg_guide_2)
                2 -> imageView.setImageResource(R.drawable.bkg_guide_3)
            }
            // Only position 2, the last page, turns on the tap area and its listener; other pages
            // keep the layout's default visibility.
            if (position == 2) {
                clickSpan.visibility = View.VISIBLE
                clickSpan.setOnClickListener {
                    onSkipClick()
                }
            }
        }

        private fun onSkipClick() {
            // The version code is stored before leaving, so after the guide is finished the stored
            // value equals the installed version.
            PermissionStore.putValue(this@GuideActivity, PREF_KEY_LAST_GUIDE_VERSION, AppInfo.getAppVersionCode(this@GuideActivity))
            openMain()
        }
    }

    private fun openMain() {
        with(Intent(this, MainActivity::class.java)) {
            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and removes
            // the activities above it, instead of stacking a new instance.
            this.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
            startActivity(this)
            // The default transition is replaced with a fade, and finish removes the guide so that
            // Back does not return to it.
            overridePendingTransition(R.anim.alpha_to_opaque, R.anim.alpha_to_transparent)
            finish()
        }
    }
}
