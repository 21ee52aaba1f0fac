package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * 登录结果: access_token is the session token sent back in X-Buding-Access-Token, user_info the
 * signed-in user.
 */
data class LoginResponse(
        var access_token: String = "",
        var user_info: UserInfo? = null
) : Serializable
