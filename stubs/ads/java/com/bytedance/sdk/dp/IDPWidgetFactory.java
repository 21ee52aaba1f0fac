/* Stand-in for the Pangrowth/DP content SDK (an ad service, not served): only what the app calls. */
package com.bytedance.sdk.dp;

public interface IDPWidgetFactory {
    IDPWidget createDraw(DPWidgetDrawParams params);
}
