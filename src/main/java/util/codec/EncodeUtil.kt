package util.codec

import android.util.Base64

/**
 * Decodes the Base64 text that the server uses for protocol values such as the lucky draw's `win`.
 */
object EncodeUtil {

    /** The bytes of Base64 [text]; empty for null or empty text. Malformed text throws. */
    @JvmStatic
    fun decode(text: String?): ByteArray {
        if (text.isNullOrEmpty()) {
            return ByteArray(0)
        }
        return Base64.decode(text, Base64.DEFAULT)
    }
}
