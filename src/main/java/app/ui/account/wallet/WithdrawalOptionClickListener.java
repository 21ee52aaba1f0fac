/*
 * Sends an event through the withdrawal activity's reportEvent whenever a withdrawal option item
 * is tapped; the item's money value goes along as text, and the position is unused.
 */
package app.ui.account.wallet;

import cn.net.mideza.jinbao.model.beans.WithdrawalOption;
import cn.net.mideza.jinbao.ui.BaseRecyclerViewAdapter;
import cn.net.mideza.jinbao.ui.account.can.WithdrawalActivity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class WithdrawalOptionClickListener implements BaseRecyclerViewAdapter.OnItemClickListener<WithdrawalOption> {
    public final WithdrawalActivity activity;

    public WithdrawalOptionClickListener(WithdrawalActivity withdrawalActivity) {
        this.activity = withdrawalActivity;
    }

    @Override
    public void onItemClick(@NotNull WithdrawalOption item, int position) {
        Intrinsics.checkNotNullParameter(item, "item");
        // The first argument is a fixed label, and String.valueOf turns the option's money value
        // into the text the call expects.
        this.activity.reportEvent("提现额度位", String.valueOf(item.getMoney()));
    }
}
