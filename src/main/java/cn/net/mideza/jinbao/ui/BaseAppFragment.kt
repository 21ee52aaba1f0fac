package cn.net.mideza.jinbao.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import app.promo.UserSession
import com.gyf.immersionbar.ImmersionBar

/**
 * Base of the app's tab pages: inflates the layout, then runs initView, setListener and bindData
 * once the view exists.
 */
abstract class BaseAppFragment : Fragment() {

    @LayoutRes
    abstract fun getLayoutId(): Int

    /** The page name sent with click events. */
    abstract fun getPageName(): String

    abstract fun initView()

    abstract fun bindData()

    open fun setListener() {
    }

    /** False leaves the status bar to the page itself. */
    open fun needImmersionBar(): Boolean = true

    open fun initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (needImmersionBar()) {
            initImmersionBar()
        }
        initView()
        setListener()
        bindData()
    }

    /** Reports a click on [element] of [module] on this page. */
    fun reportCommonClickEvent(module: String, element: String) {
        UserSession.trackEvent(module, element, getPageName())
    }

    /** Pads the view's top by the status bar height plus [notchHeight]. */
    fun setNotch(view: View, notchHeight: Int) {
        val top = ImmersionBar.getStatusBarHeight(this) + notchHeight
        view.setPadding(view.paddingLeft, view.paddingTop + top, view.paddingRight, view.paddingBottom)
    }
}
