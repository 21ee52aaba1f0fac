/*
 * Shows the result of grabbing a red envelope. The RewardBean passed under the "data" intent extra
 * fills in the balance, the tip texts, the amount won and the list of claims, and the current
 * user's avatar and name come from UserSession. Everything is set once in initView, and bindData
 * is empty.
 */
package cn.net.mideza.jinbao.ui.chat

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.buding.gumpert.common.utils.StringUtils
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.model.beans.RewardBean
import cn.net.mideza.jinbao.ui.BaseAppActivity
import cn.net.mideza.jinbao.ui.chat.adapter.RedEnvelopeAdapter
import com.gyf.immersionbar.ImmersionBar
import app.base.lib.common.ui.view.image.loadImage
import app.lib.core.base.util.ScreenInfo
import app.promo.UserSession

class RedEnvelopeActivity : BaseAppActivity() {
    private val adapter by lazy { RedEnvelopeAdapter() }
    override fun needImmersionBar(): Boolean = false
    override fun getPageName(): String = "抢红包"

    override fun getLayoutId(): Int = R.layout.activity_red_envelope

    override fun initView() {
        applyTopInset(findViewById<ConstraintLayout>(R.id.cons), ScreenInfo.getStatusBarHeight(this))
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            finish()
        }
        ImmersionBar.with(this)
            .statusBarDarkFont(true)//图标是否为深色
            .init()
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        // Without the extra, or when the reward's log is null, the texts keep their layout
        // defaults and the list stays empty.
        val extra = intent.extras?.getSerializable("data")
        if (extra != null) {
            // The extra must be a RewardBean; any other Serializable makes this cast throw.
            val rewardBean = extra as RewardBean
            rewardBean.log?.let {
                findViewById<TextView>(R.id.tv_balance).text =
                    "我的红包余额:" + it.balance + "元"
                findViewById<TextView>(R.id.tv_sub_tip).text = it.desc
                findViewById<ImageView>(R.id.iv_avatar).loadImage(UserSession.getUserInfo()?.head_img)
                findViewById<TextView>(R.id.tv_name).text = UserSession.getUserInfo()?.nickname
                // The text is built before formatting, so money 0.5 reaches
                // StringUtils.formatAmount as "+0.5元".
                findViewById<TextView>(R.id.tv_money).text = StringUtils.formatAmount("+" + rewardBean.money + "元")
                findViewById<TextView>(R.id.tv_tip).text = it.content
                adapter.setList(it.list)
            }
        }
    }

    override fun bindData() {

    }
}
