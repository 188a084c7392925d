/*
 * Names the business category an attachment belongs to by its integer code, and resolves codes
 * back to categories with STATUS_NONE as the fallback.
 */
package com.dorsarex.bizenum;

public enum AttachmentBizTypeEnum {
    STATUS_NONE(-1),
    USER(0),//用户头像、用户图片
    SHOP(1),//商铺头像
    ITEM(2),//商品头像
    ORDER_QUIT(3),//退款照片
    ALBUM(4),//相册的图片
    REALNAMECERTIFICATE(5),//实名认证照片
    HEALTHCERTIFICATE(6),//健康证照片
    AREACERTIFICATE(7),//营业执照
    BANNER(8),//启动图,开屏广告 图片
    COMPLAINT(9),//投诉图片
    /**
     * Codes jump from 9 to 24, so inputs 10 through 23 resolve to STATUS_NONE.
     */
    EVA_ORDER_PIC(24),//点评图片
    ;

    public int getCode(){
        return mCode;
    }

    private int mCode = 0;
    private AttachmentBizTypeEnum(int code) {
        this.mCode = code;
    }

    public static AttachmentBizTypeEnum createWithCode(int code){
        for(AttachmentBizTypeEnum item : AttachmentBizTypeEnum.values()){
            if(item.getCode() == code){
                return item;
            }
        }
        return STATUS_NONE;
    }
}
