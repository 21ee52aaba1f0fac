package cn.buding.gumpert.umeng

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import cn.net.mideza.jinbao.R

/**
 * The screen WeChat calls back (`<package>.wxapi.WXEntryActivity`). It hands the intent to the
 * WeChat SDK and finishes. An auth answer to a login request (state [LOGIN_STATE]) is posted as a
 * [WxLoginResult]; any other auth answer as a [WeiXinLoginEvent]. Subclasses see every answer in
 * [onResp].
 */
open class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent?) {
        WXAPIFactory.createWXAPI(this, getString(R.string.weixin_key)).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        if (resp !is SendAuth.Resp) return
        if (resp.state == LOGIN_STATE) {
            val result = when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> WxLoginResult("微信授权成功", resp.code)
                BaseResp.ErrCode.ERR_USER_CANCEL -> WxLoginResult("已取消微信登录", null)
                BaseResp.ErrCode.ERR_AUTH_DENIED -> WxLoginResult("微信授权被拒绝", null)
                else -> WxLoginResult("微信登录失败", null)
            }
            LiveEventBus.get(WxLoginResult::class.java.name, WxLoginResult::class.java).post(result)
        } else {
            LiveEventBus.get(WeiXinLoginEvent::class.java)
                .post(WeiXinLoginEvent(resp.state ?: "", resp.code ?: "", resp.errCode))
        }
    }

    companion object {
        /** The state of a login request, as sent in its SendAuth.Req. */
        const val LOGIN_STATE = "wx_login"
    }
}
