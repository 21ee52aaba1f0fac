/*
 * Wraps a returned user; user_info is null when absent.
 */
package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

data class UserInfoResponse(var user_info: UserInfo? = null) : Serializable
