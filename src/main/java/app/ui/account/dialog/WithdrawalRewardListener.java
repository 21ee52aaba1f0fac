package app.ui.account.dialog;

import cn.buding.gumpert.common.shape.layout.ShapeFrameLayout;
import cn.buding.gumpert.common.shape.view.ShapeTextView;
import cn.net.mideza.jinbao.R;
import cn.net.mideza.jinbao.model.beans.WithdrawalOption;
import cn.net.mideza.jinbao.ui.account.can.adapter.WithdrawalOptionsAdapter;
import cn.net.mideza.jinbao.ui.account.can.dialog.WithdrawalDialog;

import core.ui.view.ViewVisibility;

import i.j.a.Intrinsics;

import java.math.BigDecimal;

/**
 * Recomputes the reward split whenever the withdrawal option selection changes.
 */
public final class WithdrawalRewardListener implements WithdrawalOptionsAdapter.SelectedOptionListener {
    public final WithdrawalDialog dialog;

    public WithdrawalRewardListener(WithdrawalDialog withdrawalDialog) {
        this.dialog = withdrawalDialog;
    }

    @Override
    public void onOptionSelected(boolean selected) {
        // With no option selected, the amounts and the views are left unchanged.
        WithdrawalOption option = WithdrawalDialog.getOptionsAdapter(this.dialog).getSelectedOption();
        if (option != null) {
            // A non-numeric amount string makes parseFloat throw.
            WithdrawalDialog.setRewardAmount(this.dialog, Float.parseFloat(option.getAmount()));
            // The subtraction goes through BigDecimal built from decimal strings rather than
            // through float arithmetic.
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(WithdrawalDialog.getRewardAmount(this.dialog)));
            WithdrawalDialog.setInspireAmount(this.dialog, new BigDecimal(String.valueOf(WithdrawalDialog.getBalance(this.dialog))).subtract(bigDecimal).floatValue());
            // Example: balance 5.0 with amount 3.0 leaves 2.0, so the reward panel hides and the
            // withdraw button shows; amount 5.0 leaves 0, which takes the other branch.
            if (WithdrawalDialog.getInspireAmount(this.dialog) > 0.0f) {
                ShapeFrameLayout shapeFrameLayout = (ShapeFrameLayout) this.dialog.findViewById(R.id.cons_reward);
                Intrinsics.d(shapeFrameLayout, "cons_reward");
                ViewVisibility.hide(shapeFrameLayout);
                ShapeFrameLayout shapeFrameLayout2 = (ShapeFrameLayout) this.dialog.findViewById(R.id.cons_reward);
                Intrinsics.d(shapeFrameLayout2, "cons_reward");
                ViewVisibility.hide(shapeFrameLayout2);
                ShapeTextView shapeTextView = (ShapeTextView) this.dialog.findViewById(R.id.tv_withdrawal);
                Intrinsics.d(shapeTextView, "tv_withdrawal");
                ViewVisibility.show(shapeTextView);
                return;
            }
            // Zero or negative remainder: the reward panel shows and the direct withdraw button
            // hides.
            ShapeFrameLayout shapeFrameLayout3 = (ShapeFrameLayout) this.dialog.findViewById(R.id.cons_reward);
            Intrinsics.d(shapeFrameLayout3, "cons_reward");
            ViewVisibility.show(shapeFrameLayout3);
            ShapeTextView shapeTextView2 = (ShapeTextView) this.dialog.findViewById(R.id.tv_withdrawal);
            Intrinsics.d(shapeTextView2, "tv_withdrawal");
            ViewVisibility.hide(shapeTextView2);
        }
    }
}
