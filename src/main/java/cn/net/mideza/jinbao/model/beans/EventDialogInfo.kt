/*
 * Serializable dialog content with an image URL, title and target, each empty by default.
 */
package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

data class EventDialogInfo constructor(
    var img_url: String = "",
    var title: String = "",
    var target: String = ""
) : Serializable {
}
