/*
 * Clickable text span for the login screen that routes to the service agreement URL through
 * AppRouter, using the stored login activity as context, and paints its text in the supplied
 * color.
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

public final class LoginServiceSpan extends ClickableSpan {
    public final LoginActivity activity;
    public final int color;

    public LoginServiceSpan(LoginActivity loginActivity, int color) {
        this.activity = loginActivity;
        this.color = color;
    }

    @Override
    public void onClick(@NotNull View widget) {
        Intrinsics.checkNotNullParameter(widget, "widget");
        AppRouter.INSTANCE.openUrl(this.activity, AgreementLinks.INSTANCE.getServiceAgreementUrl());
    }

    @Override
    public void updateDrawState(@NotNull TextPaint ds) {
        Intrinsics.checkNotNullParameter(ds, "ds");
        ds.setColor(this.color);
        // With the underline removed, only the supplied color sets this link text apart from the
        // text around it.
        ds.setUnderlineText(false);
    }
}
