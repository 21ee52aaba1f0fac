/*
 * Blocking progress dialog that cannot be cancelled, shows its progress bar once created and hides
 * it on dismiss.
 */
package app.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.core.widget.ContentLoadingProgressBar;

import cn.net.mideza.jinbao.R;

public class LoadingDialog extends Dialog {

    /**
     * ContentLoadingProgressBar's show and hide may delay the change, so a very short load does
     * not flash the bar on screen.
     */
    public ContentLoadingProgressBar progressBar;
    public String message;

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    @Override
    public void dismiss() {
        // progressBar is assigned in onCreate, which has not run for a dialog never shown.
        if (progressBar != null) progressBar.hide();
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        progressBar = findViewById(R.id.progressBar);
        progressBar.show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
