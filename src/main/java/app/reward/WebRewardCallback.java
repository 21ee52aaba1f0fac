/*
 * Turns reward video ad events into numeric states sent to
 * WebViewActivity.forwardRewardedVideoState. The states are: error 0, dismiss 1, cached 2, shown
 * 3, ecpm ready 4, click 5, reward verified 6, complete 7. Skipping sends nothing. The ecpm,
 * dismiss, complete and error events also close the activity's loading dialog first.
 */
package app.reward;

import cn.buding.gumpert.advertisment.thirdparty.ad.video.SdkVideoAdStateErrorInfo;
import cn.net.mideza.jinbao.ad.callback.IRewardAdEventCallback;
import cn.net.mideza.jinbao.ui.web.WebViewActivity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class WebRewardCallback extends IRewardAdEventCallback {

    public final WebViewActivity activity;

    public WebRewardCallback(WebViewActivity activity) {
        this.activity = activity;
    }

    // Calls without error info leave it at its default
    @Override
    public void onEcpmReady(@NotNull String ecpm) {
        // The ecpm value is only null-checked and is not forwarded; state 4 alone reaches the
        // activity.
        Intrinsics.checkNotNullParameter(ecpm, "ecpm");
        activity.dismissLoadingDialog();
        WebViewActivity.forwardRewardedVideoState(activity, 4);
    }

    @Override
    public void onAdShow() {
        WebViewActivity.forwardRewardedVideoState(activity, 3);
    }

    @Override
    public void onAdDismiss() {
        activity.dismissLoadingDialog();
        WebViewActivity.forwardRewardedVideoState(activity, 1);
    }

    @Override
    public void onAdClick() {
        WebViewActivity.forwardRewardedVideoState(activity, 5);
    }

    @Override
    public void onRewardVerify() {
        WebViewActivity.forwardRewardedVideoState(activity, 6);
    }

    @Override
    public void onSkippedVideo() {

    }

    @Override
    public void onVideoComplete() {
        activity.dismissLoadingDialog();
        WebViewActivity.forwardRewardedVideoState(activity, 7);
    }

    @Override
    public void onVideoError() {
        activity.dismissLoadingDialog();
        // Only the error path passes explicit error info, with code -1. Every other state uses the
        // default.
        SdkVideoAdStateErrorInfo errorInfo = new SdkVideoAdStateErrorInfo(-1, "星云激励视频播放错误");
        WebViewActivity.forwardRewardedVideoState(activity, 0, errorInfo);
    }

    @Override
    public void onRewardVideoCached() {
        WebViewActivity.forwardRewardedVideoState(activity, 2);
    }
}
