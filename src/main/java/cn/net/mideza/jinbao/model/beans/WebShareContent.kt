package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * 网页分享内容, parsed from the page's JSON. WEB shares link with title, summary and imgurl as
 * thumb; PIC shares picurl (or the first of picurls).
 */
data class WebShareContent(
        var shareType: ShareType = ShareType.EMPTY,
        var link: String = "",
        var title: String = "",
        var summary: String = "",
        var imgurl: String = "",
        var picurl: String = "",
        var picurls: List<String> = emptyList()
) : Serializable {

    enum class ShareType {
        WEB,
        PIC,
        EMPTY
    }
}
