/*
 * Shows a centered, full-width dialog from a fixed layout that closes on a tap outside it or on
 * the tv_know text. onCreate sets the content view before configureWindow and the click wiring,
 * since findViewById needs the layout inflated first.
 */
package app.ui.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.net.mideza.jinbao.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BenefitsDialog extends Dialog {
    public BenefitsDialog(@NotNull Context context) {
        // The theme is passed to the superclass here, before onCreate runs, so the window
        // attributes changed later start from that style.
        super(context, R.style.DialogNoTranslucent);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_benefits_that);
        setCanceledOnTouchOutside(true);
        configureWindow();
        ((TextView) findViewById(R.id.tv_know)).setOnClickListener(view -> onKnowClick(this, view));
    }

    /**
     * Static handler that takes the dialog explicitly; it only dismisses, so pressing tv_know
     * closes the dialog and does nothing else.
     */
    public static final void onKnowClick(BenefitsDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        dialog.dismiss();
    }

    // Centers the dialog, full width and wrapped height.
    private final void configureWindow() {
        Window window = getWindow();
        // getWindow can return null, and this check throws rather than letting the gravity and
        // size calls run on a null window.
        Intrinsics.checkNotNull(window);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attr);
    }
}
