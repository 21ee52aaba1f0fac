package app.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.promo.AppConfig2;

import org.jetbrains.annotations.Nullable;

/**
 * Listens for the end of the animator it is attached to.
 */
public final class SplashAnimationListener extends AnimatorListenerAdapter {
    @Override
    public void onAnimationEnd(@Nullable Animator animation) {
        super.onAnimationEnd(animation);
        // Runs after the base handler, so AppConfig2 hears of the end of every animation this
        // listener is attached to.
        AppConfig2.INSTANCE.onSplashAnimationEnd();
    }
}
