/*
 * Receives WeChat Open SDK responses through the inherited entry activity, passing each to the
 * parent handler first and then singling out mini-program launch responses.
 */
package cn.net.mideza.jinbao.wxapi

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram

class WXEntryActivity : cn.buding.gumpert.umeng.WXEntryActivity() {

    override fun onResp(resp: BaseResp?) {
        super.onResp(resp)
        if (resp!!.type == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            (resp as WXLaunchMiniProgram.Resp).extMsg
        }
    }
}
