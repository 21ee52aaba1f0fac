/*
 * Checks how API errors reach callers and the session: a wrong SMS code yields status 1915 but
 * keeps the user signed in, while an unknown token yields status 1004 and clears the session.
 */
package app.net.api

import app.network.ApiErrorHandler
import app.network.ServiceLocator
import app.promo.UserSession
import cn.buding.gumpert.common.base.BaseApplication
import cn.buding.gumpert.common.model.APIResult
import cn.net.mideza.jinbao.model.beans.LoginResponse
import cn.net.mideza.jinbao.model.beans.UserInfo
import cn.net.mideza.jinbao.startBackend
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class BackendErrorsTest {

    private val server = startBackend()

    @After
    fun tearDown() = server.stop()

    private fun login(token: String) = UserSession.login(LoginResponse(token, UserInfo(1, "金宝用户", "")))

    /**
     * Fails the test with a ClassCastException when the result is not an APIResult.Error.
     */
    private fun status(result: APIResult<*>?) = (result as APIResult.Error).exception.status

    @Test
    fun wrongSmsCodeIsAnErrorAndKeepsTheSession() = runBlocking {
        login("seed-token-1")
        val phone = "13900001111"
        val handler = ApiErrorHandler()
        handler.request { handler.processResponse(ServiceLocator.accountService().sendSms(phone, 1, "", "")) }
        val code = server.lastSmsCode(phone)!!
        // Chooses a six-digit code that differs from the one the backend issued.
        val wrong = if (code == "000000") "111111" else "000000"
        val result = handler.request { handler.processResponse(ServiceLocator.accountService().login(phone, wrong)) }
        assertEquals(1915, status(result))
        assertTrue(UserSession.isLoggedIn())
    }

    @Test
    fun unknownTokenLogsTheUserOut() = runBlocking {
        login("stale-token")
        // stale-token is not known to the backend, so the wallet call must come back with 1004 and
        // sign the user out.
        assertEquals(1004, status(WalletRepository.getWalletInfo()))
        assertFalse(UserSession.isLoggedIn())
        assertNull(UserSession.getUserInfo())
    }
}
