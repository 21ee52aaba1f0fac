/*
 * App-update prompt driven by bindData, which reads the status of an update record. Depending on
 * the status it shows the dialog with its text and a download button, or only posts a
 * PupDialogEvent. onCreate runs on the first show: it sets the layout, window size and grayscale
 * and wires the close button and the dismiss listener. Each dismissal also posts a PupDialogEvent,
 * so listeners get the event both when no update is shown and when the shown dialog closes.
 */
package app.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.mideza.jinbao.R;
import cn.net.mideza.jinbao.kwevents.PupDialogEvent;
import cn.net.mideza.jinbao.model.beans.UpData;

import com.jeremyliao.liveeventbus.LiveEventBus;

import app.ad.reward.UpdateDownloader;
import modules.framework.base.support.utils.view.ViewVisibility;
import app.promo.AppConfig2;
import app.ui.util.GrayscaleHelper;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UpdateDialog extends Dialog {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_updata);
        this.setCanceledOnTouchOutside(true);
        this.applyWindowLayout();
        final ImageView closeButton = (ImageView) this.findViewById(R.id.iv_close);

        // The close icon dismisses the dialog; bindData makes it visible only for status 2.
        closeButton.setOnClickListener((it) -> {
            onCloseClicked(this, it);
        });

        // Set here, so it replaces any dismiss listener set before the dialog was first shown.
        this.setOnDismissListener((it) -> {
            onDismissed(it);
        });
    }

    public static final void onCloseClicked(UpdateDialog dialog, View it) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        dialog.dismiss();
    }

    public static final void onDismissed(DialogInterface it) {
        LiveEventBus.get(PupDialogEvent.class).post(new PupDialogEvent());
    }

    // Status 0: no update; 1: update that cannot be cancelled; 2: update with a close button.
    public final void bindData(@NotNull UpData data) {
        Intrinsics.checkNotNullParameter(data, "data");
        switch (data.getStatus()) {
            case 0:
                // No dialog is shown, so the event is posted directly in place of the one a
                // dismissal would post.
                LiveEventBus.get(PupDialogEvent.class).post(new PupDialogEvent());
                return;
            case 1:
                UpdateDialog view = this;
                // show must come first: it runs onCreate on the first call, and the views looked
                // up next only exist after that.
                view.show();
                TextView tvUpdataContent = (TextView) view.findViewById(R.id.tv_updata_content);
                tvUpdataContent.setText(data.getContent());
                // Not cancelable, so back and outside touches do nothing; the close icon is not
                // made visible here, and download does not dismiss, so the dialog stays up.
                this.setCancelable(false);
                ImageView ivDownload = (ImageView) view.findViewById(R.id.iv_download);
                ivDownload.setOnClickListener((it) -> {
                    onForceDownloadClicked(this, it);
                });
                return;
            case 2:
                view = this;
                view.show();
                TextView tvUpdataContent2 = (TextView) view.findViewById(R.id.tv_updata_content);
                tvUpdataContent2.setText(data.getContent());
                ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
                Intrinsics.checkNotNullExpressionValue(ivClose, "iv_close");
                // Only this branch makes the close icon visible, and the dialog stays cancelable.
                ViewVisibility.setVisible(ivClose);
                ImageView ivDownload2 = (ImageView) view.findViewById(R.id.iv_download);
                ivDownload2.setOnClickListener((it) -> {
                    onDownloadClicked(this, it);
                });
                return;
            // Any other status does nothing: no dialog is shown and no event is posted.
            default:
        }
    }

    public static final void onDownloadClicked(UpdateDialog dialog, View it) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        // Downloading leaves the dialog open; both download handlers make the same call.
        UpdateDownloader.getInstance().download(dialog.getContext());
    }

    public static final void onForceDownloadClicked(UpdateDialog dialog, View it) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        UpdateDownloader.getInstance().download(dialog.getContext());
    }

    // Full-width, centered window; in grayscale mode the whole dialog is desaturated.
    private void applyWindowLayout() {
        Window window = this.getWindow();
        View decorView = window != null ? window.getDecorView() : null;
        // A null flag counts as off and gives full saturation.
        Boolean grayscaleMode = AppConfig2.INSTANCE.isGrayscaleEnabled();
        if (Intrinsics.areEqual(grayscaleMode, true)) {
            GrayscaleHelper.getInstance().setSaturation(decorView, 0.0F);
        }else{
            GrayscaleHelper.getInstance().setSaturation(decorView, 1.0F);
        }
        Intrinsics.checkNotNull(window);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The window is full width and its height follows the content.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    public UpdateDialog(@NotNull Context context) {
        super(context, R.style.DialogNoTranslucent);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
