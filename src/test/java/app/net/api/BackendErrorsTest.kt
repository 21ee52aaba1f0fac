package app.net.api

import android.os.Looper
import app.network.ApiErrorHandler
import app.network.ServiceLocator
import app.promo.AppConfig2
import app.promo.UserSession
import cn.buding.gumpert.common.base.BaseApplication
import cn.buding.gumpert.common.model.APIResult
import cn.net.mideza.jinbao.model.beans.LoginResponse
import cn.net.mideza.jinbao.model.beans.UserInfo
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.BackendServer

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class BackendErrorsTest {

    private val server = BackendServer.start()

    @Before
    fun setUp() {
        System.setProperty("jinbao.api.base", server.baseUrl)
    }

    @After
    fun tearDown() = server.stop()

    private fun login(token: String) = UserSession.login(LoginResponse(token, UserInfo(1, "金宝用户", "")))

    private fun status(result: APIResult<*>?) = (result as APIResult.Error).exception.status

    @Test
    fun appConfigLoadsOnSplashEndAndServesTabsAndAdPools() {
        AppConfig2.onSplashAnimationEnd()
        val until = System.currentTimeMillis() + 5_000
        while (AppConfig2.getTabList().isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(listOf("home", "web", "shop"), AppConfig2.getTabList().map { it.tag })
        assertEquals(listOf("ad-feed-1"), AppConfig2.feedPool()?.best)
        assertTrue(AppConfig2.isInterstitialEnabled())
    }

    @Test
    fun wrongSmsCodeIsAnErrorAndKeepsTheSession() = runBlocking {
        login("seed-token-1")
        val phone = "13900001111"
        val handler = ApiErrorHandler()
        handler.request { handler.processResponse(ServiceLocator.accountService().sendSms(phone, 1, "", "")) }
        val code = server.lastSmsCode(phone)!!
        val wrong = if (code == "000000") "111111" else "000000"
        val result = handler.request { handler.processResponse(ServiceLocator.accountService().login(phone, wrong)) }
        assertEquals(1915, status(result))
        assertTrue(UserSession.isLoggedIn())
    }

    @Test
    fun unknownTokenLogsTheUserOut() = runBlocking {
        login("stale-token")
        assertEquals(1004, status(WalletRepository.getWalletInfo()))
        assertFalse(UserSession.isLoggedIn())
        assertNull(UserSession.getUserInfo())
    }

    @Test
    fun withdrawalAboveTheBalanceIsRefused() = runBlocking {
        login("seed-token-1")
        val config = (WalletRepository.getWithdrawalConfig() as APIResult.Success).data
        assertEquals("0.30", config.balance)
        assertTrue(WalletRepository.requestPayment(1, "0.3", "zfb", "auth-code") is APIResult.Success)
        assertEquals(2003, status(WalletRepository.requestPayment(1, "0.3", "zfb", "auth-code")))
        assertEquals("0.00", server.balance("13800000000"))
        assertTrue(UserSession.isLoggedIn())
    }
}
