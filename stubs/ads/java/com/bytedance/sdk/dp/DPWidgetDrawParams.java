/* Stand-in for the Pangrowth/DP content SDK (an ad service, not served): only what the app calls. */
package com.bytedance.sdk.dp;

import android.view.View;

public final class DPWidgetDrawParams {
    private DPWidgetDrawParams() {
    }

    public static DPWidgetDrawParams obtain() {
        return new DPWidgetDrawParams();
    }

    /**
     * Every setter in this stub ignores its argument and returns this, so the params carry no
     * settings, unlike the real SDK, whose params keep them for the draw widget.
     */
    public DPWidgetDrawParams liveAdCodeId(String codeId) {
        return this;
    }

    public DPWidgetDrawParams liveNativeAdCodeId(String codeId) {
        return this;
    }

    public DPWidgetDrawParams adOffset(int offset) {
        return this;
    }

    public DPWidgetDrawParams quizMode(int mode) {
        return this;
    }

    public DPWidgetDrawParams hideClose(boolean hide, View.OnClickListener listener) {
        return this;
    }

    public DPWidgetDrawParams listener(IDPDrawListener listener) {
        return this;
    }

    public DPWidgetDrawParams adListener(IDPAdListener listener) {
        return this;
    }
}
