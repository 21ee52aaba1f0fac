package cn.buding.gumpert.common.utils

import android.text.Spanned
import android.text.style.RelativeSizeSpan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StringUtilsTest {

    @Test
    fun loginInputsAreCheckedAsMainlandMobileNumbersAndSmsCodes() {
        assertTrue(StringUtils.isPhoneNumber("13800138000"))
        assertTrue(StringUtils.isValidPhone("19912345678"))
        for (phone in listOf(null, "", "12800138000", "1380013800", "138001380001", "1380013800a")) {
            assertFalse(phone, StringUtils.isPhoneNumber(phone))
        }
        assertTrue(StringUtils.isVerificationCode("1234") && StringUtils.isValidSmsCode("123456"))
        for (code in listOf(null, "123", "1234567", "12a4")) {
            assertFalse(code, StringUtils.isVerificationCode(code))
        }
        assertTrue(StringUtils.isBlank(" \t") && StringUtils.isNullOrBlank(null))
        assertFalse(StringUtils.isEmpty(" ") || StringUtils.isNotNullOrBlank(" "))
    }

    /** The text of each shrunk span. */
    private fun shrunk(text: CharSequence): List<String> {
        val spanned = text as Spanned
        return spanned.getSpans(0, text.length, RelativeSizeSpan::class.java)
            .sortedBy { spanned.getSpanStart(it) }
            .map { text.substring(spanned.getSpanStart(it), spanned.getSpanEnd(it)) }
    }

    @Test
    fun amountsKeepTheirFigureAndShrinkSignsAndUnits() {
        val balance = StringUtils.formatAmount("12.50元")
        assertEquals("12.50元", balance.toString())
        assertEquals(listOf("元"), shrunk(balance))
        assertEquals(listOf("+", "元"), shrunk(StringUtils.formatMoney("+0.3元")))

        val price = StringUtils.formatPrice("¥12.50")
        assertEquals("¥12.5", price.toString())
        assertEquals(listOf("¥"), shrunk(price))
        assertEquals("¥12", StringUtils.formatPrice("¥12.0").toString())
        assertEquals("¥10.05", StringUtils.formatPrice("¥10.05").toString())
    }
}
