/*
 * Carries the prompt, image, title, text and link of a share screen plus a display-style flag, all
 * public so they can be set directly or through the full constructor.
 */
package com.dorsarex.model.OrderModel;

public class ShareTemp {
    //分享成功 or 提交订单成功
    public boolean inBottom; //显示样式
    public String promptInfo;
    public String imageUrl;
    public String shareTitle;
    public String content;
    public String shareUrl;

    /**
     * Leaves every field at its default, false or null, for later field-by-field filling.
     */
    public ShareTemp(){ }
    public ShareTemp(boolean inBottom, String promptInfo, String imageUrl, String shareTitle, String content, String shareUrl) {
        this.inBottom = inBottom;
        this.promptInfo = promptInfo;
        this.imageUrl = imageUrl;
        this.shareTitle = shareTitle;
        this.content = content;
        this.shareUrl = shareUrl;
    }
}
