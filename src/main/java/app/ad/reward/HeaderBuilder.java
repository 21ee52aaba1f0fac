/*
 * Builds one JSON object that maps request header names to user, device, app, screen, location and
 * network values, and returns it serialized as a string. The values are read fresh on every call
 * from the user session, the channel holder, the app and screen info helpers, the city location
 * singleton and the network utility, so nothing is cached here. Any exception thrown while
 * gathering or putting a value discards the whole object and yields an empty string.
 */
package app.ad.reward;

import android.location.Location;
import android.os.Build;

import app.lib.core.base.util.AppInfo;
import app.lib.core.base.util.ScreenInfo;
import app.lib.core.device.ActivityInitializer;
import app.lib.core.location.CityLocation;
import app.promo.UserSession;

import cn.buding.gumpert.common.base.BaseApplication;
import cn.buding.gumpert.common.model.WeicheCity;
import cn.buding.gumpert.common.utils.NetUtil;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class HeaderBuilder {
    @NotNull
    public static final HeaderBuilder INSTANCE = new HeaderBuilder();

    // Collects the request headers as a JSON string; empty on any failure.
    @NotNull
    public final String buildHeaders() {
        try {
            JSONObject jsonObject = new JSONObject();
            // JSONObject.put returns the same object, so identityHeaders, deviceHeaders and
            // locationHeaders all alias jsonObject, and each chained put adds to the single object
            // that is serialized at the end.
            JSONObject identityHeaders = jsonObject.put("Content-Type", "application/json")
                    .put("X-Buding-Access-Token", UserSession.INSTANCE.getAccessToken())
                    .put("X-Buding-Channel", ChannelHolder.INSTANCE.getChannel())
                    .put("X-Buding-Android-Id", AppInfo.INSTANCE.getAndroidId(BaseApplication.Companion.getInstance()))
                    .put("X-Buding-Oaid", ActivityInitializer.INSTANCE.getOaid(BaseApplication.Companion.getInstance()));
            WeicheCity city = CityLocation.INSTANCE.getCity();
            String cityId;
            // With no resolved city the header is still sent, as an empty string rather than left
            // out; a city id of 12 becomes "12".
            if (city == null || (cityId = Integer.valueOf(city.getId()).toString()) == null) {
                cityId = "";
            }
            JSONObject deviceHeaders = identityHeaders.put("X-Buding-City-Id", cityId)
                    .put("X-Buding-App-Name", AppInfo.INSTANCE.getPackageName(BaseApplication.Companion.getInstance()))
                    .put("X-Buding-App-Version", AppInfo.INSTANCE.getAppVersionName(BaseApplication.Companion.getInstance()))
                    .put("X-Buding-App-Package", AppInfo.INSTANCE.getPackageName(BaseApplication.Companion.getInstance()))
                    .put("X-Buding-Mac", AppInfo.INSTANCE.getMac(BaseApplication.Companion.getInstance()))
                    .put("X-Buding-Model", Build.MODEL)
                    .put("X-Buding-Brand", Build.BRAND)
                    .put("X-Buding-Imsi", AppInfo.INSTANCE.getImsi(BaseApplication.Companion.getInstance()))
                    .put("X-Buding-Imei", AppInfo.INSTANCE.getImei(BaseApplication.Companion.getInstance()))
                    .put("X-Buding-Os-Type", "android")
                    .put("X-Buding-Os-Version", Build.VERSION.RELEASE)
                    .put("X-Buding-Device-Width", "" + ScreenInfo.INSTANCE.getScreenWidth(BaseApplication.Companion.getInstance()))
                    .put("X-Buding-Device-Height", "" + ScreenInfo.INSTANCE.getScreenHeight(BaseApplication.Companion.getInstance()))
                    .put("X-Buding-Dpi", "" + ScreenInfo.INSTANCE.getDpi(BaseApplication.Companion.getInstance()))
                    .put("X-Buding-Density", "" + ScreenInfo.INSTANCE.getDensity(BaseApplication.Companion.getInstance()))
                    .put("X-Buding-Network", NetUtil.INSTANCE.getNetwork())
                    .put("X-Buding-Connection-Type", NetUtil.INSTANCE.getConnectionType().getValue());
            // Latitude is formatted with Double.toString, so 39.9 becomes "39.9"; with no location
            // the value is an empty string.
            Location location = CityLocation.INSTANCE.getLocation();
            String latitude;
            if (location == null || (latitude = Double.valueOf(location.getLatitude()).toString()) == null) {
                latitude = "";
            }
            JSONObject locationHeaders = deviceHeaders.put("X-Buding-Latitude", latitude);
            // The location is fetched again for longitude, with the same empty-string fallback
            // when it is absent.
            Location currentLocation = CityLocation.INSTANCE.getLocation();
            String longitude;
            if (currentLocation == null || (longitude = Double.valueOf(currentLocation.getLongitude()).toString()) == null) {
                longitude = "";
            }
            locationHeaders.put("X-Buding-Longitude", longitude)
                    .put("X-Buding-Push-Token", ActivityInitializer.INSTANCE.getPushToken(BaseApplication.Companion.getInstance()));
            // Serializing jsonObject includes every header added through the aliases above.
            return jsonObject.toString();
        } catch (Exception e) {
            // Failure yields an empty string, so callers must read empty as no headers rather than
            // as an error.
            return "";
        }
    }
}
