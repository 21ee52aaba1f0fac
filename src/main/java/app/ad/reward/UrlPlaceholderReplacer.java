/*
 * Expands double-underscore placeholders in a URL into session, device, location and time values,
 * and keeps a status bar height for one of them. Each placeholder is checked and replaced in a
 * fixed order, all of its occurrences at once, with the result of one step fed into the next. The
 * status bar height starts at 48 and changes only when updateStatusBarHeight is called with an
 * activity, so URLs expanded before that call get the default.
 */
package app.ad.reward;

import android.app.Activity;
import android.location.Location;

import app.lib.core.base.util.AppInfo;
import app.lib.core.base.util.Md5Util;
import app.lib.core.device.ActivityInitializer;
import app.lib.core.location.CityLocation;
import app.promo.UserSession;

import cn.buding.gumpert.common.base.BaseApplication;
import cn.buding.gumpert.common.model.WeicheCity;

import com.gyf.immersionbar.ImmersionBar;

import org.jetbrains.annotations.NotNull;

public final class UrlPlaceholderReplacer {
   public static int statusBarHeight;
   @NotNull
   public static final UrlPlaceholderReplacer INSTANCE;

   public final void updateStatusBarHeight(@NotNull Activity activity) {
      // Stores the height in a static shared by all callers; call it before replacePlaceholders
      // for the real value to appear.
      statusBarHeight = ImmersionBar.getStatusBarHeight(activity);
   }

   @NotNull
   public final String replacePlaceholders(@NotNull String url) {
      String result;
      try {
         result = url;
         // contains is checked before each replace, so value lookups run only for placeholders the
         // URL actually holds.
         if (result.contains("__buding_token__")) {
            result = result.replace("__buding_token__", UserSession.INSTANCE.getAccessToken());
         }

         if (result.contains("__imei__")) {
            result = result.replace("__imei__", AppInfo.INSTANCE.getImei(BaseApplication.Companion.getInstance()));
         }

         // The md5 token is handled after the plain one; since __imei__ is not a substring of
         // __md5_imei__, both can appear in one URL without clashing.
         if (result.contains("__md5_imei__")) {
            result = result.replace("__md5_imei__", Md5Util.INSTANCE.md5(AppInfo.INSTANCE.getImei(BaseApplication.Companion.getInstance())));
         }

         if (result.contains("__imsi__")) {
            result = result.replace("__imsi__", AppInfo.INSTANCE.getImsi(BaseApplication.Companion.getInstance()));
         }

         if (result.contains("__mac__")) {
            result = result.replace("__mac__", AppInfo.INSTANCE.getMac(BaseApplication.Companion.getInstance()));
         }

         if (result.contains("__oaid__")) {
            result = result.replace("__oaid__", ActivityInitializer.INSTANCE.getOaid(BaseApplication.Companion.getInstance()));
         }

         if (result.contains("__android_id__")) {
            result = result.replace("__android_id__", AppInfo.INSTANCE.getAndroidId(BaseApplication.Companion.getInstance()));
         }

         if (result.contains("__city_name__")) {
            WeicheCity city = CityLocation.INSTANCE.getCity();
            String cityName;
            // A missing city or city name gives an empty string, e.g. city=__city_name__ becomes
            // city=.
            if (city == null || (cityName = city.getCity()) == null) {
               cityName = "";
            }
            result = result.replace("__city_name__", cityName);
         }

         if (result.contains("__city_id__")) {
            WeicheCity city = CityLocation.INSTANCE.getCity();
            result = result.replace("__city_id__", city != null ? String.valueOf(city.getId()) : "");
         }

         if (result.contains("__province_name__")) {
            WeicheCity city = CityLocation.INSTANCE.getCity();
            String province;
            if (city == null || (province = city.getProvince()) == null) {
               province = "";
            }
            result = result.replace("__province_name__", province);
         }

         if (result.contains("__status_bar_height__")) {
            result = result.replace("__status_bar_height__", String.valueOf(statusBarHeight));
         }

         if (result.contains("__latitude__")) {
            Location location = CityLocation.INSTANCE.getLocation();
            result = result.replace("__latitude__", location != null ? String.valueOf(location.getLatitude()) : "");
         }

         if (result.contains("__longitude__")) {
            Location location = CityLocation.INSTANCE.getLocation();
            result = result.replace("__longitude__", location != null ? String.valueOf(location.getLongitude()) : "");
         }

         // The timestamp is the current time in milliseconds, so each call yields a different URL.
         if (result.contains("__ts__")) {
            result = result.replace("__ts__", String.valueOf(System.currentTimeMillis()));
         }
      } catch (Exception exception) {
         // fall back to the url as given
         result = url;
      }

      // If any lookup throws, every replacement already made is discarded along with it.
      return result;
   }

   static {
      INSTANCE = new UrlPlaceholderReplacer();
      statusBarHeight = 48;
   }
}
