/*
 * Drives a login screen offering SMS-code and Weixin sign-in. Click handlers validate the phone
 * field and agreement checkbox, then call LoginViewModel, whose LiveData results return through
 * the observers registered in bindData. Sending an SMS starts the countdown button first and
 * resets it if an error comes back. Some error statuses switch the form into image-captcha mode,
 * after which each SMS request carries the captcha token and typed code. A successful SMS login
 * finishes this screen and brings MainActivity forward, while Weixin results are only shown as a
 * toast.
 */
package cn.net.mideza.jinbao.ui.account.login

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView

import androidx.activity.viewModels

import cn.buding.gumpert.common.base.BaseViewModel
import cn.buding.gumpert.common.model.APIResult
import cn.buding.gumpert.common.shape.layout.ShapeLinearLayout
import cn.buding.gumpert.common.shape.view.ShapeTextView
import cn.buding.gumpert.common.utils.StringUtils
import cn.buding.gumpert.umeng.WxLoginResult
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.ui.BaseAppActivity
import cn.net.mideza.jinbao.ui.main.MainActivity
import cn.net.mideza.jinbao.widget.TimeCountTextView

import com.gyf.immersionbar.ImmersionBar

import app.ui.account.login.WxLoginPolicySpan
import app.ui.account.login.WxLoginServiceSpan
import app.base.lib.common.ui.view.image.ImageLoader
import app.common.base.core.ext.view.ToastUtils
import app.config.AgreementLinks

import java.util.UUID

class WxLoginActivity : BaseAppActivity() {
    /**
     * Set only by showImgCaptchaInput and never cleared here, so once the image captcha appears it
     * stays required for the rest of this activity.
     */
    private var imgCaptchaRequired = false
    /**
     * Token naming the captcha image currently shown; sent as captchaId so the server checks the
     * typed code against that exact image.
     */
    private var captchaToken = ""
    private val viewModel by viewModels<LoginViewModel>()

    companion object {
        const val TARGET_CLASS_EXTRA = "extra_target_class"
        const val SHOULD_JUMP_AFTER_LOGIN_EXTRA = "EXTRA_SHOULD_DO_JUMP_AFTER_LOGIN"
    }

    override fun getLayoutId(): Int = R.layout.wx_login_activity

    override fun needImmersionBar(): Boolean {
        return false
    }

    override fun bindData() {
        // Each result type has its own observer, so the SMS, login and Weixin flows report back
        // independently of one another.
        viewModel.uiState().observe(this) { onUiStateChanged(it) }
        viewModel.smsCaptchaResult().observe(this) { onSmsSendResult(it) }
        viewModel.loginResult().observe(this) { onLoginResult(it) }
        viewModel.wxLoginResult().observe(this) { onWxLoginResult(it) }
    }

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()

        findViewById<TimeCountTextView>(R.id.btn_sms_captcha).setOnClickListener { onSmsCaptchaClick(it) }
        findViewById<ImageView>(R.id.img_pic_verification_code).setOnClickListener { onImgCaptchaClick(it) }
        findViewById<ShapeTextView>(R.id.sms_login).setOnClickListener { onLoginClick(it) }
        findViewById<ShapeTextView>(R.id.btn_login_weixin).setOnClickListener { onWxLoginClick(it) }

        initAgreementText()
    }

    private fun initAgreementText() {
        // 设置《隐私政策》可点击
        val text: String = getText(R.string.user_agreement_remind).toString()
        val spannableString = SpannableString(text)
        val color = resources.getColor(R.color.colorAccent)
        val privacyStart = text.indexOf("隐私政策")
        // The span length 4 matches the four characters of the searched phrase, so only the first
        // occurrence of that phrase becomes clickable.
        spannableString.setSpan(WxLoginPolicySpan(this, color), privacyStart, 4 + privacyStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val serviceStart = text.indexOf("用户服务协议")
        //6 用户服务协议的长度
        spannableString.setSpan(WxLoginServiceSpan(this, color), serviceStart, 6 + serviceStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod is what lets taps on the spans reach their click handlers instead of
        // only toggling the checkbox.
        findViewById<CheckBox>(R.id.tv_agreement).movementMethod = LinkMovementMethod.getInstance()
        findViewById<CheckBox>(R.id.tv_agreement).text = spannableString
    }

    private fun onSmsCaptchaClick(view: View) {
        trackElementClick("登录模块", "获取验证码")
        val phone = findViewById<EditText>(R.id.sms_phone).text.toString()
        val imgCode = findViewById<EditText>(R.id.edit_img_verification_code).text.toString()
        // Sending a code needs no agreement check, only a valid phone and, in captcha mode, a
        // non-empty image code.
        if (checkLoginInput(phone, imgCode)) {
            // The countdown starts before the request completes; onSmsSendResult calls reset on
            // any error so the user can retry at once.
            findViewById<TimeCountTextView>(R.id.btn_sms_captcha).startCount()
            if (imgCaptchaRequired) {
                viewModel.sendSmsCaptcha(phone = phone, captchaId = captchaToken, captchaCode = imgCode)
            } else {
                viewModel.sendSmsCaptcha(phone = phone)
            }
        }
    }

    private fun onImgCaptchaClick(view: View) {
        refreshImgCaptcha()
    }

    private fun showImgCaptchaInput() {
        ToastUtils.toast(this, "请输入图形验证码")
        findViewById<ShapeLinearLayout>(R.id.container_img_cerification_code).visibility = View.VISIBLE
        findViewById<View>(R.id.img_captcha_divider).visibility = View.VISIBLE
        imgCaptchaRequired = true
        refreshImgCaptcha()
    }

    private fun onLoginClick(view: View) {
        trackElementClick("登录模块", "登录按钮")

        // The agreement check runs before the inputs are read, so an unchecked box shows only its
        // own toast even when the phone number is also invalid.
        if (!checkAgreementChecked()) return

        val phone = findViewById<EditText>(R.id.sms_phone).text.toString()
        val msgCode = findViewById<EditText>(R.id.edit_msg_verification_code).text.toString()
        // The phone is validated before the code, so a bad number reports the phone error even
        // when the code is also wrong.
        if (StringUtils.isPhoneNumber(phone)) {
            if (StringUtils.isVerificationCode(msgCode)) {
                viewModel.loginBySms(phone, msgCode)
            } else {
                ToastUtils.toast(this, "请输入短信验证码")
            }
        } else {
            ToastUtils.toast(this, "手机号码有误，请检查后重试")
        }
    }

    private fun onWxLoginClick(view: View) {
        if (checkAgreementChecked()) {
            viewModel.loginByWeixin(this)
        }
    }

    private fun checkAgreementChecked(): Boolean {
        if (!findViewById<CheckBox>(R.id.tv_agreement).isChecked) {
            ToastUtils.toast(this, "您需要阅读《用户服务协议》和《隐私政策》后勾选同意")
            return false
        }
        return true
    }

    private fun onSmsSendResult(result: APIResult<*>) {
        if (result is APIResult.Error) {
            when (result.exception.status) {
                1912 -> ToastUtils.toast(this, "短信验证码发送失败")
                // Statuses 1913 and 1914 both reveal the captcha input and load a fresh image;
                // 1914 also tells the user the image code was wrong.
                1913 -> showImgCaptchaInput()
                1914 -> {
                    showImgCaptchaInput()
                    ToastUtils.toast(this, "图形验证码错误，请重新输入")
                }
                else -> ToastUtils.toast(this, "短信验证码发送失败，请重试")
            }
            // Reached for every error status, including those that switch on captcha mode.
            findViewById<TimeCountTextView>(R.id.btn_sms_captcha).reset()
        } else {
            ToastUtils.toast(this, "短信验证码发送成功")
        }
    }

    private fun checkLoginInput(phone: String, imgCode: String): Boolean {
        if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils.toast(this, "手机号码有误，请检查后重试")
            return false
        }
        if (imgCaptchaRequired && StringUtils.isEmpty(imgCode)) {
            ToastUtils.toast(this, "请输入图形验证码")
            return false
        }
        return true
    }

    private fun refreshImgCaptcha() {
        // A new random UUID with its dashes removed, a 32-character hex string, both names the
        // image in the URL and becomes the next captchaId. Tapping the image repeats this, so a
        // code typed for an older image will not match.
        captchaToken = UUID.randomUUID().toString()
        captchaToken = captchaToken.replace("-", "")
        val view = findViewById<ImageView>(R.id.img_pic_verification_code)
        val url = AgreementLinks.captchaImageUrl() + captchaToken
        ImageLoader.loadImage(view, url, R.drawable.img_captcha_loading_failed, R.drawable.img_captcha_loading_failed, false)
    }

    private fun onLoginResult(result: APIResult<*>) {
        if (result is APIResult.Success) {
            ToastUtils.toast(this, "登录成功")
            // finish comes before navigation. CLEAR_TOP with SINGLE_TOP reuses an existing
            // MainActivity and removes activities above it rather than stacking a new copy.
            finish()
            navigateToMain()
        } else if (result is APIResult.Error) {
            when (result.exception.status) {
                1911 -> ToastUtils.toast(this, "短信验证码已过期，请重新获取")
                1915 -> ToastUtils.toast(this, "短信验证码错误，请检查后重试")
                // For status 1744 the server's own message is shown when it is non-empty,
                // otherwise a generic request-failed text.
                1744 -> ToastUtils.toast(this, if (result.exception.msg.isNotEmpty()) result.exception.msg else "请求失败")
                else -> ToastUtils.toast(this, "登录失败")
            }
        }
    }

    private fun navigateToMain() {
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
    }

    private fun onWxLoginResult(result: WxLoginResult) {
        ToastUtils.toast(this, result.message)
        // Each Weixin result, success or failure, is toasted and then the view model's Weixin
        // login is reset.
        viewModel.resetWxLogin()
    }

    private fun onUiStateChanged(state: BaseViewModel.UiState?) {
        // Any state other than IS_LOADING, null included, hides the loading indicator.
        if (state == BaseViewModel.UiState.IS_LOADING) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    override fun getPageName(): String = "登录页"

    override fun shouldAdaptKeyboard(): Boolean = true
}
