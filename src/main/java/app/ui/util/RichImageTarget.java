/*
 * Glide target that receives a loaded bitmap for an inline image in a RichText and fits it to that
 * view's target height.
 */
package app.ui.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import cn.net.mideza.jinbao.widget.RichText;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Scales a loaded bitmap to the target height of the RichText, puts it into the drawable
 * and sets the text again so the image is shown.
 */
public final class RichImageTarget extends SimpleTarget<Bitmap> {
    public final RichText richText;
    public final RichText.ImageGetter.ImageDrawable drawable;

    public RichImageTarget(RichText richText, RichText.ImageGetter.ImageDrawable drawable) {
        this.richText = richText;
        this.drawable = drawable;
    }

    @Override
    public void onResourceReady(@NotNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        Intrinsics.checkNotNullParameter(resource, "resource");
        Matrix matrix = new Matrix();
        // One factor for both axes keeps the aspect ratio while bringing the height to
        // targetHeight.
        float scale = richText.targetHeight / resource.getHeight();
        matrix.postScale(scale, scale);
        // The scaled copy is made from the whole source bitmap with filtering on.
        Bitmap scaleBm = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(), matrix, true);
        drawable.setBitmap(scaleBm);
        // The bounds add 5 pixels below the image height, giving the drawable extra room under the
        // bitmap.
        drawable.setBounds(0, 0, scaleBm.getWidth(), scaleBm.getHeight() + 5);
        richText.setText(richText.getText());
    }
}
