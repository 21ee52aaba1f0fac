/*
 * Animation listener that closes an alert dialog fragment once its closing animation ends. Only
 * the end event is handled here; the other animation events fall to the no-op base class.
 */
package app.home.dialog;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

import cn.net.mideza.jinbao.R;
import cn.net.mideza.jinbao.widget.dialog.AppAlertDialog;

import app.ad.reward.NoOpAnimationListener;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/** Dismisses the dialog once its closing animation has ended. */
public final class AlertDismissAnimation extends NoOpAnimationListener {
    public final AppAlertDialog dialog;

    public AlertDismissAnimation(AppAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(@NotNull Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        RelativeLayout contentContainer = (RelativeLayout) this.dialog.getView().findViewById(R.id.content_container);
        // Posting to the content view runs the dismissal on a later pass of the main loop, after
        // this end callback has returned, rather than inside it.
        contentContainer.post(new Runnable() {
            public final void run() {
                AlertDismissAnimation.dismissDialog(dialog);
            }
        });
    }

    public static final void dismissDialog(AppAlertDialog dialog) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        // Allowing state loss keeps the deferred dismissal from throwing if the host has already
        // saved its state by the time it runs.
        dialog.dismissAllowingStateLoss();
    }
}
