package app.lib.core.base.util

import org.junit.Assert.assertEquals
import org.junit.Test

class Md5UtilTest {

    @Test
    fun givesLowerCaseHexOfUtf8BytesKeepingLeadingZeros() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5("abc"))
        assertEquals("00411460f7c92d2124a67ea0f4cb5f85", Md5Util.md5("363"))
        assertEquals("f956672b907209a9e1e944acf28766fa", Md5Util.md5("金宝"))
    }
}
