/*
 * Full-screen dialog showing a withdrawal amount, an optional banner ad and a close button that
 * opens a url. Callers pass the money and url, may set an ad and a dismiss action, then call show.
 * onCreate sizes the window and fills in the amount, and show hands the ad and its container to
 * AdLoader. A dismissal clears the container before running the action.
 */
package app.home.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.buding.gumpert.common.shape.layout.ShapeFrameLayout;
import cn.buding.gumpert.common.shape.view.ShapeTextView;
import cn.net.mideza.jinbao.R;
import cn.net.mideza.jinbao.utils.JinBaoRouter;
import cn.net.mideza.jinbao.widget.dialog.BaseMyDialog;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import app.ad.feed.AdLoader;
import app.promo.AppConfig2;
import app.ui.util.GrayscaleHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WxWalletSuccessDialog extends BaseMyDialog {
    @NotNull
    public final String money;
    @NotNull
    public final String url;
    /**
     * Read in show and passed to AdLoader even when null; set it before show for it to be used.
     */
    @Nullable
    public TTNativeExpressAd expressAd;

    public WxWalletSuccessDialog(@NotNull Context context, @NotNull String money, @NotNull String url) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(money, "money");
        Intrinsics.checkNotNullParameter(url, "url");
        this.money = money;
        this.url = url;
    }

    @NotNull
    public final String getMoney() {
        return this.money;
    }

    @NotNull
    public final String getUrl() {
        return this.url;
    }

    // Full-screen, centered window; in grayscale mode the whole dialog is desaturated.
    private void applyWindowLayout() {
        Window window = this.getWindow();
        View decorView = window != null ? window.getDecorView() : null;
        // areEqual with true treats a null flag as off, giving full saturation.
        Boolean grayscaleMode = AppConfig2.INSTANCE.isGrayscaleEnabled();
        if (Intrinsics.areEqual(grayscaleMode, true)) {
            GrayscaleHelper.getInstance().setSaturation(decorView, 0.0F);
        } else {
            GrayscaleHelper.getInstance().setSaturation(decorView, 1.0F);
        }
        Intrinsics.checkNotNull(window);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The window fills the screen.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_wx_wallet_success);
        this.setCanceledOnTouchOutside(true);
        this.applyWindowLayout();
        // The amount is shown with a space after every character.
        StringBuilder builder = new StringBuilder();
        CharSequence moneyChars = this.money;
        int length = moneyChars.length();

        for(int i = 0; i < length; ++i) {
            char c = moneyChars.charAt(i);
            builder.append(c);
            builder.append(" ");
        }

        ShapeTextView textView = (ShapeTextView) this.findViewById(R.id.tv_close);

        // Close tracks the click, opens url and dismisses, in that order.
        textView.setOnClickListener((v) -> {
            onCloseClicked(this, v);
        });

        textView = (ShapeTextView) this.findViewById(R.id.tv_money);
        textView.setText(builder.toString());
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first call, so fl_ad exists by the time it is looked up
        // below.
        super.show();
        AdLoader adLoader = AdLoader.INSTANCE;
        TTNativeExpressAd ad = this.expressAd;
        ShapeFrameLayout adContainer = (ShapeFrameLayout) this.findViewById(R.id.fl_ad);
        Intrinsics.checkNotNullExpressionValue(adContainer, "fl_ad");
        // Rendering and placing the ad are left to AdLoader, which gets the ad as set, including
        // null.
        adLoader.renderBannerAd(ad, adContainer);
    }

    @NotNull
    public final WxWalletSuccessDialog setExpressAd(@Nullable TTNativeExpressAd ad) {
        this.expressAd = ad;
        return this;
    }

    @NotNull
    public final WxWalletSuccessDialog setOnDismissAction(@NotNull final Function0<Unit> f) {
        Intrinsics.checkNotNullParameter(f, "f");
        this.setOnDismissListener((it) -> {
            onDismissed(this, f, it);
        });
        return this;
    }

    public static final void onDismissed(WxWalletSuccessDialog dialog, Function0 action, DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        Intrinsics.checkNotNullParameter(action, "$f");
        // The ad views are removed before the caller's action runs, which leaves the container
        // empty for a later show.
        ShapeFrameLayout adContainer = (ShapeFrameLayout) dialog.findViewById(R.id.fl_ad);
        adContainer.removeAllViews();
        action.invoke();
    }

    public static final void onCloseClicked(WxWalletSuccessDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        // The click is tracked with its page and element labels before navigation.
        dialog.trackElementClick("提现成功", "奖励幸运抽一次");
        JinBaoRouter router = JinBaoRouter.INSTANCE;
        Context context = dialog.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        router.navigate(context, dialog.url);
        // Dismissing runs onDismissed when a dismiss action was set.
        dialog.dismiss();
    }
}
