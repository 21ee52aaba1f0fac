/*
 * Animation listener whose three callbacks are all empty, so a subclass can override just the
 * callbacks it needs.
 */
package app.ad.reward;

import android.view.animation.Animation;

import org.jetbrains.annotations.NotNull;

public class NoOpAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationEnd(@NotNull Animation animation) {
    }

    @Override
    public void onAnimationRepeat(@NotNull Animation animation) {
    }

    @Override
    public void onAnimationStart(@NotNull Animation animation) {
    }
}
