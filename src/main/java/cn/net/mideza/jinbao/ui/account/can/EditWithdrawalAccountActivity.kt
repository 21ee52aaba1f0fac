/*
 * Lets the user enter a name and an account and asks WalletViewModel to bind them, either as a new
 * binding or as an edit, depending on an intent flag. Text watchers on both fields keep the bind
 * button enabled only while both fields hold text. Any withdrawalAccount emission counts as
 * success: the page returns the account as its result and closes. uiState only drives the loading
 * indicator.
 */
package cn.net.mideza.jinbao.ui.account.can

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import cn.buding.gumpert.common.base.BaseViewModel.UiState
import cn.buding.gumpert.common.utils.ext.toast
import cn.buding.gumpert.common.utils.ext.widget.textWatcher
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.model.beans.WithdrawalAccountInfo
import cn.net.mideza.jinbao.ui.BaseAppActivity

/**
 * 编辑提现账号
 */
class EditWithdrawalAccountActivity : BaseAppActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_withdrawal_account
    }

    override fun getPageName(): String {
        return "绑定支付宝"
    }

    private val viewModel by viewModels<WalletViewModel>()

    /**
     * Each flag is true while its field is non-empty. Both start false, and only the text watchers
     * change them.
     */
    private var isEditName = false
    private var isEditAccount = false

    private var isEdit = false

    override fun bindData() {
        // Every emission, null included, is handled as a successful bind and finishes the page.
        viewModel.withdrawalAccount.observe(this) {
            onBindSuccess(it)
        }
        viewModel.uiState().observe(this) {
            onUiStateChanged(it)
        }
    }

    override fun initView() {
        // Defaults to false when the extra is absent, which means a new binding. The same flag is
        // later passed to bindAccount.
        isEdit = intent.getBooleanExtra(EXTRA_IS_EDIT, false)
        if (isEdit) {
            findViewById<TextView>(R.id.tv_title).text = "修改提现账号"
        } else {
            findViewById<TextView>(R.id.tv_title).text = "绑定提现账号"
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(::onBackClick)
        findViewById<EditText>(R.id.et_name).textWatcher {
            afterTextChanged {
                isEditName = !it.isNullOrEmpty()
                refreshBindButton()
            }
        }
        findViewById<EditText>(R.id.et_account).textWatcher {
            afterTextChanged {
                isEditAccount = !it.isNullOrEmpty()
                refreshBindButton()
            }
        }
        findViewById<TextView>(R.id.btn_bind).setOnClickListener(::onBindClick)
    }

    /**
     * Requires both flags. For example, name "A" with an empty account leaves the button disabled.
     */
    private fun refreshBindButton() {
        val button = findViewById<TextView>(R.id.btn_bind)
        if (isEditName && isEditAccount) {
            button.isEnabled = true
        } else {
            button.isEnabled = false
        }
    }

    private fun onBindClick(view: View) {
        val editName = findViewById<EditText>(R.id.et_name)
        val editAccount = findViewById<EditText>(R.id.et_account)
        // The text is sent untrimmed, so a field holding only spaces counts as filled.
        viewModel.bindAccount(editName.text.toString(), editAccount.text.toString(), isEdit)
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun onBindSuccess(data: WithdrawalAccountInfo?) {
        toast("绑定成功")
        // Adds the account to the launching intent itself and returns that intent as the result
        // data.
        setResult(RESULT_OK, intent.putExtra(EXTRA_NEW_ACCOUNT, data))
        finish()
    }

    /**
     * Errors only hide the loader here; they are not reported. Null and any other state do
     * nothing.
     */
    private fun onUiStateChanged(state: UiState?) {
        when (state) {
            UiState.IS_LOADING -> {
                showLoading()
            }
            UiState.IS_SUCCESS -> {
                hideLoading()
            }
            UiState.IS_ERROR -> {
                hideLoading()
            }
            else -> {
            }
        }
    }

    companion object {
        const val EXTRA_NEW_ACCOUNT = "EXTRA_NEW_ACCOUNT"
        const val EXTRA_IS_EDIT = "EXTRA_IS_EDIT"
    }
}
