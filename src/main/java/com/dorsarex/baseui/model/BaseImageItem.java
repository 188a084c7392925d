package com.dorsarex.baseui.model;

/**
 * Shared by local and remote image items; id is an Integer, so it can be null.
 */
public class BaseImageItem {
    // the index of this image
    public int index;
    // whether this is the main image
    public boolean isMain;
    // image desc
    public String desc;
    public Integer id;
}
