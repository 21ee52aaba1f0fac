/*
 * Result callback for the e-commerce helper that keeps the activity given at construction for
 * routing.
 */
package app.home.dialog;

import androidx.fragment.app.FragmentActivity;

import cn.buding.gumpert.ecommerce.BaseECommerceHelper;

import core.router.AppRouter;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/** Opens the url in the app when the e-commerce helper could not handle it. */
public final class ECommerceFallbackHandler implements BaseECommerceHelper.ECommerceResultCallBack {
    public final FragmentActivity activity;

    public ECommerceFallbackHandler(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, @NotNull String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        // Success ends the callback with no action; only a failure routes the url through the app
        // router, using the stored activity.
        if (!success) {
            AppRouter.INSTANCE.openUrl(this.activity, url);
        }
    }

}
