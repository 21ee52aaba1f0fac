package cn.net.mideza.jinbao

import app.ad.feed.AdLoader
import cn.buding.gumpert.common.base.BaseApplication
import com.blankj.utilcode.util.Utils
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * The app's Application. [BaseApplication] tracks foreground and background; this class sets up
 * utilcode, the event bus and the ad SDK. The app configuration loads when the splash animation ends
 * (AppConfig2.onSplashAnimationEnd).
 */
class JinBaoApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        // Observers stay active while their screen is only created, so a screen that is starting
        // again still gets the AppForegroundEvent posted as it starts.
        LiveEventBus.config()
            .setContext(this)
            .lifecycleObserverAlwaysActive(true)
            .autoClear(false)
        AdLoader.init(this)
    }

    companion object {
        /** The withdrawal config's is_view_inspire, as the wallet last loaded it; nothing reads it yet. */
        @Volatile
        private var viewInspire = true

        fun setViewInspire(viewInspire: Boolean) {
            this.viewInspire = viewInspire
        }
    }
}
