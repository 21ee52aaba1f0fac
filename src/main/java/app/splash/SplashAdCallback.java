/*
 * Tells SplashActivity to continue once the splash ad fails or is skipped, through
 * SplashActivity.proceedToNext. Both paths make the same call, so the next step does not depend on
 * the reason. A successful load only gets a null check here.
 */
package app.splash;

import cn.net.mideza.jinbao.ad.callback.IAdSplashCallBack;
import cn.net.mideza.jinbao.ui.splash.SplashActivity;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SplashAdCallback extends IAdSplashCallBack {

    public final SplashActivity activity;

    public SplashAdCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSplashError(@Nullable CSJAdError error) {
        // The error is not inspected, so a null error and a real one lead to the same navigation.
        SplashActivity.proceedToNext(activity);
    }

    @Override
    public void onSplashSkip() {
        SplashActivity.proceedToNext(activity);
    }

    @Override
    public void onSplashLoaded(@NotNull CSJSplashAd ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
    }
}
