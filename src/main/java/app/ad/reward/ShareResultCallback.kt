/*
 * Shows a toast for the success or failure of a share; a share that has only started shows
 * nothing.
 */
package app.ad.reward

import app.common.base.core.ext.view.ToastUtils
import cn.buding.gumpert.common.base.BaseApplication
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * Tells the user how a share from a web page ended.
 */
class ShareResultCallback : UMShareListener {

    override fun onStart(platform: SHARE_MEDIA) {
    }

    override fun onResult(platform: SHARE_MEDIA) {
        // The application instance supplies the context, since this listener holds none of its
        // own.
        ToastUtils.show(BaseApplication.getInstance(), "分享成功")
    }

    override fun onError(platform: SHARE_MEDIA, t: Throwable?) {
        ToastUtils.show(BaseApplication.getInstance(), "分享失败")
    }
}
