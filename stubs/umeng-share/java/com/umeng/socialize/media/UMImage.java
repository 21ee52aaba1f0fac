/* Stand-in for the Umeng share SDK (com.umeng.socialize, not served): an image to share, by URL or drawable resource. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
    }

    /** The image URL, or null for a drawable resource. */
    public String toUrl() {
        return url;
    }
}
