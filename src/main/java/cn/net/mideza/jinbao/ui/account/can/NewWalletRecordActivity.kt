/*
 * Shows withdrawal records as a paged list. The adapter requests pages through loadPages, which
 * calls loadWithdrawalRecords on the view model. The withdrawals from each withdrawalInfo result
 * are appended to the adapter. A failed refresh or load-more state tells the adapter that loading
 * failed.
 */
package cn.net.mideza.jinbao.ui.account.can

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.buding.gumpert.common.base.BaseViewModel.RefreshState
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.ui.BaseAppActivity
import cn.net.mideza.jinbao.ui.account.can.adapter.NewWalletRecord

class NewWalletRecordActivity : BaseAppActivity() {

    /**
     * The adapter is lazy, so bindData and initView share one instance whichever runs first.
     */
    private val mAdapter by lazy { NewWalletRecord() }

    private val viewModel by viewModels<WalletViewModel>()

    override fun bindData() {
        // This appends rather than replaces, so each emitted page adds to the list.
        viewModel.withdrawalInfo.observe(this) { mAdapter.addData(it.withdrawals) }
        viewModel.refreshState.observe(this) {
            if (it == RefreshState.REFRESH_FAILED || it == RefreshState.LOAD_MORE_FAILED) mAdapter.onLoadFailed()
        }
        // The adapter's page argument is passed straight to loadWithdrawalRecords.
        mAdapter.loadPages { viewModel.loadWithdrawalRecords(it) }
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.rv_records).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_records).adapter = mAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_wallet_record
    }

    override fun getPageName(): String {
        return "提现明细"
    }
}
