package cn.net.mideza.jinbao.ui.account.can

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.account.wallet.ReceiptItemClickListener
import cn.buding.gumpert.common.base.BaseViewModel.RefreshState
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.ui.account.can.adapter.NewWalletRecord

/**
 * A list of wallet records of one kind, loaded page by page from the server.
 */
abstract class WalletRecordFragment : Fragment(R.layout.fragment_wallet_record) {

    protected val viewModel by viewModels<WalletViewModel>()
    protected val adapter = NewWalletRecord()

    abstract fun loadPage(page: Int)

    abstract fun observeRecords()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.rv_records)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        viewModel.refreshState.observe(viewLifecycleOwner) {
            if (it == RefreshState.REFRESH_FAILED || it == RefreshState.LOAD_MORE_FAILED) adapter.onLoadFailed()
        }
        observeRecords()
        adapter.loadPages(::loadPage)
    }

    /** 收入明细: a tapped receipt opens its target. */
    class Receipt : WalletRecordFragment() {
        override fun loadPage(page: Int) = viewModel.loadReceiptRecords(page)

        override fun observeRecords() {
            adapter.setOnItemClickListener(ReceiptItemClickListener(this))
            viewModel.receiptInfo.observe(viewLifecycleOwner) { adapter.addData(it.receipts) }
        }
    }

    /** 任务奖励 */
    class Task : WalletRecordFragment() {
        override fun loadPage(page: Int) = viewModel.loadTaskRecords(page)

        override fun observeRecords() {
            viewModel.taskRewardRecords.observe(viewLifecycleOwner) { adapter.addData(it) }
        }
    }
}
