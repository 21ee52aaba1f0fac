package app.config

import app.ServerConfig

/**
 * Pages of the backend: the agreements, the privilege card rules and the image captcha. Each is
 * built from the base URL when asked for.
 */
object AgreementLinks {

    fun getUserAgreementUrl(): String = ServerConfig.baseUrl + "h5/agreement.html"

    fun getPrivacyPolicyUrl(): String = ServerConfig.baseUrl + "h5/privacy.html"

    fun getServiceAgreementUrl(): String = ServerConfig.baseUrl + "h5/service.html"

    fun privilegeCard(): String = ServerConfig.baseUrl + "h5/privilege.html"

    /**
     * The captcha image URL, ending where the caller appends the captcha id.
     */
    fun captchaImageUrl(): String = ServerConfig.baseUrl + "api/captcha/image?captcha_id="
}
