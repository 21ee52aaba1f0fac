/*
 * Starts logout on the logout activity's view model when the logout dialog fires its confirm
 * callback; the activity reference is the only state held.
 */
package app.ui.account.login;

import cn.net.mideza.jinbao.ui.account.login.LogoutActivity;
import cn.net.mideza.jinbao.widget.dialog.LogoutDialog;

public final class LogoutConfirmListener implements LogoutDialog.onSureListener {
    public final LogoutActivity activity;

    public LogoutConfirmListener(LogoutActivity logoutActivity) {
        this.activity = logoutActivity;
    }

    @Override
    public void onSure() {
        LogoutActivity.getViewModel(this.activity).logout();
    }
}
