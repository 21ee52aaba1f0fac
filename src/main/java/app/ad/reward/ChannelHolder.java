package app.ad.reward;

import app.lib.core.base.util.AppInfo;
import app.lib.core.base.util.AppLogger;

import cn.buding.gumpert.common.base.BaseApplication;
import cn.buding.gumpert.common.utils.StringUtils;

import lib.channel.reader.util.ChannelReader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Caches the channel in a static field and reads it only on the first call.
 */
public final class ChannelHolder {
   @NotNull
   public static final String TAG = "ChannelReader";
   @Nullable
   public static volatile String channel;
   @NotNull
   public static final ChannelHolder INSTANCE;

   private final String readChannel() {
      long start = System.currentTimeMillis();
      String chan = ChannelReader.getChannel(BaseApplication.Companion.getInstance());
      start = System.currentTimeMillis() - start;
      // Logs how long the read took, in milliseconds.
      AppLogger.INSTANCE.log("ChannelReader", "reading channel cost time:" + start + "ms");
      return chan;
   }

   @NotNull
   public final String getChannel() {
      // Double-checked lock. Later calls skip synchronization once channel is set and not empty,
      // which it is only after the fallbacks below.
      if (StringUtils.INSTANCE.isEmpty(channel)) {
         synchronized(ChannelHolder.class) {
            if (channel == null) {
               channel = INSTANCE.readChannel();
            }

            // fall back to the manifest meta-data, then to a fixed test channel
            if (StringUtils.INSTANCE.isEmpty(channel)) {
               channel = AppInfo.INSTANCE.getMetaData(BaseApplication.Companion.getInstance(), "UMENG_CHANNEL");
            }

            // After this, channel is never empty, so the fast path returns it from then on.
            if (StringUtils.INSTANCE.isEmpty(channel)) {
               channel = "ceshi";
            }
         }
      }

      return channel;
   }

   static {
      INSTANCE = new ChannelHolder();
   }
}
