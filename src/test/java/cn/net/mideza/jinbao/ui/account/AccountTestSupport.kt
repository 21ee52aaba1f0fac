package cn.net.mideza.jinbao.ui.account

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import cn.net.mideza.jinbao.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

/** Starts the backend stand-in and points the app at it. */
fun startBackend(): BackendServer =
    BackendServer.start().also { System.setProperty("jinbao.api.base", it.baseUrl) }

/** Runs the main looper until [condition] holds, while the backend answers on its own threads. */
fun idleUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
}

/** WeChat's answer to an auth request with [state], sent to the app's WXEntryActivity as WeChat sends it. */
fun answerWeChatAuth(state: String, code: String?, errCode: Int = 0) {
    val app = RuntimeEnvironment.getApplication()
    val bundle = Bundle()
    SendAuth.Resp().apply { this.state = state; this.code = code; this.errCode = errCode }.toBundle(bundle)
    bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
    MMessageActV2.send(app, MMessageActV2.Args().apply {
        targetPkgName = app.packageName
        targetClassName = app.packageName + ".wxapi.WXEntryActivity"
        content = "weixin://sendresp"
        this.bundle = bundle
    })
    val intent: Intent = shadowOf(app).nextStartedActivity
    Robolectric.buildActivity(WXEntryActivity::class.java, intent).create()
    shadowOf(Looper.getMainLooper()).idle()
}
