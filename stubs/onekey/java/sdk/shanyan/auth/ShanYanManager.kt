/*
 * Stand-in for the ShanYan carrier one-key login SDK, which can't be had here. There is no carrier
 * gateway and no login page: the SIM's own number (TelephonyManager.getLine1Number) plays the
 * number the carrier would confirm, and openLoginPage answers as if the user had tapped the login
 * button, with the token "onekey-<phone>" that the backend stand-in accepts for
 * mobile_validate/login. Only the members that LoginActivity calls are here.
 */
package sdk.shanyan.auth

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import cn.buding.gumpert.common.base.BaseApplication
import sdk.shanyan.auth.config.ShanYanUIConfig

class ShanYanManager private constructor() {

    private val handler = Handler(Looper.getMainLooper())
    /** The stand-in shows no login page, so the page's look is not needed. */
    @Suppress("UNUSED_PARAMETER")
    fun setUiConfig(config: ShanYanUIConfig) {
    }

    /**
     * Answers [openListener] with 1000 when the login page could open, then [loginListener] with
     * 1000 and `{"token":"onekey-<phone>"}`. Without a known SIM number the page does not open.
     */
    fun openLoginPage(
        finishOnLogin: Boolean,
        openListener: (Int, String) -> Unit,
        loginListener: (Int, String) -> Unit
    ) {
        val phone = simNumber()
        handler.post {
            if (phone.isNullOrEmpty()) {
                openListener(CODE_OPEN_FAILED, "无法获取本机号码")
            } else {
                openListener(CODE_SUCCESS, "授权页拉起成功")
                loginListener(CODE_SUCCESS, "{\"token\":\"onekey-$phone\"}")
            }
        }
    }

    fun closeLoginPage() {
        handler.removeCallbacksAndMessages(null)
    }

    private fun simNumber(): String? = try {
        val telephony = BaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        telephony.line1Number?.filter { it.isDigit() }?.takeLast(11)
    } catch (e: SecurityException) {
        null
    }

    companion object {
        private const val CODE_SUCCESS = 1000
        private const val CODE_OPEN_FAILED = 1023

        private val manager by lazy { ShanYanManager() }

        @JvmStatic
        fun getInstance(): ShanYanManager = manager
    }
}
