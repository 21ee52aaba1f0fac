/*
 * Robolectric tests of the login screens against a fresh test backend per test, covering SMS
 * login, the image captcha, one-key SIM login and WeChat login with phone binding. requestSms and
 * submit drive the screen as a user would. requestSms types a phone, taps the code button and
 * waits until the backend has recorded a code. submit types the code, ticks the agreement box and
 * taps login. A successful login shows up as the activity finishing, after which the session and
 * the backend's balances are checked.
 */
package cn.net.mideza.jinbao.ui.account.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.network.ServiceLocator
import app.promo.UserSession
import cn.buding.gumpert.umeng.WXEntryActivity
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.answerWeChatAuth
import cn.net.mideza.jinbao.idleUntil
import cn.net.mideza.jinbao.kwevents.UserLoginEvent
import cn.net.mideza.jinbao.model.beans.LoginResponse
import cn.net.mideza.jinbao.model.beans.UserInfo
import cn.net.mideza.jinbao.startBackend
import cn.net.mideza.jinbao.ui.account.can.WalletActivity
import cn.net.mideza.jinbao.ui.main.MainActivity
import cn.net.mideza.jinbao.widget.TimeCountTextView
import com.jeremyliao.liveeventbus.LiveEventBus
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val server = startBackend()
    /**
     * Logins with this number are expected to produce a user nicknamed 用户1000.
     */
    private val phone = "13900000001"

    @After
    fun tearDown() = server.stop()

    private fun open(intent: Intent? = null) = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()

    private fun Activity.requestSms(phone: String = this@LoginActivityTest.phone): String {
        findViewById<EditText>(R.id.sms_phone).setText(phone)
        findViewById<View>(R.id.btn_sms_captcha).performClick()
        idleUntil { server.lastSmsCode(phone) != null }
        return server.lastSmsCode(phone)!!
    }

    private fun Activity.submit(code: String) {
        findViewById<EditText>(R.id.edit_msg_verification_code).setText(code)
        // The agreement box is ticked on every submit, so only the phone and the code decide the
        // outcome.
        findViewById<CheckBox>(R.id.tv_agreement).isChecked = true
        findViewById<View>(R.id.sms_login).performClick()
    }

    @Test
    fun signedOutWalletGoesThroughSmsLoginOnToTheWallet() {
        val events = ArrayList<UserLoginEvent>()
        LiveEventBus.get(UserLoginEvent::class.java).observeForever { events += it }
        // The wallet is only created, not resumed: with no session it must finish at once and
        // start the login screen, whose intent is reused below so that login goes on to the
        // wallet.
        val wallet = Robolectric.buildActivity(WalletActivity::class.java).create().get()
        assertTrue(wallet.isFinishing)
        val login = open(shadowOf(wallet).nextStartedActivity)
        val countdown = login.findViewById<TimeCountTextView>(R.id.btn_sms_captcha)
        val code = login.requestSms()
        // Running the due tasks starts the resend countdown, which disables the button and shows a
        // seconds-left label.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(countdown.isEnabled)
        assertTrue(countdown.text.endsWith("s后重新获取"))
        login.submit(code)
        idleUntil { login.isFinishing }
        assertEquals("用户1000", UserSession.getUserInfo()?.nickname)
        assertEquals(1, events.size)
        assertEquals(WalletActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
    }

    @Test
    fun aNewNumberTakesTheDevicesUserWithWhatItEarnedAndAKnownNumberOpensItsAccount() {
        // Earns a reward before any login; the same amount is expected later on the new number's
        // account.
        val paid = runBlocking { ServiceLocator.walletService().redReward(0) }.data!!.money
        val known = open()
        known.submit(known.requestSms("13800000000"))
        idleUntil { known.isFinishing }
        assertEquals("金宝用户", UserSession.getUserInfo()?.nickname)
        // The known number keeps its own balance of 0.30 rather than receiving the earlier reward.
        assertEquals("0.30", server.balance("13800000000"))
        UserSession.logout()
        val login = open()
        login.submit(login.requestSms())
        idleUntil { login.isFinishing }
        assertEquals("用户1000", UserSession.getUserInfo()?.nickname)
        // After logout, the new number's account must hold the reward earned earlier on this
        // device.
        assertEquals(paid, server.balance(phone))
    }

    @Test
    fun wrongSmsCodeIsRefused() {
        val login = open()
        val code = login.requestSms()
        login.submit(if (code == "111111") "222222" else "111111")
        idleUntil { ShadowToast.getTextOfLatestToast() == "短信验证码错误，请检查后重试" }
        assertFalse(login.isFinishing)
        assertFalse(UserSession.isLoggedIn())
    }

    @Test
    fun askingAgainForAValidCodeNeedsTheImageCaptcha() {
        val login = open()
        val first = login.requestSms()
        // Moves the looper 61 s ahead so the resend countdown has ended and the button can be
        // tapped again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        login.findViewById<View>(R.id.btn_sms_captcha).performClick()
        // While a valid code is still outstanding, the second request must bring up an image
        // captcha instead of sending an SMS.
        idleUntil { server.lastCaptchaCode() != null }
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.container_img_cerification_code).visibility)
        val captcha = login.findViewById<EditText>(R.id.edit_img_verification_code)

        // A wrong captcha must be refused and a fresh captcha issued, with no new SMS sent, so the
        // last code is still the first one.
        captcha.setText(if (server.lastCaptchaCode() == "0000") "1111" else "0000")
        login.findViewById<View>(R.id.btn_sms_captcha).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "图形验证码错误，请重新输入" && server.lastCaptchaCode() != null }
        assertEquals(first, server.lastSmsCode(phone))

        captcha.setText(server.lastCaptchaCode())
        login.findViewById<View>(R.id.btn_sms_captcha).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "短信验证码发送成功" }
        login.submit(server.lastSmsCode(phone)!!)
        idleUntil { login.isFinishing }
    }

    @Test
    fun emptyFieldsStopBeforeAnyRequest() {
        val login = open()
        login.findViewById<EditText>(R.id.sms_phone).setText(phone)
        login.submit("")
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast())
        login.findViewById<EditText>(R.id.sms_phone).setText("")
        login.findViewById<View>(R.id.btn_sms_captcha).performClick()
        assertEquals("手机号码有误，请检查后重试", ShadowToast.getTextOfLatestToast())
        // A missing phone shows a toast, keeps the button enabled and never reaches the backend,
        // so no code is recorded.
        assertTrue(login.findViewById<View>(R.id.btn_sms_captcha).isEnabled)
        assertNull(server.lastSmsCode(phone))
    }

    @Test
    fun signedInUserLeavesAtOnce() {
        // With a session already present, the screen finishes right away.
        UserSession.login(LoginResponse("seed-token-1", UserInfo(id = 1)))
        assertTrue(open().isFinishing)
    }

    @Test
    fun oneKeyLoginSignsInWithTheSimNumber() {
        val telephony = RuntimeEnvironment.getApplication()
            .getSystemService(TelephonyManager::class.java)
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY)
        // A ready SIM with a +86-prefixed number lets the screen sign in with no input from the
        // user.
        shadowOf(telephony).setLine1Number("+86 13900000002")
        val login = open()
        idleUntil { login.isFinishing }
        assertEquals("用户1000", UserSession.getUserInfo()?.nickname)
    }

    @Test
    fun weChatLoginBindsAPhoneWhenTheServerAsks() {
        val login = open()
        login.findViewById<CheckBox>(R.id.tv_agreement).isChecked = true
        login.findViewById<View>(R.id.btn_login_weixin).performClick()
        // The WeChat reply carries the login state constant, which is the value the login flow
        // expects.
        answerWeChatAuth(WXEntryActivity.LOGIN_STATE, "wx-code-new")
        // The backend asks for a phone to be bound, so the screen switches to its binding mode and
        // the login button reads 绑定.
        idleUntil { login.findViewById<View>(R.id.phone_bind_title).visibility == View.VISIBLE }
        assertEquals("绑定", login.findViewById<TextView>(R.id.sms_login).text.toString())
        login.submit(login.requestSms())
        idleUntil { login.isFinishing }
        assertEquals("用户1000", UserSession.getUserInfo()?.nickname)
    }

    @Test
    fun wxLoginScreenSignsInAndOpensTheTabHost() {
        val login = Robolectric.buildActivity(WxLoginActivity::class.java).setup().get()
        login.submit(login.requestSms())
        idleUntil { login.isFinishing }
        assertTrue(UserSession.isLoggedIn())
        // WxLoginActivity goes on to MainActivity after signing in.
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
    }
}
