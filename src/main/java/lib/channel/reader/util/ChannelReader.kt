package lib.channel.reader.util

import android.content.Context
import app.lib.core.base.util.AppInfo

/**
 * Reads the distribution channel from the manifest meta-data UMENG_CHANNEL; the build packs no
 * other channel into the apk.
 */
object ChannelReader {
    private const val CHANNEL_KEY = "UMENG_CHANNEL"

    @JvmStatic
    fun getChannel(context: Context?): String? =
        context?.let { AppInfo.getMetaData(it, CHANNEL_KEY) }
}
