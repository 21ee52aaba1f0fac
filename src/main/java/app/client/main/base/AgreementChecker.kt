package app.client.main.base

import android.content.Context

/**
 * Whether the user has agreed to the user agreement and the privacy policy; kept in
 * SharedPreferences, so the consent dialog shows only until the first agreement.
 */
object AgreementChecker {
    private const val PREFS_NAME = "agreement"
    private const val KEY_AGREED = "user_agreement_agreed"

    private fun prefs(context: Context) =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun isAgreed(context: Context): Boolean = prefs(context).getBoolean(KEY_AGREED, false)

    fun setAgreed(context: Context) {
        prefs(context).edit().putBoolean(KEY_AGREED, true).apply()
    }
}
