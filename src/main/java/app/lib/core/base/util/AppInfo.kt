/*
 * Each call asks the system afresh through the given context (package manager, secure settings, a
 * network interface or the telephony service), and nothing is cached. The two telephony ids share
 * one gate, readTelephony. getMetaData returns null for a missing value, unlike the others.
 */
package app.lib.core.base.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import java.net.NetworkInterface

/**
 * Facts about the installed app and the device, as sent in request headers. Values that the
 * system withholds come back as "".
 */
object AppInfo {

    /**
     * Reads the manifest meta-data bundle; numbers and booleans are turned into text with
     * toString, and a missing bundle or key gives null.
     */
    fun getMetaData(context: Context, key: String): String? =
        try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.get(key)?.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }

    fun getPackageName(context: Context): String = context.packageName

    /**
     * The package name: header values must be ASCII, which the app's label is not.
     */
    fun getAppName(context: Context): String = context.packageName

    fun getAppVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /**
     * The int versionCode field is deprecated, hence the suppression.
     */
    @Suppress("DEPRECATION")
    fun getAppVersionCode(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode

    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    fun getMac(context: Context): String =
        try {
            // Each byte becomes two upper-case hex digits joined by colons, e.g. bytes 0x0a and
            // 0xff give "0A:FF"; the and 0xff stops negative bytes from sign-extending. No wlan0
            // interface, a null address or any exception gives "".
            NetworkInterface.getByName("wlan0")?.hardwareAddress
                ?.joinToString(":") { String.format("%02X", it.toInt() and 0xff) } ?: ""
        } catch (e: Exception) {
            ""
        }

    @SuppressLint("HardwareIds", "MissingPermission")
    @Suppress("DEPRECATION")
    fun getImei(context: Context): String = readTelephony(context) { it.deviceId }

    @SuppressLint("HardwareIds", "MissingPermission")
    fun getImsi(context: Context): String = readTelephony(context) { it.subscriberId }

    /**
     * Since Android 10 apps may not read device ids; before that they need READ_PHONE_STATE.
     */
    private fun readTelephony(context: Context, read: (TelephonyManager) -> String?): String {
        // The check short-circuits, so on API 29 and up the permission is not even checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
        ) {
            return ""
        }
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return ""
        return try {
            // A null from the reader also maps to "".
            read(manager) ?: ""
        } catch (e: SecurityException) {
            ""
        }
    }
}
