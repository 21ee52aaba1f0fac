/*
 * Handles taps on wallet record list items for the receipt fragment. ReceiptRecord items open
 * their target through AppRouter, and taps on any other record type are ignored.
 */
package app.ui.account.wallet;

import androidx.fragment.app.FragmentActivity;

import cn.net.mideza.jinbao.model.beans.BaseWalletRecord;
import cn.net.mideza.jinbao.model.beans.ReceiptRecord;
import cn.net.mideza.jinbao.ui.BaseRecyclerViewAdapter;
import cn.net.mideza.jinbao.ui.account.can.WalletRecordFragment;

import core.router.AppRouter;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ReceiptItemClickListener implements BaseRecyclerViewAdapter.OnItemClickListener<BaseWalletRecord> {
    public final WalletRecordFragment.Receipt receipt;

    public ReceiptItemClickListener(WalletRecordFragment.Receipt receipt) {
        this.receipt = receipt;
    }

    @Override
    public void onItemClick(@NotNull BaseWalletRecord item, int position) {
        Intrinsics.checkNotNullParameter(item, "item");
        if (item instanceof ReceiptRecord) {
            FragmentActivity activity = this.receipt.getActivity();
            // getActivity returns null once the fragment is detached from its activity, so a late
            // tap does nothing rather than routing without a context.
            if (activity != null) {
                AppRouter.INSTANCE.openUrl(activity, ((ReceiptRecord) item).getTarget());
            }
        }
    }
}
