/*
 * Builds web page and API URLs from three hosts chosen by MSAppEnvHelper.currentEnv(): ONLINE,
 * PREPARE, and any other environment treated as test. The methods choose the host again on each
 * call. The static fields are concatenated once when the class initializes, so they keep whichever
 * environment was current at that moment. Brace placeholders such as {shopID} and
 * {logisticsGoodsId} are left in the text for callers to replace.
 */
package com.dorsarex.ui.util;

import com.dorsarex.app.AppEnvEnum;
import com.dorsarex.app.MSAppEnvHelper;

/**
 * H5url工具类
 */
public class H5UrlHelper {
    
    /**
     * Host for the static pages under /about returned by the methods below.
     */
    private static String baseUrl() {
        if (MSAppEnvHelper.currentEnv() == AppEnvEnum.ONLINE) {
            return "http://m.foodapp.example";
        } else if (MSAppEnvHelper.currentEnv() == AppEnvEnum.PREPARE) {
            return "http://pre-m.foodapp.example";
        } else {
            return "http://test-m.foodapp.example";
        }
    }

    /**
     * ONLINE and PREPARE both map to the same host; only other environments use the test host.
     */
    public static String dynamicBaseUrlForH5() {
        if (MSAppEnvHelper.currentEnv() == AppEnvEnum.ONLINE) {
            return "http://h5.foodapp.example";
        } else if (MSAppEnvHelper.currentEnv() == AppEnvEnum.PREPARE) {
            return "http://h5.foodapp.example";
        } else {
            return "http://test-h5.foodapp.example";
        }
    }

    /**
     * API host; the fields below that use it also serve H5 pages from it.
     */
    public static String dynamicBaseUrl() {
        if (MSAppEnvHelper.currentEnv() == AppEnvEnum.ONLINE) {
            return "http://api.foodapp.example";
        } else if (MSAppEnvHelper.currentEnv() == AppEnvEnum.PREPARE) {
            return "http://pre-api.foodapp.example";
        } else {
            return "http://test-api.foodapp.example";
        }
    }

    /**
     * 常见问题
     * @return
     */
    public static String faq() {
        return baseUrl() + "/about/faq.html";
    }
    
    /**
     * Fixed at class load, unlike the method-based URLs.
     */
    public static String H5_URL_INCOME = dynamicBaseUrl() + "/h5/fund/income/detail";
    
    /**
     * 平台介绍
     * @return
     */
    public static String platformIntro() {
        return baseUrl() + "/about/intro.html";
    }
    
    public static String aboutUS() {
        return baseUrl() + "/about/us.html";
    }
    
    /**
     * 用户注册条款
     * @return
     */
    public static String userRegisterTerm() {
        return baseUrl() + "/about/buyers_agreement.html";
    }
    
    /**
     * 店铺注册条款
     * @return
     */
    public static String shopCreateTerm() {
        return baseUrl() + "/about/agreement.html";
    }
    
    /**
     * 厨师学堂
     * @return
     */
    public static String chefSchool() {
        return baseUrl() + "/about/school.html";
    }
    
    /**
     * 厨师审核步骤
     * @return
     */
    public static String chefAuditing() {
        return baseUrl() + "/about/guide-review.html";
    }
    
    /**
     * 平台食品保险 
     * @return
     */
    public static String goodsInsurance() {
        // This page sits at the host root, not under /about.
        return baseUrl() + "/food-insurance.html";
    }
    
    
    /**
     * 厨师诚信认证
     */
    public static String H5_URL_CHEF_CERTIFITION = dynamicBaseUrl() + "/h5/safe/credible";
    
    //H5 优惠卡管理
    public static String H5_URL_CARD_COUPONS = dynamicBaseUrlForH5() + "/coupon/buyer/list";  
    //H5 厨师优惠券列表
    public static String H5_URL_CHEF_COUPONS = dynamicBaseUrlForH5() + "/coupon/{shopID}"; 
    //食品保险
    public static String H5_URL_FOOD_INSURANCE = dynamicBaseUrlForH5() + "/h5/food-insurance.html";
    
    /**
     *  厨师学院
     * **/
    public static String H5_URL_CHEF_SCHOOL =  dynamicBaseUrlForH5() + "/i/school"; 
    
    /**
     *  常用问题
     * **/ 
    public static String H5_URL_CUSTOMER_HELP =  dynamicBaseUrlForH5() + "/i/helper";
    /**--------------────────自配送设置─────────────────**/    
    // 自配送配送费设置
    public static String H5_DELIVERY_EXPRESS_SETTING =  dynamicBaseUrlForH5() + "/delivery/express/setting";
    // 自配送送餐范围及运费设置
    public static String H5_DELIVERY_NEARBY_RANGE_AND_COST =  dynamicBaseUrlForH5() + "/delivery/rangeAndCost";
    // 自配送店铺最佳配送时间段
    public static String H5_DELIVERY_NEARBY_TIME =  dynamicBaseUrlForH5() + "/delivery/time";
    // 自配送送餐时长设置
    public static String H5_DELIVERY_NEARBY_TRAVEL_TIME =  dynamicBaseUrlForH5() + "/delivery/travelTime";
    //自配送商品配送方式页面
    public static String H5_DELIVERY_SETTINGS =  dynamicBaseUrlForH5() + "/goods/deliver?logisticsGoodsId={logisticsGoodsId}";
    
    //厨师优惠券兑换
    public static String H5_URL_EXCHANGE_CODE =  dynamicBaseUrlForH5() + "/coupon/code/get";   
   

}
