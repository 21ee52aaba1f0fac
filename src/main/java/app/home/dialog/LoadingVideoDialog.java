/*
 * Non-cancellable dialog with the video-loading layout, centered and full width. onCreate sets the
 * content, then sizes the window and applies grayscale, then turns off back-key and outside-touch
 * cancelling, so the dialog stays until code dismisses it.
 */
package app.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.net.mideza.jinbao.R;

import app.promo.AppConfig2;
import app.ui.util.GrayscaleHelper;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoadingVideoDialog extends Dialog {

    // Full-width, centered window; in grayscale mode the whole dialog is desaturated.
    private void applyWindowLayout() {
        Window window = this.getWindow();
        View decorView = window != null ? window.getDecorView() : null;
        // The flag is a Boolean, so comparing with areEqual treats null like false and keeps full
        // colour.
        Boolean grayscaleMode = AppConfig2.INSTANCE.isGrayscaleEnabled();
        if (Intrinsics.areEqual(grayscaleMode, true)) {
            GrayscaleHelper.getInstance().setSaturation(decorView, 0.0F);
        }else{
            GrayscaleHelper.getInstance().setSaturation(decorView, 1.0F);
        }

        Intrinsics.checkNotNull(window);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The window is full width, and its height follows the content.
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_loading_video);
        this.applyWindowLayout();
        // Both flags are cleared, so neither the back key nor a touch outside closes the dialog.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    public LoadingVideoDialog(@NotNull Context context) {
        // The DialogNoTranslucent style is applied at construction, before onCreate sets any
        // content.
        super(context, R.style.DialogNoTranslucent);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
