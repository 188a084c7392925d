/*
 * Callback for a click on a banner item, given a URL string.
 */
package com.dorsarex.adapter;

public interface IBannerItemClickListener {
    public void onBannerItemClick(String url);
}
