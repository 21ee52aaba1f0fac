/* Stand-in for the Pangle/CSJ ad SDK with GroMore mediation (an ad service, not served): only what the app calls. */
package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationManager;

public interface CSJSplashAd {
    MediationManager getMediationManager();

    /** Puts the placeholder into the container; shown is posted, closed follows when the countdown ends. */
    void showSplashView(ViewGroup container);

    void setSplashAdListener(SplashAdListener listener);

    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
