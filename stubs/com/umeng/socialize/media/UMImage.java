// Stand-in for Umeng social share (com.umeng.socialize): the picture of a share, with its title and link.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String image;
    private String title;
    private String targetUrl;

    public UMImage(Context context, String image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
