// Stand-in for Umeng social share SDK 4.x com.umeng.socialize.bean.SocializeEntity: the share state of one descriptor (content per platform).
package com.umeng.socialize.bean;

import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMediaObject;

import java.util.EnumMap;
import java.util.Map;

public class SocializeEntity {

    private final String descriptor;
    private final Map<SHARE_MEDIA, BaseShareContent> contents = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);
    private UMediaObject media;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }

    public String getDescriptor() {
        return descriptor;
    }

    /**
     * Platform content replaces the earlier content of its platform; other media become the media
     * of every platform without its own content.
     */
    public synchronized void setShareMedia(UMediaObject object) {
        if (object instanceof BaseShareContent) {
            BaseShareContent content = (BaseShareContent) object;
            contents.put(content.getTargetPlatform(), content);
        } else {
            media = object;
        }
    }

    public synchronized BaseShareContent getShareContent(SHARE_MEDIA platform) {
        return contents.get(platform);
    }

    public synchronized UMediaObject getMedia() {
        return media;
    }
}
