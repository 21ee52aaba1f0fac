/*
 * Reads the system's active network and describes it in two ways: getNetwork returns the
 * platform's own type name, and getConnectionType returns a ConnectionType with a short lowercase
 * label. Both go through activeNetwork, so a network that is present but not connected counts as
 * offline. Mobile networks are then sorted by radio subtype into a generation.
 */
package cn.buding.gumpert.common.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import cn.buding.gumpert.common.base.BaseApplication

/**
 * The device's current connection, as reported in the request headers.
 */
@Suppress("DEPRECATION")
object NetUtil {

    /**
     * Each value's string is its lowercase label. MOBILE covers a mobile subtype that is in no
     * generation list. UNKNOWN covers a connected network that is not wifi, ethernet or mobile.
     */
    enum class ConnectionType(val value: String) {
        NONE("none"),
        WIFI("wifi"),
        MOBILE_2G("2g"),
        MOBILE_3G("3g"),
        MOBILE_4G("4g"),
        MOBILE_5G("5g"),
        MOBILE("mobile"),
        ETHERNET("ethernet"),
        UNKNOWN("unknown")
    }

    /** The type name of the active network ("WIFI", "MOBILE", ...), or "NONE" when offline. */
    fun getNetwork(): String {
        val info = activeNetwork() ?: return "NONE"
        // The platform's name is returned as it stands and is not mapped to a ConnectionType
        // label.
        return info.typeName ?: "UNKNOWN"
    }

    fun getConnectionType(): ConnectionType {
        val info = activeNetwork() ?: return ConnectionType.NONE
        return when (info.type) {
            ConnectivityManager.TYPE_WIFI -> ConnectionType.WIFI
            ConnectivityManager.TYPE_ETHERNET -> ConnectionType.ETHERNET
            // For example, subtype NETWORK_TYPE_LTE gives MOBILE_4G, whose value is "4g".
            ConnectivityManager.TYPE_MOBILE -> mobileType(info.subtype)
            else -> ConnectionType.UNKNOWN
        }
    }

    private fun activeNetwork(): NetworkInfo? {
        val manager = BaseApplication.getInstance()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // takeIf drops a network that is present but not connected, so both callers then report
        // NONE. A missing connectivity service also gives null.
        return manager?.activeNetworkInfo?.takeIf { it.isConnected }
    }

    /**
     * Any subtype not listed below, including an unknown one, falls to MOBILE.
     */
    private fun mobileType(subtype: Int): ConnectionType = when (subtype) {
        TelephonyManager.NETWORK_TYPE_GPRS,
        TelephonyManager.NETWORK_TYPE_EDGE,
        TelephonyManager.NETWORK_TYPE_CDMA,
        TelephonyManager.NETWORK_TYPE_1xRTT,
        TelephonyManager.NETWORK_TYPE_IDEN,
        TelephonyManager.NETWORK_TYPE_GSM -> ConnectionType.MOBILE_2G
        TelephonyManager.NETWORK_TYPE_UMTS,
        TelephonyManager.NETWORK_TYPE_EVDO_0,
        TelephonyManager.NETWORK_TYPE_EVDO_A,
        TelephonyManager.NETWORK_TYPE_EVDO_B,
        TelephonyManager.NETWORK_TYPE_HSDPA,
        TelephonyManager.NETWORK_TYPE_HSUPA,
        TelephonyManager.NETWORK_TYPE_HSPA,
        TelephonyManager.NETWORK_TYPE_EHRPD,
        TelephonyManager.NETWORK_TYPE_HSPAP,
        TelephonyManager.NETWORK_TYPE_TD_SCDMA -> ConnectionType.MOBILE_3G
        // IWLAN is counted with LTE as 4G.
        TelephonyManager.NETWORK_TYPE_LTE,
        TelephonyManager.NETWORK_TYPE_IWLAN -> ConnectionType.MOBILE_4G
        TelephonyManager.NETWORK_TYPE_NR -> ConnectionType.MOBILE_5G
        else -> ConnectionType.MOBILE
    }
}
