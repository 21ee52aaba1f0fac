/*
 * Stand-in for the Umeng share SDK's ShareAction (com.umeng.socialize, not served; it would hand the share to the
 * WeChat or QQ app). Here the share goes to the system share sheet (ACTION_SEND, text of title, description and
 * link), and the listener hears onStart, then onResult once the sheet is up, or onError when nothing can take it.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private UMWeb web;
    private UMImage image;
    private SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    private String getText() {
        StringBuilder text = new StringBuilder();
        if (web != null) {
            append(text, web.getTitle());
            append(text, web.getDescription());
            append(text, web.toUrl());
        } else if (image != null) {
            append(text, image.toUrl());
        }
        return text.toString();
    }

    public void share() {
        if (listener != null) listener.onStart(platform);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, getText());
        try {
            activity.startActivity(Intent.createChooser(send, null));
        } catch (ActivityNotFoundException | SecurityException e) {
            if (listener != null) listener.onError(platform, e);
            return;
        }
        if (listener != null) listener.onResult(platform);
    }

    private static void append(StringBuilder text, String part) {
        if (part == null || part.isEmpty()) return;
        if (text.length() > 0) text.append('\n');
        text.append(part);
    }
}
