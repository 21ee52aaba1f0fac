/*
 * Holds the header names that HeaderInterceptor writes, as static string constants. The class
 * keeps no instance state, and INSTANCE is simply a shared object of it.
 */
package app.network;

import org.jetbrains.annotations.NotNull;

public final class HeaderNames {

    @NotNull
    public static final HeaderNames INSTANCE = new HeaderNames();

    /**
     * The interceptor sends this name and LATITUDE with empty values when no location is known.
     */
    @NotNull
    public static final String LONGITUDE = "X-Buding-Longitude";

    @NotNull
    public static final String LATITUDE = "X-Buding-Latitude";

    @NotNull
    public static final String PUSH_TOKEN = "X-Buding-Push-Token";

    @NotNull
    public static final String ACCESS_TOKEN = "X-Buding-Access-Token";

    @NotNull
    public static final String CHANNEL = "X-Buding-Channel";

    @NotNull
    public static final String ANDROID_ID = "X-Buding-Android-Id";

    @NotNull
    public static final String OAID = "X-Buding-Oaid";

    @NotNull
    public static final String CITY_ID = "X-Buding-City-Id";

    @NotNull
    public static final String APP_NAME = "X-Buding-App-Name";

    @NotNull
    public static final String APP_PACKAGE = "X-Buding-App-Package";

    @NotNull
    public static final String APP_VERSION = "X-Buding-App-Version";

    @NotNull
    public static final String MAC = "X-Buding-Mac";

    /**
     * Unlike the prefixed names, the request id, timestamp and sign headers use bare X- names. The
     * interceptor computes the sign from the values sent under the other two.
     */
    @NotNull
    public static final String REQUEST_ID = "X-RequestID";

    @NotNull
    public static final String TIMESTAMP = "X-Timestamp";

    @NotNull
    public static final String SIGN = "X-Sign";

    @NotNull
    public static final String MODEL = "X-Buding-Model";

    @NotNull
    public static final String BRAND = "X-Buding-Brand";

    @NotNull
    public static final String IMSI = "X-Buding-Imsi";

    @NotNull
    public static final String IMEI = "X-Buding-Imei";

    @NotNull
    public static final String OS_TYPE = "X-Buding-Os-Type";

    /**
     * The interceptor sends this name and OS_TYPE with the same literal value.
     */
    @NotNull
    public static final String OS_TYPE_REAL = "X-Buding-Os-Type-Real";

    @NotNull
    public static final String OS_VERSION = "X-Buding-Os-Version";

    /**
     * This name and the next three carry numeric screen metrics turned into text.
     */
    @NotNull
    public static final String DEVICE_WIDTH = "X-Buding-Device-Width";

    @NotNull
    public static final String DEVICE_HEIGHT = "X-Buding-Device-Height";

    @NotNull
    public static final String DPI = "X-Buding-Dpi";

    @NotNull
    public static final String DENSITY = "X-Buding-Density";

    @NotNull
    public static final String NETWORK = "X-Buding-Network";

    @NotNull
    public static final String CONNECTION_TYPE = "X-Buding-Connection-Type";

}
