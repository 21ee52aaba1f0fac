/*
 * Robolectric tests of the wallet, withdrawal, records, settings and account-deletion screens
 * against the test backend. Because JUnit builds a new instance per test, every test gets a fresh
 * backend, and the seed user is signed in before each test runs. addAccount binds a withdrawal
 * account through the edit screen and returns what that screen hands back, and the withdrawal test
 * builds on it. Screens load asynchronously, so the tests wait with idleUntil on visible text or
 * list counts rather than on fixed delays.
 */
package cn.net.mideza.jinbao.ui.account.can

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.network.ServiceLocator
import app.promo.UserSession
import cn.buding.gumpert.common.base.BaseViewModel.UiState
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.answerWeChatAuth
import cn.net.mideza.jinbao.idleUntil
import cn.net.mideza.jinbao.model.beans.WithdrawalAccountInfo
import cn.net.mideza.jinbao.signInSeedUser
import cn.net.mideza.jinbao.startBackend
import cn.net.mideza.jinbao.ui.account.login.LogoutActivity
import cn.net.mideza.jinbao.ui.account.setting.SettingsActivity
import cn.net.mideza.jinbao.ui.splash.SplashActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WalletScreensTest {
    private val server = startBackend()

    @Before
    fun signIn() = signInSeedUser()

    @After
    fun tearDown() = server.stop()

    /**
     * Creates, starts and resumes the activity with no intent extras.
     */
    private fun <T : Activity> open(type: Class<T>): T = Robolectric.buildActivity(type).setup().get()

    private fun addAccount(): WithdrawalAccountInfo {
        val edit = open(EditWithdrawalAccountActivity::class.java)
        val button = edit.findViewById<View>(R.id.btn_bind)
        edit.findViewById<EditText>(R.id.et_name).setText("张三")
        assertFalse(button.isEnabled)
        edit.findViewById<EditText>(R.id.et_account).setText("zs@example.com")
        // The bind button stays disabled until both the name and the account are filled in.
        assertTrue(button.isEnabled)
        button.performClick()
        idleUntil { edit.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        // The new account comes back as a Serializable extra on the RESULT_OK intent.
        return shadowOf(edit).resultIntent.getSerializableExtra(EditWithdrawalAccountActivity.EXTRA_NEW_ACCOUNT) as WithdrawalAccountInfo
    }

    private fun RecyclerView.count() = adapter!!.itemCount

    @Test
    fun alipayAccountIsAddedAndReturned() {
        val account = addAccount()
        assertEquals("张三", account.real_name)
        assertEquals("zs@example.com", account.account_number)
    }

    @Test
    fun withdrawalToTheSavedAccountShowsInTheRecords() {
        addAccount()
        val withdrawal = open(WithdrawalActivity::class.java)
        val rapid = withdrawal.findViewById<RadioButton>(R.id.rb_rapid_withdrawal)
        // Waits for the rapid option's label to show the loaded amount before selecting it.
        idleUntil { rapid.text == "快速提现 0.3元" }
        rapid.isChecked = true
        withdrawal.findViewById<View>(R.id.btn_withdrawal).performClick()
        // The whole balance is expected to be withdrawn, leaving 0.00.
        idleUntil { withdrawal.findViewById<TextView>(R.id.tv_balance).text == "可提现余额 0.00元" }
        val records = open(NewWalletRecordActivity::class.java).findViewById<RecyclerView>(R.id.rv_records)
        idleUntil { records.count() == 1 }
        assertEquals("提现到张三的账户", records.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<TextView>(R.id.tv_record_title).text.toString())
    }

    @Test
    fun receiptsLoadPageByPage() {
        // Twelve rewards give twelve receipts: the first page holds ten, and scrolling to row 9
        // must bring in the remaining two.
        runBlocking { repeat(12) { ServiceLocator.walletService().redReward(0) } }
        val wallet = open(WalletActivity::class.java)
        val list = wallet.findViewById<RecyclerView>(R.id.rv_records)
        idleUntil { list.count() == 10 && wallet.findViewById<TextView>(R.id.tv_statement).text.isNotEmpty() }
        list.scrollToPosition(9)
        idleUntil { list.count() == 12 }
        assertTrue(wallet.findViewById<TextView>(R.id.tv_balance).text.endsWith("元"))
    }

    @Test
    fun weChatIsBoundToTheWalletAfterTheRequestEnds() {
        val wallet = open(WalletActivity::class.java)
        wallet.findViewById<View>(R.id.tv_bind_wechat).performClick()
        val model = ViewModelProvider(wallet).get(WalletViewModel::class.java)
        // Reads the private weixinState by reflection so that the simulated WeChat reply carries
        // the same state the screen sent.
        val state = WalletViewModel::class.java.getDeclaredField("weixinState").apply { isAccessible = true }.get(model) as String
        answerWeChatAuth(state, "wx-code-seed")
        idleUntil { wallet.findViewById<TextView>(R.id.tv_bind_wechat).text == "已绑定微信" }
        // After the label changes, the test also waits for the view model's UI state to become
        // IS_SUCCESS.
        idleUntil { model.uiState().value == UiState.IS_SUCCESS }
    }

    @Test
    fun settingsLogOut() {
        val settings = open(SettingsActivity::class.java)
        settings.findViewById<View>(R.id.tv_logout).performClick()
        assertFalse(UserSession.isLoggedIn())
        // Logging out clears the session before the click returns and starts SplashActivity.
        assertEquals(SplashActivity::class.java.name, shadowOf(settings).nextStartedActivity.component?.className)
    }

    @Test
    fun accountIsDeletedOnTheServerAndLocally() {
        val logout = open(LogoutActivity::class.java)
        logout.findViewById<View>(R.id.btn_logout).performClick()
        // Confirms in the dialog that the button opened.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_sure).performClick()
        idleUntil { logout.isFinishing }
        assertFalse(UserSession.isLoggedIn())
        // A null balance means the backend no longer has the seed phone's account.
        assertEquals(null, server.balance("13800000000"))
    }
}
