/*
 * Unchecks the rb_rapid_withdrawal radio button each time the withdrawal options adapter reports a
 * selection, whatever value the selected flag has.
 */
package app.ui.account.wallet;

import android.widget.RadioButton;

import cn.net.mideza.jinbao.R;
import cn.net.mideza.jinbao.ui.account.can.WithdrawalActivity;
import cn.net.mideza.jinbao.ui.account.can.adapter.WithdrawalOptionsAdapter;

public final class WithdrawalOptionSelectListener implements WithdrawalOptionsAdapter.SelectedOptionListener {
    public final WithdrawalActivity activity;

    public WithdrawalOptionSelectListener(WithdrawalActivity withdrawalActivity) {
        this.activity = withdrawalActivity;
    }

    @Override
    public void onOptionSelected(boolean selected) {
        ((RadioButton) this.activity.findView(R.id.rb_rapid_withdrawal)).setChecked(false);
    }
}
