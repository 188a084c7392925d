/*
 * Pairs a server-pushed ShareTemp with its url for sharing.
 */
package com.dorsarex.model;

import com.dorsarex.share.commons.ShareTemp;

/**
 * 关于服务端推送兑现卡的分享
 */
public class PushShareTemp {

    public ShareTemp shareTemp;
    public String url;

}
