/* Stand-in for the Pangle/CSJ ad SDK with GroMore mediation (an ad service, not served): the ads it hands out. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.EcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationManager;

import java.util.ArrayList;
import java.util.List;

final class StandInAds {
    static final int ERROR_EMPTY_CODE_ID = 40006;
    static final String ECPM = "100.00";
    static final String SDK_NAME = "standin";
    /** How long the splash placeholder stays before it closes by itself. */
    static final long SPLASH_COUNTDOWN_MS = 3000L;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAds() {
    }

    static void post(Runnable r) {
        MAIN.post(r);
    }

    /** A coloured box with the word "Ad". */
    static View placeholder(Context context, boolean fill) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        int minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
        view.setMinimumHeight(minHeight);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                fill ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    static boolean emptyCodeId(AdSlot slot) {
        return slot.getCodeId() == null || slot.getCodeId().trim().isEmpty();
    }

    static final class Mediation implements MediationManager {
        private final boolean oneShot;
        boolean shown;
        private boolean destroyed;

        Mediation(boolean oneShot) {
            this.oneShot = oneShot;
        }

        @Override
        public boolean isReady() {
            return !destroyed && !(oneShot && shown);
        }

        /**
         * Every ad reports the same fixed eCPM and network name, unlike the real SDK, which
         * reports those of the ad that was actually served.
         */
        @Override
        public EcpmInfo getShowEcpm() {
            return new EcpmInfo(ECPM, SDK_NAME);
        }

        @Override
        public boolean hasDislike() {
            return true;
        }

        @Override
        public void destroy() {
            destroyed = true;
        }
    }

    static final class Manager implements TTAdManager {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new Native(context);
        }
    }

    static final class Native implements TTAdNative {
        private final Context context;

        Native(Context context) {
            this.context = context;
        }

        @Override
        public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
            // Each load answers on the next main-loop turn without fetching anything, so it fails
            // only on an empty code id, unlike the real SDK, which loads over the network and can
            // fail in other ways.
            post(new Runnable() {
                @Override
                public void run() {
                    if (emptyCodeId(slot)) {
                        listener.onError(ERROR_EMPTY_CODE_ID, "empty code id");
                        return;
                    }
                    RewardVideo ad = new RewardVideo();
                    listener.onRewardVideoAdLoad(ad);
                    listener.onRewardVideoCached();
                    listener.onRewardVideoCached(ad);
                }
            });
        }

        @Override
        public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (emptyCodeId(slot)) {
                        listener.onError(ERROR_EMPTY_CODE_ID, "empty code id");
                        return;
                    }
                    FullScreenVideo ad = new FullScreenVideo();
                    listener.onFullScreenVideoAdLoad(ad);
                    listener.onFullScreenVideoCached();
                    listener.onFullScreenVideoCached(ad);
                }
            });
        }

        /**
         * The timeout is ignored, unlike the real SDK, which fails a splash load that takes longer
         * than it.
         */
        @Override
        public void loadSplashAd(final AdSlot slot, final CSJSplashAdListener listener, int timeout) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (emptyCodeId(slot)) {
                        listener.onSplashLoadFail(new CSJAdError(ERROR_EMPTY_CODE_ID, "empty code id"));
                        return;
                    }
                    Splash ad = new Splash(context);
                    listener.onSplashLoadSuccess(ad);
                    listener.onSplashRenderSuccess(ad);
                }
            });
        }

        @Override
        public void loadBannerExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (emptyCodeId(slot)) {
                        listener.onError(ERROR_EMPTY_CODE_ID, "empty code id");
                        return;
                    }
                    List<TTNativeExpressAd> ads = new ArrayList<>();
                    for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                        ads.add(new Express(context));
                    }
                    listener.onNativeExpressAdLoad(ads);
                }
            });
        }

        @Override
        public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (emptyCodeId(slot)) {
                        listener.onError(ERROR_EMPTY_CODE_ID, "empty code id");
                        return;
                    }
                    List<TTFeedAd> ads = new ArrayList<>();
                    for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                        ads.add(new Feed(context));
                    }
                    listener.onFeedAdLoad(ads);
                }
            });
        }
    }

    static final class RewardVideo implements TTRewardVideoAd {
        private final Mediation mediation = new Mediation(true);
        private RewardAdInteractionListener listener;

        @Override
        public MediationManager getMediationManager() {
            return mediation;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        /**
         * The activity is ignored and no video plays: show, complete, a verified reward and close
         * all fire in one posted run, unlike the real SDK, which opens its own video screen and
         * reports each step as it happens.
         */
        @Override
        public void showRewardVideoAd(Activity activity) {
            if (!mediation.isReady()) {
                return;
            }
            mediation.shown = true;
            post(new Runnable() {
                @Override
                public void run() {
                    RewardAdInteractionListener l = listener;
                    if (l == null) {
                        return;
                    }
                    l.onAdShow();
                    l.onVideoComplete();
                    l.onRewardVerify(true, 1, "reward", 0, "");
                    l.onRewardArrived(true, 0, new Bundle());
                    l.onAdClose();
                }
            });
        }
    }

    static final class FullScreenVideo implements TTFullScreenVideoAd {
        private final Mediation mediation = new Mediation(true);
        private FullScreenVideoAdInteractionListener listener;

        @Override
        public MediationManager getMediationManager() {
            return mediation;
        }

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            this.listener = listener;
        }

        /**
         * Like the reward ad, the activity is ignored and no video plays; show, complete and close
         * all fire in one posted run.
         */
        @Override
        public void showFullScreenVideoAd(Activity activity) {
            if (!mediation.isReady()) {
                return;
            }
            mediation.shown = true;
            post(new Runnable() {
                @Override
                public void run() {
                    FullScreenVideoAdInteractionListener l = listener;
                    if (l == null) {
                        return;
                    }
                    l.onAdShow();
                    l.onVideoComplete();
                    l.onAdClose();
                }
            });
        }
    }

    static final class Splash implements CSJSplashAd {
        private final Mediation mediation = new Mediation(false);
        private final Context context;
        private SplashAdListener listener;

        Splash(Context context) {
            this.context = context;
        }

        @Override
        public MediationManager getMediationManager() {
            return mediation;
        }

        @Override
        public void showSplashView(final ViewGroup container) {
            final View view = placeholder(context, true);
            container.addView(view);
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onSplashAdShow(Splash.this);
                    }
                }
            });
            // The placeholder detaches itself and reports close type 2 after SPLASH_COUNTDOWN_MS,
            // and a click is never reported, unlike a real splash, which the user can tap or skip.
            MAIN.postDelayed(new Runnable() {
                @Override
                public void run() {
                    detach(view);
                    if (listener != null) {
                        listener.onSplashAdClose(Splash.this, 2);
                    }
                }
            }, SPLASH_COUNTDOWN_MS);
        }

        @Override
        public void setSplashAdListener(SplashAdListener listener) {
            this.listener = listener;
        }
    }

    static final class Express implements TTNativeExpressAd, View.OnAttachStateChangeListener {
        private final Mediation mediation = new Mediation(false);
        private final View view;
        private ExpressAdInteractionListener listener;

        Express(Context context) {
            view = placeholder(context, false);
            view.addOnAttachStateChangeListener(this);
        }

        @Override
        public View getExpressAdView() {
            return view;
        }

        @Override
        public MediationManager getMediationManager() {
            return mediation;
        }

        @Override
        public void render() {
            // Render succeeds with the placeholder's current size, which is 0 by 0 if it has not
            // been laid out yet, rather than the size of rendered ad content.
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRenderSuccess(view, view.getWidth(), view.getHeight());
                    }
                }
            });
        }

        @Override
        public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
            this.listener = listener;
        }

        /**
         * The callback is discarded, so a dislike choice is never reported, unlike the real SDK,
         * which calls it when the user picks a dislike reason.
         */
        @Override
        public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        }

        @Override
        public void onViewAttachedToWindow(final View v) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShow(v, 1);
                    }
                }
            });
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
        }
    }

    static final class Feed implements TTFeedAd, View.OnAttachStateChangeListener {
        private final Mediation mediation = new Mediation(false);
        private final View view;
        private TTNativeAd.ExpressRenderListener listener;

        Feed(Context context) {
            view = placeholder(context, false);
            view.addOnAttachStateChangeListener(this);
        }

        @Override
        public MediationManager getMediationManager() {
            return mediation;
        }

        @Override
        public void render() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRenderSuccess(view, view.getWidth(), view.getHeight(), true);
                    }
                }
            });
        }

        @Override
        public void setExpressRenderListener(TTNativeAd.ExpressRenderListener listener) {
            this.listener = listener;
        }

        @Override
        public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        }

        @Override
        public View getAdView() {
            return view;
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            if (listener instanceof MediationExpressRenderListener) {
                ((MediationExpressRenderListener) listener).onAdShow();
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
        }
    }
}
