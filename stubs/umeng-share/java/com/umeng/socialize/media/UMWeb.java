/* Stand-in for the Umeng share SDK (com.umeng.socialize, not served): a web link to share, with title and description. */
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;
    private String title;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The system share sheet that stands in for Umeng shows no thumb. */
    public void setThumb(UMImage thumb) {
    }
}
