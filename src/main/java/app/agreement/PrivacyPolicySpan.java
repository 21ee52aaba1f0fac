/*
 * Turns the privacy-policy title inside the agreement dialog's text into a tappable link. A tap
 * opens the privacy policy URL from AgreementLinks through AppRouter, using the owning dialog's
 * context. When drawn, the title takes the given color. UserAgreementDialog.buildSpannable
 * attaches one instance over the bracketed title.
 */
package app.agreement;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.config.AgreementLinks;

import core.router.AppRouter;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PrivacyPolicySpan extends ClickableSpan {
    public final UserAgreementDialog dialog;

    public final int textColor;

    public PrivacyPolicySpan(UserAgreementDialog dialog, int textColor) {
        this.dialog = dialog;
        this.textColor = textColor;
    }

    @Override
    public void onClick(@NotNull View widget) {
        Intrinsics.checkNotNullParameter(widget, "widget");
        AppRouter router = AppRouter.INSTANCE;
        Context context = dialog.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        router.openUrl(context, AgreementLinks.INSTANCE.getPrivacyPolicyUrl());
    }

    @Override
    public void updateDrawState(@NotNull TextPaint ds) {
        Intrinsics.checkNotNullParameter(ds, "ds");
        ds.setColor(textColor);
        // Setting underline to false replaces the usual ClickableSpan look, so the color alone
        // marks the link.
        ds.setUnderlineText(false);
    }
}
