/*
 * Turns a WebShareContent into a ShareAction for the activity, choosing the media by shareType: a
 * web link, a single picture, or the logo drawable.
 */
package app.ad.reward

import android.app.Activity
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.model.beans.WebShareContent
import com.umeng.socialize.ShareAction
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

object ShareActionBuilder {
    fun buildShareAction(activity: Activity, shareContent: WebShareContent): ShareAction {
        // The when is used as an expression, so every ShareType value needs a branch here.
        return when (shareContent.shareType) {
            WebShareContent.ShareType.WEB ->
                ShareAction(activity).withMedia(
                    UMWeb(shareContent.link).apply {
                        title = shareContent.title
                        description = shareContent.summary
                        // The thumbnail is set only for a non-blank imgurl; otherwise the link is
                        // shared without one.
                        if (!shareContent.imgurl.isBlank()) setThumb(
                            UMImage(activity, shareContent.imgurl)
                        )
                    }
                )
            // Picks picurl first, then the first entry of picurls, then the logo; e.g. a blank
            // picurl with two picurls shares the first of them.
            WebShareContent.ShareType.PIC -> ShareAction(activity).withMedia(
                if (!shareContent.picurl.isBlank()) UMImage(
                    activity,
                    shareContent.picurl
                )
                else if (shareContent.picurls.isNotEmpty()) UMImage(
                    activity,
                    shareContent.picurls[0]
                ) else UMImage(activity, R.drawable.logo_login)
            )
            WebShareContent.ShareType.EMPTY -> ShareAction(activity).withMedia(
                UMImage(activity, R.drawable.logo_login)
            )
        }
    }
}
