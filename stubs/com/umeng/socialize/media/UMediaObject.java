// Stand-in for Umeng social share SDK 4.x com.umeng.socialize.media.UMediaObject: anything that can be set as share media.
package com.umeng.socialize.media;

public interface UMediaObject {

    /** the address of the media, or null when it has none */
    String toUrl();
}
