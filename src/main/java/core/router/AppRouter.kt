package core.router

import android.content.Context
import cn.net.mideza.jinbao.utils.JinBaoRouter

/** Opens a link through [JinBaoRouter]: web pages in the app's web page screen, other links in the app that takes them. */
object AppRouter {

    fun openUrl(context: Context?, url: String?) {
        if (context != null) {
            JinBaoRouter.navigate(context, url)
        }
    }
}
