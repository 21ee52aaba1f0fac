/* Stand-in for the Pangle/CSJ ad SDK with GroMore mediation (an ad service, not served): only what the app calls. */
package com.bytedance.sdk.openadsdk.mediation.manager;

/** The mediation side of a loaded ad. */
public interface MediationManager {
    /** False once a one-shot ad (reward or full-screen video) has been shown, or after destroy(). */
    boolean isReady();

    /** Never null, also after destroy(). */
    EcpmInfo getShowEcpm();

    boolean hasDislike();

    void destroy();
}
