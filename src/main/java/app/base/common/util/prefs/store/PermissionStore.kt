/*
 * Reads and writes one preference per key, choosing the SharedPreferences getter or setter from
 * the runtime type of the default or value, in the given file or else app_prefs.
 */
package app.base.common.util.prefs.store

import android.content.Context

/**
 * Small values kept in SharedPreferences, by default all in one file. A value keeps the type it
 * was stored with: Boolean, Int, Long, Float or String.
 */
object PermissionStore {
    private const val DEFAULT_FILE = "app_prefs"

    private fun prefs(context: Context, file: String?) =
        context.getSharedPreferences(file ?: DEFAULT_FILE, Context.MODE_PRIVATE)

    @JvmStatic
    @JvmOverloads
    fun <T> getValue(context: Context, key: String, defValue: T, file: String? = null): T {
        val sp = prefs(context, file)
        // A null default matches no branch and throws, as does any type other than the five
        // listed.
        @Suppress("UNCHECKED_CAST")
        return when (defValue) {
            is Boolean -> sp.getBoolean(key, defValue)
            is Int -> sp.getInt(key, defValue)
            is Long -> sp.getLong(key, defValue)
            is Float -> sp.getFloat(key, defValue)
            is String -> sp.getString(key, defValue)
            else -> throw IllegalArgumentException("Unsupported preference type for $key")
        } as T
    }

    @JvmStatic
    @JvmOverloads
    fun <T> putValue(context: Context, key: String, value: T, file: String? = null) {
        val editor = prefs(context, file).edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is String -> editor.putString(key, value)
            else -> throw IllegalArgumentException("Unsupported preference type for $key")
        }
        // apply updates memory at once and writes to disk in the background, so a read right after
        // this sees the new value.
        editor.apply()
    }

}
