package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * 授权方式: way names the channel (e.g. "zfb"), auth_url the page that authorizes it.
 */
data class WayBean(
        var way: String = "",
        var auth_url: String = ""
) : Serializable
