package cn.net.mideza.jinbao.ui.account.can

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.ui.BaseAppActivity
import cn.net.mideza.jinbao.ui.account.can.adapter.NewWalletRecord

class NewWalletRecordActivity : BaseAppActivity() {

    /**
     * Lazy, so one adapter instance backs the list for the page's lifetime.
     */
    private val mAdapter by lazy { NewWalletRecord() }

    override fun bindData() {

    }

    override fun initView() {
        // RecyclerView lays out no items without a layout manager; this gives a vertical list.
        findViewById<RecyclerView>(R.id.rv_records).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_records).adapter = mAdapter
        mAdapter.addData("")
        mAdapter.addData("")
        mAdapter.addData("")
        mAdapter.addData("")
        mAdapter.addData("")
        mAdapter.addData("")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_wallet_record
    }

    override fun getPageName(): String {
        return "提现明细"
    }
}
