package cn.net.mideza.jinbao.ui.account.setting

import android.content.Intent
import android.view.View
import app.promo.UserSession
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.ui.BaseAppActivity
import cn.net.mideza.jinbao.ui.account.login.LogoutActivity
import cn.net.mideza.jinbao.ui.splash.SplashActivity

/**
 * 设置: log out, or go to the account deletion screen.
 */
class SettingsActivity : BaseAppActivity() {

    override fun getLayoutId(): Int = R.layout.activity_settings

    override fun getPageName(): String = "设置页"

    override fun initView() {
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<View>(R.id.tv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_delete_account).setOnClickListener {
            trackElementClick("设置模块", "注销账号")
            startActivity(Intent(this, LogoutActivity::class.java))
        }
        findViewById<View>(R.id.tv_logout).setOnClickListener {
            trackElementClick("设置模块", "退出登录")
            UserSession.logout()
            backToStart()
        }
    }

    override fun bindData() {
    }

    private fun backToStart() {
        startActivity(
            Intent(this, SplashActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        finish()
    }
}
