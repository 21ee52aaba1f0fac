/*
 * Clickable text span for the login screen. It opens the privacy policy URL through AppRouter with
 * the login activity as context, and draws its text in the color given to the constructor.
 */
package app.ui.account.login;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.net.mideza.jinbao.ui.account.login.LoginActivity;

import core.router.AppRouter;
import app.config.AgreementLinks;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class LoginPolicySpan extends ClickableSpan {
    public final LoginActivity activity;
    public final int color;

    public LoginPolicySpan(LoginActivity loginActivity, int color) {
        this.activity = loginActivity;
        this.color = color;
    }

    @Override
    public void onClick(@NotNull View widget) {
        Intrinsics.checkNotNullParameter(widget, "widget");
        AppRouter.INSTANCE.openUrl(this.activity, AgreementLinks.INSTANCE.getPrivacyPolicyUrl());
    }

    @Override
    public void updateDrawState(@NotNull TextPaint ds) {
        Intrinsics.checkNotNullParameter(ds, "ds");
        ds.setColor(this.color);
        // Turning off the default ClickableSpan underline leaves the color as the only visual sign
        // that this text is a link.
        ds.setUnderlineText(false);
    }
}
