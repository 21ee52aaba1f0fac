package cn.net.mideza.jinbao.ui.account.can

import android.content.Intent
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.viewModels
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.model.beans.WithdrawalAccountInfo
import cn.net.mideza.jinbao.ui.BaseAppActivity

/**
 * 我的钱包: balance and statement, the withdrawal account, WeChat binding, and the receipt and
 * task-reward records.
 */
class WalletActivity : BaseAppActivity() {

    private val viewModel by viewModels<WalletViewModel>()
    private var account: WithdrawalAccountInfo? = null

    override fun getLayoutId(): Int = R.layout.activity_wallet

    override fun getPageName(): String = "钱包页"

    override fun getTargetActivityClass(): Class<*>? = WalletActivity::class.java

    override fun initView() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_withdrawal_records).setOnClickListener {
            startActivity(Intent(this, NewWalletRecordActivity::class.java))
        }
        findViewById<View>(R.id.btn_withdrawal).setOnClickListener {
            startActivity(Intent(this, WithdrawalActivity::class.java))
        }
        findViewById<View>(R.id.tv_account).setOnClickListener {
            startActivity(
                Intent(this, EditWithdrawalAccountActivity::class.java)
                    .putExtra(EditWithdrawalAccountActivity.EXTRA_IS_EDIT, account != null)
            )
        }
        findViewById<View>(R.id.tv_bind_wechat).setOnClickListener {
            trackElementClick("钱包模块", "绑定微信")
            viewModel.startWeiXinAuth(this)
        }
        findViewById<RadioGroup>(R.id.rg_records).setOnCheckedChangeListener { _, checkedId ->
            showRecords(checkedId)
        }
        showRecords(R.id.rb_receipt_records)
    }

    override fun bindData() {
        viewModel.walletInfo.observe(this) {
            findViewById<TextView>(R.id.tv_balance).text = "${it.balance}元"
            showAccount(it.rc_account)
        }
        viewModel.paymentDetails.observe(this) {
            findViewById<TextView>(R.id.tv_statement).text =
                "累计收入${it.total_income}元  累计提现${it.total_withdrawal}元"
        }
        viewModel.bindState.observe(this) {
            if (it == "1") findViewById<TextView>(R.id.tv_bind_wechat).text = "已绑定微信"
        }
    }

    /** Reloaded on every return, so a new account or balance shows at once. */
    override fun onResume() {
        super.onResume()
        viewModel.loadWalletInfo()
        viewModel.loadWalletList()
    }

    private fun showAccount(info: WithdrawalAccountInfo?) {
        account = info
        findViewById<TextView>(R.id.tv_account).text =
            if (info == null) "绑定支付宝账号" else "支付宝：${info.real_name} ${info.account_number}"
    }

    private fun showRecords(checkedId: Int) {
        val fragment = if (checkedId == R.id.rb_task_records) WalletRecordFragment.Task() else WalletRecordFragment.Receipt()
        supportFragmentManager.beginTransaction().replace(R.id.fl_records, fragment).commit()
    }
}
