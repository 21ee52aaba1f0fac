package cn.net.mideza.jinbao.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import app.home.dialog.LoadingDialog
import app.promo.AppConfig2
import app.promo.UserSession
import app.ui.util.GrayscaleHelper
import cn.net.mideza.jinbao.ui.account.login.LoginActivity
import cn.net.mideza.jinbao.utils.SystemKeyboardUtils
import com.gyf.immersionbar.ImmersionBar

/**
 * Base of the app's screens: sets the layout, then runs initView, initListeners and bindData in
 * that order.
 */
abstract class BaseAppActivity : AppCompatActivity() {

    private var loadingDialog: LoadingDialog? = null

    @LayoutRes
    abstract fun getLayoutId(): Int

    /** The page name sent with click events. */
    abstract fun getPageName(): String

    abstract fun initView()

    abstract fun bindData()

    open fun initListeners() {
    }

    /** True lets the config's grey mode (open_grey) show the whole screen in black and white. */
    open fun needGray(): Boolean = false

    /** False leaves the status bar to the screen itself. */
    open fun needImmersionBar(): Boolean = true

    open fun initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    /**
     * A screen that needs a signed-in user returns the class to open after sign-in; signed out,
     * it opens the login screen instead.
     */
    open fun getTargetActivityClass(): Class<*>? = null

    /** True resizes the layout when the soft keyboard opens. */
    open fun shouldAdaptKeyboard(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val targetClass = getTargetActivityClass()
        if (targetClass != null && !UserSession.isLoggedIn()) {
            startActivity(
                Intent(this, LoginActivity::class.java).putExtras(intent)
                    .putExtra(LoginActivity.EXTRA_TARGET_CLASS, targetClass)
                    .putExtra(LoginActivity.EXTRA_SHOULD_DO_JUMP_AFTER_LOGIN, true)
            )
            finish()
            return
        }
        if (shouldAdaptKeyboard()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        setContentView(getLayoutId())
        if (needGray() && AppConfig2.isGrayscaleEnabled() == true) {
            GrayscaleHelper.getInstance().setSaturation(window.decorView, 0f)
        }
        if (needImmersionBar()) {
            initImmersionBar()
        }
        initView()
        initListeners()
        bindData()
    }

    override fun onDestroy() {
        hideLoading()
        super.onDestroy()
    }

    fun showLoading() {
        if (isFinishing) return
        val dialog = loadingDialog ?: LoadingDialog(this).also { loadingDialog = it }
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    fun hideLoading() {
        loadingDialog?.let {
            if (it.isShowing) it.dismiss()
        }
    }

    fun hideSoftInput() {
        SystemKeyboardUtils.hideKeyboard(currentFocus ?: window.decorView)
    }

    /** Reports a click on [element] of [module] on this page. */
    fun trackElementClick(module: String, element: String) {
        UserSession.trackEvent(module, element, getPageName())
    }

    /** Adds [top] to the view's top padding. */
    fun applyTopInset(view: View, top: Int) {
        view.setPadding(view.paddingLeft, view.paddingTop + top, view.paddingRight, view.paddingBottom)
    }

    fun findView(@IdRes id: Int): View = findViewById(id)
}
