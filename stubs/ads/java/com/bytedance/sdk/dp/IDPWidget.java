/* Stand-in for the Pangrowth/DP content SDK (an ad service, not served): only what the app calls. */
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();

    void destroy();
}
