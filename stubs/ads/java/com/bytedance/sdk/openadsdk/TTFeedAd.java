/* Stand-in for the Pangle/CSJ ad SDK with GroMore mediation (an ad service, not served): only what the app calls. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationManager;

public interface TTFeedAd extends TTNativeAd {
    MediationManager getMediationManager();

    /** Render success is posted to the render listener; onAdShow follows when the view is attached. */
    void render();

    void setExpressRenderListener(TTNativeAd.ExpressRenderListener listener);

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    View getAdView();
}
