/*
 * Runs the login screen, which offers one-key login through the ShanYan SDK, SMS-code login with
 * an optional image captcha, and Weixin login. onCreate opens the one-key page before the base
 * setup runs. initView wires the click handlers, and bindData observes four LiveData streams from
 * LoginViewModel whose results drive toasts and UI mode changes. Server error statuses set shared
 * flags: imageCaptchaRequired together with captchaId makes SMS requests carry an image code, and
 * bindPhoneMode turns the SMS login button into a phone-bind call. On success the activity
 * finishes and may forward to a target activity named in its intent extras.
 */
package cn.net.mideza.jinbao.ui.account.login

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View

import androidx.activity.viewModels
import androidx.core.content.ContextCompat

import cn.buding.gumpert.common.base.BaseViewModel
import cn.buding.gumpert.common.model.APIResult
import cn.buding.gumpert.common.utils.StringUtils
import cn.buding.gumpert.umeng.WxLoginResult
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.model.beans.ShanYanToken
import cn.net.mideza.jinbao.ui.BaseAppActivity

import app.promo.UserSession
import app.ui.account.login.LoginPolicySpan
import app.ui.account.login.LoginServiceSpan

import app.config.AgreementLinks
import lib.client.app.core.onekey.OneKeyLoginSupport
import core.base.util.JsonUtil
import app.common.base.core.ext.view.ToastUtils as ToastUtil
import app.lib.common.base.util.ext.showDirect
import app.base.lib.common.ui.view.image.ImageLoader

import sdk.shanyan.auth.ShanYanManager
import sdk.shanyan.auth.config.ShanYanUIConfig

import kotlinx.android.synthetic.main.login_activity.*

import java.util.UUID

class LoginActivity : BaseAppActivity() {

    // 是否需要图形验证码
    private var imageCaptchaRequired = false
    /**
     * The view model is scoped to this activity, so its results survive configuration changes and
     * are delivered again to the new observers.
     */
    private val loginViewModel by viewModels<LoginViewModel>()
    /**
     * A 32-character hex id is appended to the captcha image URL and sent with the SMS request, so
     * it must match the image the user is currently looking at.
     */
    private var captchaId = ""
    /**
     * This is set only by login status 1917 and is never cleared in this class.
     */
    private var bindPhoneMode = false// 绑定手机号模式

    companion object {
        /**
         * Both keys are read back in jumpToTargetAfterLogin; the target class is stored as a
         * Serializable Class object.
         */
        const val EXTRA_TARGET_CLASS = "extra_target_class"
        const val EXTRA_SHOULD_DO_JUMP_AFTER_LOGIN = "EXTRA_SHOULD_DO_JUMP_AFTER_LOGIN"
    }
    /**
     * Unticking the agreement box means onLoginClick's checkAgreement blocks the bind call until
     * the user ticks it again.
     */
    private fun showPhoneBindMode() {
        bindPhoneMode = true
        tv_agreement.isChecked = false
        wx_container.visibility = View.GONE
        iv_login_logo.visibility = View.GONE
        sms_login.text = "绑定"
        phone_bind_title.visibility = View.VISIBLE
    }

    override fun initView() {
        // The one-key entry button is shown and wired only when the SDK reports support; otherwise
        // it keeps its layout visibility.
        if(OneKeyLoginSupport.isSupported()) {
            tv_one_key_login.showDirect()
            tv_one_key_login.setOnClickListener(::onOneKeyLoginClick)
        }
        iv_back.setOnClickListener(::onBackClick)
        btn_sms_captcha.setOnClickListener(::onSendSmsCaptchaClick)
        img_pic_verification_code.setOnClickListener(::onImageCaptchaClick)
        sms_login.setOnClickListener(::onLoginClick)

        btn_login_weixin.setOnClickListener(::onWeixinLoginClick)
        // 用户服务协议
        initAgreementText()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 已经登录了
        if (UserSession.isLoggedIn()) {
            // super.onCreate is still called on this early-exit path because Android throws if an
            // Activity's onCreate skips it.
            finish()
            super.onCreate(savedInstanceState)
            return
        }

        // The one-key page is opened on every creation where no user is logged in, before the base
        // class sets up the screen.
        startOneKeyLogin()
        super.onCreate(savedInstanceState)
    }

    private fun onLoginResult(result: APIResult<*>?) {
        when (result) {
            is APIResult.Success<*> -> {// 登录成功
                ToastUtil.show(this, "登录成功")
                // finish only marks the activity as finishing, so the startActivity call inside
                // jumpToTargetAfterLogin still runs afterwards.
                finish()
                jumpToTargetAfterLogin()
            }

            is APIResult.Error -> {
                // Some statuses change the screen rather than only toasting. For example, 1913
                // reveals the image captcha, and 1917 switches to bind mode so the next tap on
                // sms_login calls bindPhone. Status 1744 shows the server message, or "请求失败" when
                // that message is empty.
                when (result.exception.status) {
                    1915 -> ToastUtil.show(this, "短信验证码错误，请检查后重试")
                    1913 -> showImageCaptcha()
                    1911 -> ToastUtil.show(this, "短信验证码已过期，请重新获取")
                    1917 -> {
                        ToastUtil.show(this, "请绑定手机号")
                        showPhoneBindMode()
                    }
                    1918 -> ToastUtil.show(this, "手机号已绑定其他微信账号")
                    else -> {
                        if (result.exception.status == 1744) {
                            ToastUtil.show(this, if(result.exception.msg.isNotEmpty()) result.exception.msg else "请求失败")
                        }else{
                            ToastUtil.show(this, "登录失败")
                        }
                    }
                }
            }
            null -> {}
        }
    }

    /**
     * Any result that is not an Error is reported as a successful send.
     */
    private fun onSmsCaptchaResult(result: APIResult<*>?) {
        when (result) {
            is APIResult.Error -> {
                // Status 1914 both reloads the captcha image with a fresh id and tells the user
                // the typed image code was wrong.
                when (result.exception.status) {
                    1912 -> ToastUtil.show(this, "短信验证码发送失败")
                    1913 -> showImageCaptcha()
                    1914 -> {
                        showImageCaptcha()
                        ToastUtil.show(this, "图形验证码错误，请重新输入")
                    }
                    else -> ToastUtil.show(this, "短信验证码发送失败，请重试")
                }
                // 恢复重试按钮
                btn_sms_captcha.reset()
            }
            else -> ToastUtil.show(this, "短信验证码发送成功")
        }
    }

    /**
     * After each message is shown, the view model is told to reset its Weixin login state.
     */
    private fun onWxLoginResult(result: WxLoginResult) {
        ToastUtil.show(this, result.message)
        loginViewModel.resetWxLogin()
    }

    /**
     * Only IS_LOADING shows the loader; any other state, including null, hides it.
     */
    private fun onUiStateChanged(uiState: BaseViewModel.UiState?) {
        when (uiState) {
            BaseViewModel.UiState.IS_LOADING -> showLoading()
            else -> hideLoading()
        }
    }

    /**
     * Each observer is tied to this activity's lifecycle, so callbacks stop once it is destroyed.
     */
    override fun bindData() {
        loginViewModel.loginResult().observe(this) {
            onLoginResult(it)
        }
        loginViewModel.smsCaptchaResult().observe(this) {
            onSmsCaptchaResult(it)
        }
        loginViewModel.uiState().observe(this) {
            onUiStateChanged(it)
        }
        loginViewModel.wxLoginResult().observe(this) {
            onWxLoginResult(it)
        }
    }

    override fun getLayoutId() = R.layout.login_activity

    override fun getPageName() = "登录页"

    private fun onOneKeyLoginClick(v: View) {
        startOneKeyLogin()
    }
    private fun onBackClick(v: View) {
        onBackPressed()
    }
    private fun onSendSmsCaptchaClick(v: View){
        val phone = sms_phone.text.toString()
        val vcode = edit_img_verification_code.text.toString()
        // 校验输入参数
        if (!validateInputs(phone, vcode)) {
            return
        }
        // 开始计时
        // The countdown starts before the request. onSmsCaptchaResult resets it on any error, so
        // the button becomes usable again.
        btn_sms_captcha.startCount()
        // In captcha mode, the typed image code is sent together with the captchaId of the image
        // currently displayed.
        if (imageCaptchaRequired) {
            loginViewModel.sendSmsCaptcha(phone, captchaId = captchaId, captchaCode = vcode)
        } else {
            // 发送普通短信验证码
            loginViewModel.sendSmsCaptcha(phone)
        }
    }
    private fun onImageCaptchaClick(v: View){
        refreshImageCaptcha()
    }
    private fun onLoginClick(v: View){
        // 登录前检查协议
        if (!checkAgreement()) {
            return
        }
        // SMS login does not send the image code; that code is used only when requesting the SMS.
        val mobileNo = sms_phone.text.toString()
        val smsCode = edit_msg_verification_code.text.toString()
        if (!StringUtils.isPhoneNumber(mobileNo)) {
            ToastUtil.show(this, "手机号码有误，请检查后重试")
            return
        }
        if (!StringUtils.isVerificationCode(smsCode)) {
            ToastUtil.show(this, "请输入短信验证码")
            return
        }
        if (bindPhoneMode){
            loginViewModel.bindPhone(mobileNo, smsCode)
        }else {
            loginViewModel.loginBySms(mobileNo, smsCode)
        }
    }
    private fun onWeixinLoginClick(v: View){
        if (checkAgreement())
        {
            loginViewModel.loginByWeixin(this)
        }
    }
    private fun checkAgreement(): Boolean {
        if (!tv_agreement.isChecked) {
            ToastUtil.show(this, "您需要阅读《用户服务协议》和《隐私政策》后勾选同意")
            return false
        }
        return true
    }

    /**
     * The image code is checked only for emptiness, and only while the captcha row is required.
     */
    private fun validateInputs(mobile: String?, code: String?): Boolean {
        if (!StringUtils.isPhoneNumber(mobile)) {
            ToastUtil.show(this, "手机号码有误，请检查后重试")
            return false
        }

        if (imageCaptchaRequired) {
            if (StringUtils.isEmpty(code)) {
                ToastUtil.show(this, "请输入图形验证码")
                return false
            }
        }
        return true
    }

    private fun initAgreementText() {
        // Spans are placed by searching the agreement text. "隐私政策》" is 5 characters, so the policy
        // span covers the name and the closing bracket. "用户服务协议" is 6 characters, and its span
        // covers exactly that name.
        val agreementFullText = getText(R.string.user_agreement_remind).toString()
        val spannableString = SpannableString(agreementFullText)
        val color = resources.getColor(R.color.colorAccent)

        var start = agreementFullText.indexOf("隐私政策》")
        spannableString.setSpan(LoginPolicySpan(this, color), start, start + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        start = agreementFullText.indexOf("用户服务协议")
        spannableString.setSpan(LoginServiceSpan(this, color), start, start + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod is needed for the clickable spans to receive taps inside the checkbox
        // text.
        tv_agreement.movementMethod = LinkMovementMethod.getInstance()
        tv_agreement.text = spannableString
    }

    private fun refreshImageCaptcha() {
        // A UUID string is 36 characters; removing its 4 dashes leaves 32 hex characters.
        captchaId = UUID.randomUUID().toString()
        captchaId = captchaId.replace("-", "")
        // The same drawable is passed for both the placeholder and the error image.
        ImageLoader.load(img_pic_verification_code, AgreementLinks.captchaImageUrl() + captchaId, R.drawable.img_captcha_loading_failed, R.drawable.img_captcha_loading_failed)
    }


    /**
     * This is passed as the first callback to openLoginPage, and its code and result are
     * discarded.
     */
    private fun ignoreCallback(code: Int, result: String) {
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun startOneKeyLogin() {
        // The builder sets the logo, number, slogan and button offsets and the agreement links,
        // which the SDK page displays with the consent box unticked.
        if (OneKeyLoginSupport.isSupported()) {
            // 构建配置对象
            val config = ShanYanUIConfig.Builder()
                    .setLogoImage(ContextCompat.getDrawable(this,R.drawable.logo_login))
                    .setLogoOffsetY(140)
                    .setLogoSize(50)
                    .setLogoSize(45)
                    .setNumberOffsetY(170)
                    .setSloganOffsetY(230)
                    .setLoginButtonOffsetY(250)
                    .setNavigationHidden(true)

                    .setNavigationBackground(getDrawable(R.drawable.bkg_login_title_scale))
                    .setLoginButtonBackground(getDrawable(R.drawable.btn_app_neutral_dark_background))

                    .setFirstAgreement("用户服务协议", AgreementLinks.getUserAgreementUrl())
                    .setSecondAgreement("隐私政策", AgreementLinks.getPrivacyPolicyUrl())
                    .setAgreementColors(Color.parseColor("#999999"), Color.parseColor("#ff6410"))
                    .setCheckBoxSize(15, 15)
                    .setAgreementChecked(false)

                    .setCheckedImage(getDrawable(R.drawable.ic_agreement_checked))
                    .setUncheckedImage(getDrawable(R.drawable.ic_agreement_uncheck))

            // The UI config is set on the shared manager before openLoginPage so the page opens
            // with these settings.
            ShanYanManager.getInstance().setUiConfig(config.build())
            ShanYanManager.getInstance().openLoginPage(false, ::ignoreCallback, ::onOneKeyLoginResult)
        }
    }

    private fun onOneKeyLoginResult(statusCode: Int, result: String) {
        // The SDK page is closed for every outcome before the status is examined.
        ShanYanManager.getInstance().closeLoginPage()
        // Only status 1000 leads to parsing the result JSON into a ShanYanToken for loginByOneKey;
        // any other status falls back to a toast suggesting SMS login.
        if (statusCode == 1000) {
            val token = JsonUtil.fromJson(result, ShanYanToken::class.java)
            loginViewModel.loginByOneKey(token)
        } else {
            ToastUtil.show(this, "一键登录失败，您可以使用短信验证码登录")
        }
    }

    /**
     * The captcha row and divider stay visible and the flag stays set for the rest of this
     * activity's life; each call also loads a new image with a new id.
     */
    private fun showImageCaptcha() {
        ToastUtil.show(this, "请输入图形验证码")
        container_img_cerification_code.visibility = View.VISIBLE
        img_captcha_divider.visibility = View.VISIBLE
        imageCaptchaRequired = true
        refreshImageCaptcha()
    }

    // 登录成功以后，继续跳往目标界面
    private fun jumpToTargetAfterLogin() {
        val shouldJump = intent.getBooleanExtra(EXTRA_SHOULD_DO_JUMP_AFTER_LOGIN, false)
        val targetClass = intent.getSerializableExtra(EXTRA_TARGET_CLASS)
        // 跳转
        if (shouldJump && targetClass != null && targetClass is Class<*>) {
            val targetIntent = Intent(this, targetClass)
            intent.extras?.apply {
                targetIntent.putExtras(this)
            }
            startActivity(targetIntent)
        }
    }
}
