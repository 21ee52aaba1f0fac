package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * 用户信息
 */
data class UserInfo(
        var id: Int = 0,
        var nickname: String = "",
        var head_img: String = ""
) : Serializable
