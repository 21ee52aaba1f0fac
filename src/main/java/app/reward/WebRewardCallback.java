package app.reward;

import cn.buding.gumpert.advertisment.thirdparty.ad.video.SdkVideoAdStateErrorInfo;
import cn.net.mideza.jinbao.ad.callback.IRewardAdEventCallback;
import cn.net.mideza.jinbao.ui.web.WebViewActivity;

import i.j.a.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Maps reward-video events to numeric states forwarded to the activity: 0 error, 1 dismiss, 2
 * cached, 3 show, 4 eCPM ready, 5 click, 6 reward verified, 7 complete.
 */
public final class WebRewardCallback extends IRewardAdEventCallback {

    public final WebViewActivity activity;

    public WebRewardCallback(WebViewActivity activity) {
        this.activity = activity;
    }

    // The $default calls use mask 2, leaving the error info at its default
    @Override
    public void onEcpmReady(@NotNull String ecpm) {
        Intrinsics.e(ecpm, "ecpm");
        // The loading dialog closes on eCPM ready, dismiss, completion and error, but not on show,
        // click or cache.
        activity.dismissLoadingDialog();
        WebViewActivity.forwardRewardedVideoState$default(activity, 4, null, 2, null);
    }

    @Override
    public void onAdShow() {
        WebViewActivity.forwardRewardedVideoState$default(activity, 3, null, 2, null);
    }

    @Override
    public void onAdDismiss() {
        activity.dismissLoadingDialog();
        WebViewActivity.forwardRewardedVideoState$default(activity, 1, null, 2, null);
    }

    @Override
    public void onAdClick() {
        WebViewActivity.forwardRewardedVideoState$default(activity, 5, null, 2, null);
    }

    @Override
    public void onRewardVerify() {
        WebViewActivity.forwardRewardedVideoState$default(activity, 6, null, 2, null);
    }

    @Override
    public void onSkippedVideo() {

    }

    @Override
    public void onVideoComplete() {
        activity.dismissLoadingDialog();
        WebViewActivity.forwardRewardedVideoState$default(activity, 7, null, 2, null);
    }

    @Override
    public void onVideoError() {
        activity.dismissLoadingDialog();
        // Only the error path passes explicit error info, with code -1. Every other state uses the
        // default passed by the $default call.
        SdkVideoAdStateErrorInfo errorInfo = new SdkVideoAdStateErrorInfo(-1, "星云激励视频播放错误");
        WebViewActivity.forwardRewardedVideoState(activity, 0, errorInfo);
    }

    @Override
    public void onRewardVideoCached() {
        WebViewActivity.forwardRewardedVideoState$default(activity, 2, null, 2, null);
    }
}
