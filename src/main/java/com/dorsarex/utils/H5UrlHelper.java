/*
 * Builds the web page URLs the app opens, picking among three host sets by the current
 * environment: ONLINE, PREPARE, and anything else, which falls to the test hosts. The methods
 * re-check the environment on every call. The static URL fields are computed once when the class
 * is first loaded, so they keep the hosts of whatever environment was active then. baseUrl feeds
 * the /about pages, while dynamicBaseUrl and dynamicBaseUrlForH5 feed the fields and the order
 * delivery link.
 */
package com.dorsarex.utils;

import android.text.TextUtils;

import com.dorsarex.app.AppEnvEnum;
import com.dorsarex.app.MSAppEnvHelper;

public class H5UrlHelper {
    /**
     * Host for the older m pages; a non-ONLINE, non-PREPARE environment gets the test host.
     */
    private static String baseUrl(){
		return MSAppEnvHelper.currentEnv() == AppEnvEnum.ONLINE
			? "http://m.homechef.example"
			: (MSAppEnvHelper.currentEnv() == AppEnvEnum.PREPARE ? "http://pre-m.homechef.example" : "http://test-m.homechef.example");
    }

    //h5的host和m端不同
    public static String dynamicBaseUrlForH5() {
        // Unlike the other two selectors, PREPARE shares the ONLINE host here, so only the test
        // environment differs.
        return MSAppEnvHelper.currentEnv() == AppEnvEnum.ONLINE
                ? "http://h5.homechef.example"
                : (MSAppEnvHelper.currentEnv() == AppEnvEnum.PREPARE ? "http://h5.homechef.example" : "http://test-h5.homechef.example");
    }

    /**
     * API host; only the income detail and chef certification fields are built on it.
     */
    public static String dynamicBaseUrl() {
        return MSAppEnvHelper.currentEnv() == AppEnvEnum.ONLINE
                ? "http://api.homechef.example"
                : (MSAppEnvHelper.currentEnv() == AppEnvEnum.PREPARE ? "http://pre-api.homechef.example" : "http://test-api.homechef.example");
    }

    public static String faq() {
		return baseUrl() + "/about/faq.html";
    }

    public static String platformIntro() {
    	return baseUrl() + "/about/intro.html";
    }

    public static String aboutUS() {
    	return baseUrl() + "/about/us.html";
    }

    public static String userRegisterTerm() {
    	// The buyer agreement comes from the H5 host, not the m host used by the other term pages.
    	return dynamicBaseUrlForH5() + "/m/agreement_buyers.html";
    }
    
    public static String shopCreateTerm() {
        return baseUrl() + "/about/agreement.html";
    }

    public static String chefSchool() {
        return baseUrl() + "/about/school.html";
    }

    public static String chefAuditing() {
    	return baseUrl() + "/about/guide-review.html";
    }

    /**
     * This path sits at the root of the m host rather than under /about.
     */
    public static String goodsInsurance() {
    	return baseUrl() + "/food-insurance.html";
    }

    /**
     * 厨师的收益明细
     */
    public static String sH5UrlIncome = dynamicBaseUrl() + "/h5/fund/income/detail";

    /***
     * 认证厨师H5链接
     */
    public static String sH5UrlChefCertifition = dynamicBaseUrl() + "/h5/safe/credible";

    /**
     * 卡券列表
     */
    public static String sH5UrlCardCoupons = dynamicBaseUrlForH5() + "/coupon/buyer/list";

    /**
     * 领取卡券
     */
    public static String sH5UrlChefCoupons = dynamicBaseUrlForH5() + "/coupon/{shopID}";

    /**
     * 食品安全险H5
     */
    public static String sH5UrlFoodInsurance = dynamicBaseUrlForH5() + "/h5/food-insurance.html";

    /**
     * 厨师学校
     */
    public static String sH5UrlChefSchool = dynamicBaseUrlForH5() + "/i/school";

    /**
     * 帮助页面
     */
    public static String sH5UrlCustomerHelp = dynamicBaseUrlForH5() + "/i/helper";

    /**
     * 专送设置默认地址等
     */
    public static String sH5DeliveryExpressSetting = dynamicBaseUrlForH5() + "/delivery/express/setting";

    /**
     * Like every field here, fixed at class load, so a later environment switch does not update
     * it.
     */
    public static String sH5DeliveryNearbyRangeAndCost = dynamicBaseUrlForH5() + "/delivery/rangeAndCost";

    public static String sH5DeliveryNearbyTime = dynamicBaseUrlForH5() + "/delivery/time";

    public static String sH5DeliveryNearbyTravelTime = dynamicBaseUrlForH5() + "/delivery/travelTime";

    //门店自配送设置
    public static final String H5_DELIVERY_SETTINGS = dynamicBaseUrlForH5() + "/goods/deliver?logisticsGoodsId={logisticsGoodsId}";

    //优惠券兑换码
    public static String sH5UrlExchangeCode = dynamicBaseUrlForH5() + "/coupon/code/get";

    /**
     * 专送配送详情
     */
    public static String getOrdereliveryDURL(String orderId) {
        // A null or empty id yields null instead of a URL; otherwise the placeholder is
        // substituted as is, so order "123" gives the H5 host followed by
        // "/delivery/progress?orderId=123".
        return  TextUtils.isEmpty(orderId) ? null :
                (dynamicBaseUrlForH5() + "/delivery/progress?orderId=#{orderId}").replace("#{orderId}", orderId);
    }
}
