/* Stand-in for the Pangrowth/DP content SDK (an ad service, not served): only what the app calls. */
package com.bytedance.sdk.dp;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public final class DPSdk {
    private DPSdk() {
    }

    /** The stand-in needs no start: it reports started. */
    public static boolean isStartSuccess() {
        return true;
    }

    public static IDPWidgetFactory factory() {
        return new IDPWidgetFactory() {
            @Override
            public IDPWidget createDraw(DPWidgetDrawParams params) {
                final Fragment fragment = new PlaceholderFragment();
                return new IDPWidget() {
                    @Override
                    public Fragment getFragment() {
                        return fragment;
                    }

                    @Override
                    public void destroy() {
                    }
                };
            }
        };
    }

    /** A coloured box with the word "Ad" in place of the draw-video feed. */
    public static final class PlaceholderFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(inflater.getContext());
            view.setText("Ad");
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }
    }
}
