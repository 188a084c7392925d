package com.dorsarex.utils;

import android.graphics.Bitmap;

/**
 * 全局常量及由配置中心、渠道信息填充的开关
 */
public class Constants {

    // 图片解码格式
    public static final Bitmap.Config DEFAULT_IMAGE_DECODE_CONFIG = Bitmap.Config.RGB_565;

    // 渠道号，取自 AndroidManifest 的 UMENG_CHANNEL
    public static String sUmengChannel = null;

    // 收藏夹容量
    public static int sDefaultMaxFavouriteNum = 100;

    // 优惠券资料是否显示
    public static boolean sIsCouponOpen = false;

    // 物流兼容开关
    public static boolean sIsCompatibleLogistics = false;

    // 运费计算开关
    public static boolean sPostageCalcSwitch = false;

    // 认证信息是否开放
    public static boolean sIsIdentificationInfoOpen = false;
}
