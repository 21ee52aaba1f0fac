/* Stand-in for the Pangle/CSJ ad SDK with GroMore mediation (an ad service, not served): only what the app calls. */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);
    }
}
