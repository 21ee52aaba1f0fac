package lib.client.app.core.onekey

import android.content.Context
import android.telephony.TelephonyManager
import cn.buding.gumpert.common.base.BaseApplication

/**
 * Carrier one-key login needs a SIM that is ready: the carrier confirms the number of the SIM the
 * request goes out on.
 */
object OneKeyLoginSupport {

    fun isSupported(): Boolean {
        val telephony = BaseApplication.getInstance()
            .getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return false
        return telephony.simState == TelephonyManager.SIM_STATE_READY
    }
}
