package app.miniprogram

import android.app.Application
import app.common.base.core.ext.view.ToastUtils
import cn.net.mideza.jinbao.R
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Opens a WeChat mini program through the WeChat SDK; the result comes back to WXEntryActivity.
 */
object MiniProgramLauncher {

    /**
     * [type] is the mini program's version: 0 release, 1 test, 2 preview.
     * @return whether WeChat took the request
     */
    fun launch(application: Application, userName: String, path: String, type: Int): Boolean {
        val api = WXAPIFactory.createWXAPI(application, application.getString(R.string.weixin_key))
        if (!api.isWXAppInstalled) {
            ToastUtils.show(application, "请先安装微信")
            return false
        }
        val req = WXLaunchMiniProgram.Req()
        req.userName = userName
        req.path = path
        req.miniprogramType = type
        return api.sendReq(req)
    }
}
