package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * 激励上报结果: when is_show_ad is true the reward for id comes after a full-screen ad.
 */
data class InspireBean(
        var id: Int = 0,
        var is_show_ad: Boolean = false
) : Serializable
