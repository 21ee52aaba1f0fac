package cn.net.mideza.jinbao

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import app.promo.UserSession
import cn.net.mideza.jinbao.model.beans.LoginResponse
import cn.net.mideza.jinbao.model.beans.UserInfo
import cn.net.mideza.jinbao.wxapi.WXEntryActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import java.io.File
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

/** Starts the backend stand-in from the seed, changed by [edit], and points the app at it. */
fun startBackend(edit: (JsonObject) -> Unit = {}): BackendServer {
    val seed = JsonParser.parseString(File("stubs/server/seed.json").readText()).asJsonObject.also(edit)
    val file = File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(seed.toString()) }
    return BackendServer.start(0, file).also { System.setProperty("jinbao.api.base", it.baseUrl) }
}

/** Signs in the seed's user, as a login leaves the session. */
fun signInSeedUser() = UserSession.login(LoginResponse("seed-token-1", UserInfo(id = 1, nickname = "金宝用户")))

/**
 * Runs the main looper [step] at a time until [condition] holds, while the backend answers on its own
 * threads.
 */
fun idleUntil(step: Duration = Duration.ofMillis(20), condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!condition()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(step)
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
