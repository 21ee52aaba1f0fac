package app.ad.feed

import android.app.Application
import android.util.Log
import com.bytedance.sdk.openadsdk.TTAdSdk

/**
 * Result of starting the ad SDK. The caches load on their own once the app config arrives, so a
 * start only needs logging here.
 */
class SdkStartCallback(private val application: Application) : TTAdSdk.Callback {
    override fun success() {
        Log.i(TAG, "ad sdk started for ${application.packageName}")
    }

    override fun fail(code: Int, msg: String?) {
        Log.w(TAG, "ad sdk failed to start: $code $msg")
    }

    private companion object {
        const val TAG = "AdLoader"
    }
}
