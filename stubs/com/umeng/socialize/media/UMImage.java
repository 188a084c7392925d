// Stand-in for Umeng social share SDK 4.x com.umeng.socialize.media.UMImage: an image given by its URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {

    private final String imageUrl;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String toUrl() {
        return imageUrl;
    }
}
