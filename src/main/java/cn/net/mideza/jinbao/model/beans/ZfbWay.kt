package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * 授权支付方式
 */
data class ZfbWay(

        var way: String = "",

        var scene: String = "",

        var auth_url: String = "",
        /**
         * 是否需要授权
         */
        var need_auth: Int = 0
) : Serializable
