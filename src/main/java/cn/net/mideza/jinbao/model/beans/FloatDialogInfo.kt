/*
 * Serializable holder of optional turntable and way objects, plus two Int flags that default to 1.
 */
package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

data class FloatDialogInfo(
        var turntable: Turntable? = null,
        var way: WayBean? = null,
        var need_auth: Int = 1,
        var reward_type: Int = 1
) : Serializable
