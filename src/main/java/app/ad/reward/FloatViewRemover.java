/*
 * Animator listener that, once the animation ends, detaches an image view from its parent group
 * and then runs a callback; start, repeat and cancel events are ignored.
 */
package app.ad.reward;

import android.animation.Animator;
import android.view.ViewGroup;
import android.widget.ImageView;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.Nullable;

public final class FloatViewRemover implements Animator.AnimatorListener {
   public final ImageView floatView;
   public final ViewGroup container;
   public final Function0<Unit> onEnd;

   public FloatViewRemover(ViewGroup container, ImageView floatView, Function0<Unit> onEnd) {
      this.container = container;
      this.floatView = floatView;
      this.onEnd = onEnd;
   }

   @Override
   public void onAnimationStart(@Nullable Animator animator) {
   }

   @Override
   public void onAnimationRepeat(@Nullable Animator animator) {
   }

   @Override
   public void onAnimationCancel(@Nullable Animator animator) {
   }

   @Override
   public void onAnimationEnd(@Nullable Animator animator) {
      // Removal comes before the callback, so the callback already sees the container without the
      // flying view.
      this.container.removeView(this.floatView);
      this.onEnd.invoke();
   }
}
