/*
 * Shows a non-cancelable agreement dialog from the dialog_user_agreement layout. initElements
 * looks up four views by id and fills the first text view with a SpannableString carrying two
 * ClickableSpans, one over each bracketed title. It fills the second text view with plain text
 * from a string resource. The cancel button ends the process; the agree button only dismisses the
 * dialog.
 */
package app.agreement;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import cn.buding.gumpert.common.utils.dialog.BaseDialog;
import cn.net.mideza.jinbao.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

public final class UserAgreementDialog extends BaseDialog {

    public UserAgreementDialog(@Nullable Context context) {
        // The theme stays at its default
        super(context);
    }

    public UserAgreementDialog(@Nullable Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void show() {
        super.show();
        // These flags are set after super.show(), so once shown, the back key and taps outside the
        // window do not close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initElements() {
        TextView tvStaticContent = findViewById(R.id.tv_static_content);
        TextView tvRemoteContent = findViewById(R.id.tv_remote_content);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvAgree = findViewById(R.id.tv_agree);

        final Resources resources = getContext().getResources();

        final int textColor = resources.getColor(cn.buding.core.R.color.colorAccent);
        String textStatic = resources.getString(R.string.private_remind_content1);
        String textRemote = resources.getString(R.string.private_remind_content2);
        SpannableString spannable = buildSpannable(textStatic, textColor);
        tvStaticContent.setText(spannable);
        // LinkMovementMethod sends taps on the text to the ClickableSpans; without it the titles
        // would still be colored but onClick would never run.
        tvStaticContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvRemoteContent.setText(textRemote);
        // Cancel does not just close the dialog: System.exit(0) ends the whole process with status
        // 0.
        tvCancel.setOnClickListener(UserAgreementDialog::exitApp);
        // The lambda hands the dialog itself to the static onAgreeClick, which does nothing but
        // dismiss it.
        tvAgree.setOnClickListener(view -> onAgreeClick(UserAgreementDialog.this, view));
        setupDialog();
        super.initElements();
    }

    public static void onAgreeClick(UserAgreementDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog,"this$0");
        dialog.dismiss();
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_user_agreement;
    }

    public static void exitApp(View view) {
        System.exit(0);
    }

    private SpannableString buildSpannable(String content, int textColor) {
        SpannableString spannableString = new SpannableString(content);
        String userAgreement = "《用户服务协议》";
        String privacyPolicy = "《隐私政策》";
        // The resource text must contain the exact bracketed title: indexOf returns -1 if it is
        // missing, and setSpan rejects a negative start. For example, a title found at index 5
        // spans 5 to 13, since 《用户服务协议》 is 8 characters including the brackets.
        int start1 = content.indexOf(userAgreement);
        // SPAN_EXCLUSIVE_EXCLUSIVE: text inserted at either edge is not pulled into the link.
        spannableString.setSpan(new UserAgreementSpan(this, textColor), start1, start1 + userAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Searched independently of the first title, and only its first occurrence is linked;
        // 《隐私政策》 is 6 characters, so a start of 20 gives an end of 26.
        int start2 = content.indexOf(privacyPolicy);
        spannableString.setSpan(new PrivacyPolicySpan(this, textColor), start2, start2 + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
