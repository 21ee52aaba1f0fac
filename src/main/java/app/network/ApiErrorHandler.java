/*
 * Wraps the base helper's error handling: once the base class has built the error, status 1004
 * logs the user out, any other status shows the message as a toast, and the same error is
 * returned.
 */
package app.network;

import cn.buding.gumpert.common.model.APIResult;

import com.blankj.utilcode.util.ToastUtils;

import common.base.net.CoroutineApiHelper;

import app.promo.UserSession;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class ApiErrorHandler extends CoroutineApiHelper {

    @Override
    public @NotNull APIResult.Error handleError(@NotNull Exception exception, @NotNull String errorMessage) throws IOException {
        // The error is built before any side effect so that its exception status can choose the
        // branch below.
        APIResult.Error error = super.handleError(exception, errorMessage);
        // status 1004 ends the session; any other error is shown as a toast
        if (error.getException().getStatus() == 1004) {
            UserSession.INSTANCE.logout();
        } else {
            ToastUtils.showShort(errorMessage, new Object[0]);
        }
        return error;
    }

}
