/*
 * Rewrites each outgoing OkHttp request with a fixed set of headers for the session, app, device,
 * screen, network and location, plus a per-request id, a timestamp in seconds and an MD5 signature
 * over both. Values are read from shared singletons when each request is made, so headers reflect
 * their state at that moment; the interceptor keeps no fields of its own. The rebuilt request goes
 * on down the chain, and its response is returned as is.
 */
package app.network;

import android.location.Location;
import android.os.Build;

import cn.buding.gumpert.common.base.BaseApplication;
import cn.buding.gumpert.common.model.WeicheCity;
import cn.buding.gumpert.common.utils.NetUtil;

import app.ad.reward.RewardHelper;
import app.promo.UserSession;

import app.lib.core.base.util.AppInfo;
import app.lib.core.base.util.ScreenInfo;
import app.lib.core.device.ActivityInitializer;
import app.lib.core.location.CityLocation;

import app.lib.core.base.util.Md5Util;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

/**
 * 增加请求头
 */
public final class HeaderInterceptor implements Interceptor {

    /**
     * @return 格式化时间
     */
    @NotNull
    public final String getGmtTimestamp() {
        long timeStamp = System.currentTimeMillis();
        // Locale.US keeps day and month names in English whatever the device locale. A new
        // formatter is made on each call, so no formatter instance is shared between threads.
        SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        // Without this the literal GMT suffix in the pattern would follow local clock time.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(timeStamp);
    }

    @Override
    public @NotNull Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        // A fresh random UUID for each request; the same value is signed below and also sent under
        // the request id header.
        String requestId = UUID.randomUUID().toString();
        // Truncated to whole seconds: 1234567890999 ms gives "1234567890".
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String key = "YOUR_SIGN_KEY";
        // The key wraps both ends, giving key + request_id=<id>&timestamp=<ts> + key. Changing the
        // order or the separators changes the digest.
        String signSource = key + "request_id=" + requestId + "&timestamp=" + timestamp + key;
        String sign = Md5Util.INSTANCE.md5(signSource);
        WeicheCity city = CityLocation.INSTANCE.getCity();
        // A missing city or location becomes an empty string, so the header is still added, just
        // with no value.
        String cityId = city == null ? "" : String.valueOf(city.getId());
        Location location = CityLocation.INSTANCE.getLocation();
        String latitude = location == null ? "" : String.valueOf(location.getLatitude());
        String longitude = location == null ? "" : String.valueOf(location.getLongitude());
        // addHeader appends rather than replaces, so a header the caller already set under one of
        // these names ends up with two values.
        Request request = chain.request()
                .newBuilder()
                .addHeader("Content-Type", "application/json")
                .addHeader(HeaderNames.ACCESS_TOKEN, UserSession.INSTANCE.getAccessToken())
                .addHeader(HeaderNames.CHANNEL, RewardHelper.INSTANCE.getChannel())
                .addHeader(HeaderNames.ANDROID_ID, AppInfo.INSTANCE.getAndroidId(BaseApplication.Companion.getInstance()))
                .addHeader(HeaderNames.OAID, ActivityInitializer.INSTANCE.getOaid(BaseApplication.Companion.getInstance()))
                .addHeader(HeaderNames.CITY_ID, cityId)
                .addHeader(HeaderNames.APP_NAME, AppInfo.INSTANCE.getAppName(BaseApplication.Companion.getInstance()))
                .addHeader(HeaderNames.APP_VERSION, AppInfo.INSTANCE.getAppVersionName(BaseApplication.Companion.getInstance()))
                .addHeader(HeaderNames.APP_PACKAGE, AppInfo.INSTANCE.getPackageName(BaseApplication.Companion.getInstance()))
                .addHeader(HeaderNames.MAC, AppInfo.INSTANCE.getMac(BaseApplication.Companion.getInstance()))
                .addHeader(HeaderNames.MODEL, Build.MODEL)
                .addHeader(HeaderNames.BRAND, Build.BRAND)
                .addHeader(HeaderNames.IMSI, AppInfo.INSTANCE.getImsi(BaseApplication.Companion.getInstance()))
                .addHeader(HeaderNames.IMEI, AppInfo.INSTANCE.getImei(BaseApplication.Companion.getInstance()))
                .addHeader(HeaderNames.OS_TYPE, "android")
                .addHeader(HeaderNames.OS_TYPE_REAL, "android")
                .addHeader(HeaderNames.OS_VERSION, Build.VERSION.RELEASE)
                .addHeader(HeaderNames.DEVICE_WIDTH, ScreenInfo.INSTANCE.getScreenWidth(BaseApplication.Companion.getInstance()) + "")
                .addHeader(HeaderNames.DEVICE_HEIGHT, ScreenInfo.INSTANCE.getScreenHeight(BaseApplication.Companion.getInstance()) + "")
                .addHeader(HeaderNames.DPI, ScreenInfo.INSTANCE.getDpi(BaseApplication.Companion.getInstance()) + "")
                .addHeader(HeaderNames.DENSITY, ScreenInfo.INSTANCE.getDensity(BaseApplication.Companion.getInstance()) + "")
                .addHeader(HeaderNames.NETWORK, NetUtil.INSTANCE.getNetwork())
                .addHeader(HeaderNames.CONNECTION_TYPE, NetUtil.INSTANCE.getConnectionType().getValue())
                .addHeader(HeaderNames.LATITUDE, latitude)
                .addHeader(HeaderNames.LONGITUDE, longitude)
                .addHeader(HeaderNames.PUSH_TOKEN, ActivityInitializer.INSTANCE.getPushToken(BaseApplication.Companion.getInstance()))
                .addHeader(HeaderNames.REQUEST_ID, requestId)
                .addHeader(HeaderNames.TIMESTAMP, timestamp)
                .addHeader(HeaderNames.SIGN, sign)
                .build();

        // Only the request is changed; the response comes back from the chain untouched.
        return chain.proceed(request);
    }

}
