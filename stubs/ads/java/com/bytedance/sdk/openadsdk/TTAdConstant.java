/* Stand-in for the Pangle/CSJ ad SDK with GroMore mediation (an ad service, not served): only what the app calls. */
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int VERTICAL = 2;

    private TTAdConstant() {
    }
}
