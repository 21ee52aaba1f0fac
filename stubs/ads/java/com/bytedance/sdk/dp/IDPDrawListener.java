/* Stand-in for the Pangrowth/DP content SDK (an ad service, not served): only what the app calls. */
package com.bytedance.sdk.dp;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

public abstract class IDPDrawListener {
    public void onDPPageChange(int position, Map<String, ?> params) {
    }

    public View onCreateQuizView(ViewGroup container) {
        return null;
    }

    public void onQuizBindData(View view, List<String> options, int select, int quizType,
                               IDPQuizHandler quizHandler, Map<String, ?> feedParamsForCallback) {
    }
}
