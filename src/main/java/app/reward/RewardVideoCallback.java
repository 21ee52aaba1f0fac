/*
 * Receives interstitial ad callbacks but reacts to none of them. onAdLoaded only checks that the
 * ad is non-null, and close and error events, including a null error, are ignored.
 */
package app.reward;

import cn.net.mideza.jinbao.ad.callback.IAdInterCallBack;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RewardVideoCallback extends IAdInterCallBack {

    @Override
    public void onAdLoaded(@NotNull TTFullScreenVideoAd ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdError(@Nullable CSJAdError error) {

    }
}
