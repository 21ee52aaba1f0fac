/*
 * Reacts to a withdrawal option picked in the dialog's options adapter. It stores the option's
 * amount as the dialog's reward amount, derives the inspire amount as balance minus that amount,
 * and then picks which of two views is visible. The amounts live on the dialog and are read back
 * from it, and the selected flag passed in is never read.
 */
package app.ui.account.dialog;

import cn.buding.gumpert.common.shape.layout.ShapeFrameLayout;
import cn.buding.gumpert.common.shape.view.ShapeTextView;
import cn.net.mideza.jinbao.R;
import cn.net.mideza.jinbao.model.beans.WithdrawalOption;
import cn.net.mideza.jinbao.ui.account.can.adapter.WithdrawalOptionsAdapter;
import cn.net.mideza.jinbao.ui.account.can.dialog.WithdrawalDialog;

import modules.framework.base.support.utils.view.ViewVisibility;

import kotlin.jvm.internal.Intrinsics;

import java.math.BigDecimal;

public final class WithdrawalRewardListener implements WithdrawalOptionsAdapter.SelectedOptionListener {
    public final WithdrawalDialog dialog;

    public WithdrawalRewardListener(WithdrawalDialog withdrawalDialog) {
        this.dialog = withdrawalDialog;
    }

    @Override
    public void onOptionSelected(boolean selected) {
        // With nothing selected the adapter gives null, and then no amounts or views change.
        WithdrawalOption option = this.dialog.getOptionsAdapter().getSelectedOption();
        if (option != null) {
            this.dialog.setRewardAmount(Float.parseFloat(option.getAmount()));
            // Each float goes through String.valueOf into BigDecimal, so the subtraction works on
            // the floats' decimal text rather than their binary values; for example, a balance of
            // 1.0 and an amount of 0.3 give exactly 0.7 before floatValue converts it back.
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(this.dialog.getRewardAmount()));
            this.dialog.setInspireAmount(new BigDecimal(String.valueOf(this.dialog.getBalance())).subtract(bigDecimal).floatValue());
            // When the balance is larger than the chosen amount, cons_reward is hidden and
            // tv_withdrawal is shown, and the method returns early so the lines below do not undo
            // this.
            if (this.dialog.getInspireAmount() > 0.0f) {
                ShapeFrameLayout shapeFrameLayout = (ShapeFrameLayout) this.dialog.findViewById(R.id.cons_reward);
                Intrinsics.checkNotNullExpressionValue(shapeFrameLayout, "cons_reward");
                ViewVisibility.hide(shapeFrameLayout);
                ShapeFrameLayout shapeFrameLayout2 = (ShapeFrameLayout) this.dialog.findViewById(R.id.cons_reward);
                Intrinsics.checkNotNullExpressionValue(shapeFrameLayout2, "cons_reward");
                ViewVisibility.hide(shapeFrameLayout2);
                ShapeTextView shapeTextView = (ShapeTextView) this.dialog.findViewById(R.id.tv_withdrawal);
                Intrinsics.checkNotNullExpressionValue(shapeTextView, "tv_withdrawal");
                ViewVisibility.show(shapeTextView);
                return;
            }
            // A remainder of zero or less, such as an amount equal to a balance of 5.0, takes this
            // path: cons_reward is shown and tv_withdrawal is hidden.
            ShapeFrameLayout shapeFrameLayout3 = (ShapeFrameLayout) this.dialog.findViewById(R.id.cons_reward);
            Intrinsics.checkNotNullExpressionValue(shapeFrameLayout3, "cons_reward");
            ViewVisibility.show(shapeFrameLayout3);
            ShapeTextView shapeTextView2 = (ShapeTextView) this.dialog.findViewById(R.id.tv_withdrawal);
            Intrinsics.checkNotNullExpressionValue(shapeTextView2, "tv_withdrawal");
            ViewVisibility.hide(shapeTextView2);
        }
    }
}
