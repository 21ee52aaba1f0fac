/*
 * Relays every reward ad event except a skipped video to WebTabFragment.invokeVideoStateJs,
 * mapping each to a fixed code from 0 to 7.
 */
package app.reward

import cn.buding.gumpert.advertisment.thirdparty.ad.video.SdkVideoAdStateErrorInfo
import cn.net.mideza.jinbao.ad.callback.IRewardAdEventCallback
import cn.net.mideza.jinbao.ui.web.WebTabFragment

// Each ad event is reported to the web page as a numeric video state code.
class WebTabRewardAdCallback(private val webTabFragment: WebTabFragment) : IRewardAdEventCallback() {

    override fun onAdClose() {
        webTabFragment.invokeVideoStateJs(5)
    }

    override fun onAdLoad() {
        webTabFragment.invokeVideoStateJs(1)
    }

    /**
     * The ecpm value itself is not passed on; only state 4 is reported.
     */
    override fun onAdEcpm(ecpm: String) {
        webTabFragment.invokeVideoStateJs(4)
    }

    override fun onAdShow() {
        webTabFragment.invokeVideoStateJs(3)
    }

    /**
     * Skipping sends no state, so no code is reported for it.
     */
    override fun onSkippedVideo() {
        // do nothing
    }

    override fun onRewardVerify() {
        webTabFragment.invokeVideoStateJs(6)
    }

    override fun onRewardVideoCached() {
        webTabFragment.invokeVideoStateJs(2)
    }

    /**
     * Only the error state carries extra info: an SdkVideoAdStateErrorInfo with code -1 and a
     * fixed message.
     */
    override fun onVideoError() {
        webTabFragment.invokeVideoStateJs(
            0,
            SdkVideoAdStateErrorInfo(-1, "\u661f\u4e91\u6fc0\u52b1\u89c6\u9891\u64ad\u653e\u9519\u8bef")
        )
    }

    override fun onVideoComplete() {
        webTabFragment.invokeVideoStateJs(7)
    }
}
