package com.dorsarex.model.ConfigModel;

/**
 * 启动屏信息
 */
public class BootScreenInfo {
    /**
     * 启动屏获取的key
     */
    public String key;
    /**
     * 启动屏播放的时长
     */
    public String effectieTime;
    /**
     * 启动屏失效的时间
     */
    public String invalidTime;
    /**
     * 启动屏 广告图片的URL
     */
    public String url;
}
