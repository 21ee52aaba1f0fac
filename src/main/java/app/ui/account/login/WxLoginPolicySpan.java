/*
 * Clickable span for the WeChat-style login screen that opens the privacy policy URL through
 * AppRouter, using the stored activity as context, and colors its text with the given value.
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

public final class WxLoginPolicySpan extends ClickableSpan {
    public final WxLoginActivity activity;
    public final int color;

    public WxLoginPolicySpan(WxLoginActivity wxLoginActivity, int color) {
        this.activity = wxLoginActivity;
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
        // ClickableSpan underlines its text by default; switching that off here makes the color
        // the only link styling.
        ds.setUnderlineText(false);
    }
}
