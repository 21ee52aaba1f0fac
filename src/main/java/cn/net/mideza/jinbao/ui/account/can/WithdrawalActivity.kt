package cn.net.mideza.jinbao.ui.account.can

import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.base.core.ext.view.ToastUtils
import app.ui.account.wallet.WithdrawalOptionClickListener
import app.ui.account.wallet.WithdrawalOptionSelectListener
import cn.buding.gumpert.common.base.BaseViewModel.UiState
import cn.buding.gumpert.common.model.APIResult
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.model.beans.WithdrawalConfig
import cn.net.mideza.jinbao.ui.BaseAppActivity
import cn.net.mideza.jinbao.ui.account.can.adapter.WithdrawalOptionsAdapter

/**
 * 提现: pick an amount (or the rapid amount) and withdraw it to the saved Alipay account.
 */
class WithdrawalActivity : BaseAppActivity() {

    private val viewModel by viewModels<WalletViewModel>()
    private val optionsAdapter = WithdrawalOptionsAdapter()
    private var config: WithdrawalConfig? = null

    override fun getLayoutId(): Int = R.layout.activity_withdrawal

    override fun getPageName(): String = "提现页"

    override fun getTargetActivityClass(): Class<*>? = WithdrawalActivity::class.java

    override fun initView() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        val options = findViewById<RecyclerView>(R.id.rv_withdrawal_options)
        options.layoutManager = GridLayoutManager(this, 3)
        options.adapter = optionsAdapter
        optionsAdapter.setOnItemClickListener(WithdrawalOptionClickListener(this))
        optionsAdapter.setOnOptionSelectedListener(WithdrawalOptionSelectListener(this))
        findViewById<View>(R.id.tv_account).setOnClickListener { editAccount() }
        findViewById<View>(R.id.btn_withdrawal).setOnClickListener { onWithdrawalClick() }
    }

    override fun bindData() {
        viewModel.withdrawalConfig.observe(this) { it?.let { showConfig(it) } }
        viewModel.applyResult.observe(this) {
            if (it is APIResult.Success) {
                ToastUtils.toast(this, "提现申请已提交")
                viewModel.loadWithdrawalConfig()
            }
        }
        viewModel.uiState().observe(this) {
            if (it == UiState.IS_LOADING) showLoading() else hideLoading()
        }
    }

    /** Reloaded on every return, so a newly bound account shows at once. */
    override fun onResume() {
        super.onResume()
        viewModel.loadWithdrawalConfig()
    }

    fun reportEvent(module: String, element: String) {
        trackElementClick(module, element)
    }

    private fun showConfig(data: WithdrawalConfig) {
        config = data
        findViewById<TextView>(R.id.tv_balance).text = "可提现余额 ${data.balance}元"
        optionsAdapter.setData(data.amount_conf)
        val rapid = findViewById<RadioButton>(R.id.rb_rapid_withdrawal)
        val rapidMoney = data.fast_withdrawal_amount_option?.money
        rapid.visibility = if (rapidMoney.isNullOrEmpty()) View.GONE else View.VISIBLE
        rapid.text = "快速提现 ${rapidMoney}元"
        val account = data.rc_account
        findViewById<TextView>(R.id.tv_account).text =
            if (account == null) "绑定支付宝账号" else "支付宝：${account.real_name} ${account.account_number}"
    }

    private fun editAccount() {
        startActivity(
            Intent(this, EditWithdrawalAccountActivity::class.java)
                .putExtra(EditWithdrawalAccountActivity.EXTRA_IS_EDIT, config?.rc_account != null)
        )
    }

    private fun onWithdrawalClick() {
        val data = config ?: return
        val account = data.rc_account
        if (account == null) {
            ToastUtils.toast(this, "请先绑定提现账号")
            editAccount()
            return
        }
        val amount = if (findViewById<RadioButton>(R.id.rb_rapid_withdrawal).isChecked) {
            data.fast_withdrawal_amount_option?.money
        } else {
            optionsAdapter.getSelectedOption()?.amount
        }
        val value = amount?.toFloatOrNull()
        if (value == null) {
            ToastUtils.toast(this, "请选择提现金额")
            return
        }
        viewModel.requestWithdrawal(WITHDRAWAL_TYPE_ALIPAY, value, data.zfb_way?.way ?: "", account.id)
    }

    private companion object {
        const val WITHDRAWAL_TYPE_ALIPAY = 1
    }
}
