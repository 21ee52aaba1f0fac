/*
 * Clickable span for the WeChat-style login screen whose click opens the service agreement URL
 * through AppRouter, with the stored activity as context, and whose text is drawn in the given
 * color.
 */
package app.ui.account.login;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.net.mideza.jinbao.ui.account.login.WxLoginActivity;

import core.router.AppRouter;
import app.config.AgreementLinks;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class WxLoginServiceSpan extends ClickableSpan {
    public final WxLoginActivity activity;
    public final int color;

    public WxLoginServiceSpan(WxLoginActivity wxLoginActivity, int color) {
        this.activity = wxLoginActivity;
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
        // Clearing the default underline means the supplied color alone marks this text as
        // clickable.
        ds.setUnderlineText(false);
    }
}
