package cn.buding.gumpert.common.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan

object StringUtils {

    /** A mainland mobile number: 11 digits, starting with 13 to 19. */
    private val PHONE_NUMBER = Regex("^1[3-9]\\d{9}$")

    /** An SMS verification code: 4 to 6 digits. */
    private val VERIFICATION_CODE = Regex("^\\d{4,6}$")

    /** Size of the sign and unit next to the figure of an amount. */
    private const val UNIT_PROPORTION = 0.6f

    fun isEmpty(text: CharSequence?): Boolean = text == null || text.length == 0

    fun isNotEmpty(text: CharSequence?): Boolean = !isEmpty(text)

    fun isBlank(text: CharSequence?): Boolean = text == null || text.isBlank()

    fun isNotNullOrBlank(text: CharSequence?): Boolean = !isBlank(text)

    fun isPhoneNumber(text: CharSequence?): Boolean = text != null && PHONE_NUMBER.matches(text)

    fun isVerificationCode(text: CharSequence?): Boolean =
        text != null && VERIFICATION_CODE.matches(text)

    /** An amount such as "12.5元" or "+0.3元", with the sign and the unit drawn smaller than the figure. */
    fun formatAmount(amount: String): CharSequence = shrinkUnits(amount)

    /**
     * A price such as "¥12.50": trailing zeros of the decimals are dropped ("¥12.5", "¥12") and the
     * currency sign is drawn smaller than the figure.
     */
    fun formatPrice(price: String): CharSequence =
        shrinkUnits(price.replace(Regex("(\\d+)\\.(\\d*?)0+(?!\\d)")) { match ->
            val decimals = match.groupValues[2]
            if (decimals.isEmpty()) match.groupValues[1] else match.groupValues[1] + "." + decimals
        })

    /** Every character that is not part of a figure (a digit or a decimal point) is shrunk. */
    private fun shrinkUnits(text: String): CharSequence {
        val spannable = SpannableString(text)
        var start = -1
        for (i in 0..text.length) {
            val isUnit = i < text.length && !text[i].isDigit() && text[i] != '.'
            if (isUnit && start < 0) {
                start = i
            } else if (!isUnit && start >= 0) {
                spannable.setSpan(
                    RelativeSizeSpan(UNIT_PROPORTION), start, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                start = -1
            }
        }
        return spannable
    }
}
