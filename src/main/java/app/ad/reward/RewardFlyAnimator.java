/*
 * Drives two reward effects with one shared trio of alpha, X and Y animators that an AnimatorSet
 * plays together. showRewardAnimation adds a 90dp reward image to a container and flies it over
 * 500 ms from one float-view height above the floating view's screen position to the target view's
 * position; when it ends, the remover listener takes the image out and runs the caller's callback.
 * fadeOutAndMove fades a view out while shifting it by the given offsets over 3 seconds. The
 * static overloads take a bit mask that can drop the listener before delegating.
 */
package app.ad.reward;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import cn.net.mideza.jinbao.R;

import com.blankj.utilcode.util.SizeUtils;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RewardFlyAnimator {
   /**
    * All four animators are reused by every call on this instance, so each call retargets them and
    * replaces their property name and values before starting.
    */
   @NotNull
   public ObjectAnimator alphaAnimator = new ObjectAnimator();
   @NotNull
   public ObjectAnimator translationYAnimator = new ObjectAnimator();
   @NotNull
   public ObjectAnimator translationXAnimator = new ObjectAnimator();
   @NotNull
   public AnimatorSet animatorSet = new AnimatorSet();

   public final void showRewardAnimation(@NotNull Context context, @NotNull View floatView, @NotNull View targetView, @NotNull ViewGroup container, @NotNull Function0<Unit> onEnd) {

      ImageView imageView = new ImageView(context);
      int[] floatLocation = new int[2];
      int[] targetLocation = new int[2];
      floatView.getLocationOnScreen(floatLocation);
      targetView.getLocationOnScreen(targetLocation);
      imageView.setImageResource(R.drawable.icon_reward_hb);
      android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      layoutParams.width = SizeUtils.dp2px(90.0F);
      layoutParams.height = SizeUtils.dp2px(90.0F);
      float startX = floatLocation[0];
      // Start Y sits one float-view height above that view's top; a view at y=800 with height 120
      // starts at 680.
      float startY = (float)floatLocation[1] - floatView.getHeight();
      float endX = targetLocation[0];
      float endY = targetLocation[1];
      imageView.setLayoutParams(layoutParams);
      container.addView(imageView);
      // runs on a fresh animator so this instance's listeners are not reused
      new RewardFlyAnimator().moveView(imageView, startX, startY, endX, endY, new FloatViewRemover(container, imageView, onEnd));
   }

   public static void fadeOutAndMove(RewardFlyAnimator animator, View floatView, float accelerateX, float accelerateY, Animator.AnimatorListener listener, int defaultMask, Object marker) {
      // Bit 8 of the mask clears the listener: a mask of 8 runs the fade with no listener, while a
      // mask of 0 keeps the one passed; marker is ignored.
      if ((defaultMask & 8) != 0) {
         listener = null;
      }

      animator.fadeOutAndMove(floatView, accelerateX, accelerateY, listener);
   }

   /**
    * Fades alpha from 1 to 0 and translates from 0 to the given offsets, all easing in and out
    * over 3000 ms.
    */
   public final void fadeOutAndMove(@NotNull View floatView, float accelerateX, float accelerateY, @Nullable Animator.AnimatorListener listener) {
      this.alphaAnimator.setTarget(floatView);
      this.alphaAnimator.setPropertyName("alpha");
      this.alphaAnimator.setFloatValues(1.0F, 0.0F);
      this.translationXAnimator.setTarget(floatView);
      this.translationXAnimator.setPropertyName("translationX");
      this.translationXAnimator.setFloatValues(0.0F, accelerateX);
      this.translationYAnimator.setTarget(floatView);
      this.translationYAnimator.setPropertyName("translationY");
      this.translationYAnimator.setFloatValues(0.0F, accelerateY);
      // A null listener is skipped, so the set runs with whatever listeners it already holds.
      if (listener != null) {
         this.animatorSet.addListener(listener);
      }

      this.animatorSet.playTogether(this.alphaAnimator, this.translationYAnimator, this.translationXAnimator);
      this.animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
      this.animatorSet.setDuration(3000L);
      this.animatorSet.start();
   }

   private final void moveView(View view, float startX, float startY, float endX, float endY, Animator.AnimatorListener listener) {
      this.alphaAnimator.setTarget(view);
      this.alphaAnimator.setPropertyName("alpha");
      // Alpha is held at 1 throughout, so the image stays fully visible while it accelerates
      // toward the target over 500 ms.
      this.alphaAnimator.setFloatValues(1.0F, 1.0F);
      this.translationXAnimator.setTarget(view);
      this.translationXAnimator.setPropertyName("translationX");
      this.translationXAnimator.setFloatValues(startX, endX);
      this.translationYAnimator.setTarget(view);
      this.translationYAnimator.setPropertyName("translationY");
      this.translationYAnimator.setFloatValues(startY, endY);
      if (listener != null) {
         this.animatorSet.addListener(listener);
      }

      this.animatorSet.playTogether(this.alphaAnimator, this.translationYAnimator, this.translationXAnimator);
      this.animatorSet.setInterpolator(new AccelerateInterpolator());
      this.animatorSet.setDuration(500L);
      this.animatorSet.start();
   }

   public static void moveView(RewardFlyAnimator animator, View view, float startX, float startY, float endX, float endY, Animator.AnimatorListener listener, int defaultMask, Object marker) {
      // Bit 32 of the mask drops the listener: mask 32 moves the view with no listener, while mask
      // 0 passes it through; marker is unused.
      if ((defaultMask & 32) != 0) {
         listener = null;
      }

      animator.moveView(view, startX, startY, endX, endY, listener);
   }
}
