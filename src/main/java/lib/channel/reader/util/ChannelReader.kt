package lib.channel.reader.util

import android.content.Context
import app.lib.core.base.util.AppInfo

/**
 * Reads the distribution channel that the build writes into the manifest meta-data.
 */
object ChannelReader {
    private const val CHANNEL_KEY = "UMENG_CHANNEL"

    @JvmStatic
    fun getChannel(context: Context?): String? =
        context?.let { AppInfo.getMetaData(it, CHANNEL_KEY) }
}
