package stubs.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import java.net.HttpURLConnection
import java.net.URL

class BackendServerTest {

    private val server = BackendServer.start()

    @After
    fun tearDown() = server.stop()

    private fun call(method: String, path: String, token: String? = null): JsonObject {
        val conn = URL(server.baseUrl + path).openConnection() as HttpURLConnection
        conn.requestMethod = method
        token?.let { conn.setRequestProperty("X-Buding-Access-Token", it) }
        return conn.inputStream.use { JsonParser.parseString(it.readBytes().toString(Charsets.UTF_8)).asJsonObject }
    }

    @Test
    fun smsLoginThenWithdrawalAboveBalanceIsRefused() {
        val phone = "13900001111"
        assertEquals(0, call("GET", "api/merkava/sms?mobile=$phone&type=1&captcha_id=&captcha_code=")["status"].asInt)
        val code = server.lastSmsCode(phone)!!
        val wrong = if (code == "000000") "111111" else "000000"
        assertEquals(1915, call("POST", "api/chat/login?mobile=$phone&sms_code=$wrong")["status"].asInt)

        val login = call("POST", "api/chat/login?mobile=$phone&sms_code=$code")
        assertEquals(0, login["status"].asInt)
        val token = login.getAsJsonObject("data")["access_token"].asString
        assertNotNull(login.getAsJsonObject("data").getAsJsonObject("user_info"))

        val refused = call("POST", "api/chat/withdrawal/apply?type=3&amount=0.3&way=zfb&code=auth", token)
        assertEquals(2003, refused["status"].asInt)
        assertEquals("0.00", server.balance(phone))
    }

    @Test
    fun callWithoutTokenIsLoggedOut() {
        val answer = call("GET", "api/chat/withdrawal/conf")
        assertEquals(1004, answer["status"].asInt)
        assertEquals(1004, call("GET", "api/chat/withdrawal/conf", "no-such-token")["status"].asInt)
    }
}
