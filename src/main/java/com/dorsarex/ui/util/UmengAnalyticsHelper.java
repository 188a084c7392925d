/*
 * Defines the event IDs and attribute names sent to the Umeng analytics SDK, and the static
 * helpers that send them. Each general helper builds an attribute map through prepareData or
 * prepareDataForSort, which drop null or empty values, then calls MobclickAgent.onEvent with the
 * application context. The map holds device, city, sex and local hour, plus an optional category,
 * album or sort, or the three sort choices. City comes from the location service through getCity
 * and sex from the account service through getSexFromGender, and both are read again on every
 * call. The *_format IDs are filled in with String.format, so one event splits into separate IDs
 * per city or per category and city.
 */
package com.dorsarex.ui.util;

import android.text.TextUtils;

import com.dorsarex.app.DorsarexApp;
import com.dorsarex.service.AccountService;
import com.dorsarex.service.MSLocationService;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.HashMap;

/**
 * Event IDs and attribute keys for analytics counting, plus static helpers that add device, city,
 * sex, hour, category, album and sort attributes before passing the event to MobclickAgent. The string values
 * are what is sent, so changing a value changes the ID recorded.
 */
public class UmengAnalyticsHelper {

    //**********************************友盟计数埋点*******************************************************//
    public static final String event_signup_phonenumber = "signup_phonenumber";   //【新用户注册】提交注册手机号，验证手机号的统计
    public static final String event_signup_code = "signup_code";                 //【新用户注册】提交验证码，没有完成注册的统计

    public static final String event_signup_userinfo = "signup_userinfo";         //【新用户注册】提交注册信息，用户信息不完善的统计
    public static final String event_signup_success = "signup_success";           //【新用户注册】绑定成功
    public static final String event_signin_success = "signin_success";           //【老用户登录】登录成功
    public static final String event_instant_buy = "instant_buy";           //【我不在乎这时间】点击
    public static final String event_lunch_search = "lunch_search";           //【查午餐】埋点

    public static final String event_click_to_order = "click_to_order";           //【快速预约】点击
    public static final String event_food_search = "food_search";           //【菜单搜索】进入菜单搜索
    public static final String event_openstore_info = "openstore_info";          //【申请新开店】输入信息->ok
    public static final String event_openstore_storename = "openstore_storename";       //【申请新开店】输入信息->输入店铺名字
    public static final String event_openstore_address = "openstore_address";         //【申请新开店】输入信息->输入联系地址
    public static final String event_openstore_success = "openstore_success";       //【申请新开店】输入信息->提交申请成功
    public static final String event_addfood_info = "addfood_info";               //【申请新开店】提交菜单->填写菜品信息


    public static final String event_addfood_category = "addfood_category";         //【申请新开店】提交菜单->有了菜的分类
    public static final String event_addfood_success = "addfood_success";           //【申请新开店】提交菜单成功


    public static final String event_add_address_info = "add_address_info";         //【新增地址】填写信息页->填写地址信息
    public static final String event_add_address_map = "add_address_map";             //【定位页】点击安全地址->安全地址地图页->在地图上标注
    public static final String event_add_address_suc = "add_address_suc";             //新增地址成功


    public static final String event_order_to_pay = "order_to_pay";                   //从下单页到支付页面的转化
    public static final String event_pay_wait = "pay_wait";                           //点支付后停留到等待页的行为

    public static final String event_pay_suc = "pay_suc";                             //【支付结果】成功
    public static final String event_pay_fail = "pay_fail";                           //【支付结果】失败


    public static final String event_pay_cancel = "pay_cancel";                     //【支付结果】用户主动取消
    public static final String event_order_need_signin_enter = "order_need_signin_enter";      //【登录弹层】点开登录弹层
    public static final String event_order_need_signin_success = "order_need_signin_success";   //【登录弹层】登录成功


    public static final String event_order_suc = "order_suc";                          //【支付结果】下单成功

    public static final String event_open = "open";                                     //打开
    public static final String event_add_fav = "add_fav";                               //添加收藏

    public static final String event_item = "item";                                     //从菜品到首页的转化
    public static final String event_home_to_item = "home_to_item";                     // 首页到菜品uv 设计-菜品
    /**
     * The single %s is filled with the city id from getCity, so each city gets its own ID, e.g.
     * home_to_item_shanghai.
     */
    public static final String event_home_to_item_format = "home_to_item_%s";           //城市区分
    public static final String event_home_to_chef = "home_to_chef";                     // 首页到厨娘uv 设计-菜品关联厨娘
    public static final String event_home_to_menu = "home_to_menu";                     // 首页到菜单uv 设计-菜单关联菜品
    public static final String event_home_add_fav = "home_add_fav";                     // 首页收藏次数 设计-收藏
    public static final String event_home_to_album = "home_to_album";                   // 首页到专辑的hit 设计-专辑
    public static final String event_home_to_cat = "home_to_cat";                       // 首页到分类的uv 设计-品类标签
    public static final String event_home_to_fav = "home_to_fav";                       // 首页到收藏


    public static final String event_cat_to_item = "cat_to_item";                       //通用 //从分类/食龄 到item referrer_cat / referrer_hour
    /**
     * The first %s is the category passed to UmengEventCategoryToItemFormat and the second is the
     * city id. Category "dessert" located in Beijing gives cat_to_item_dessert_beijing.
     */
    public static final String event_cat_to_item_format = "cat_to_item_%s_%s";          //细分cat_to_item  referrer_cat / referrer_hour 城市区分
    public static final String event_home_item_show = "home_item_show";                       //首页菜品展示
    public static final String event_cat_item_show = "cat_item_show";                       //分类菜品展示
    public static final String event_item_show = "item_show";                       //菜品展示


    public static final String event_cat_list = "cat_list";                             // 分类-上下拉刷新 细分 加城市 从哪来 referrer_type首页推荐，分类index，分类list
    /**
     * UmengEventCategoryListFormat fills this in the same order: first the category, then the city
     * id.
     */
    public static final String event_cat_list_format = "cat_list_%s_%s";                // 城市区分
    public static final String event_home_list = "home_list";                           // 首页-上下拉刷新  referrer_type首页推荐，分类index，分类list
    /**
     * UmengEventHomeListFormat fills this with the city id, e.g. home_list_othercity when the
     * location service has no known city.
     */
    public static final String event_home_list_format = "home_list_%s";                 // 城市区分
    public static final String event_cat_top = "cat_top";                               // 分类-导航点击
    public static final String event_cat_index = "cat_index";                           // 分类list-分类点击
    public static final String event_cat_2_list = "cat_2_list";                         // 分类list-二级品类点击
    public static final String event_cat_3_list = "cat_3_list";                         // 分类list-三级品类点击
    public static final String event_cat_to_album = "cat_to_album";                     // 分类list-进入专辑
    public static final String event_cat_to_chef = "cat_to_chef";                       // 分类list-进入厨娘
    public static final String event_cat_add_fav = "cat_add_fav";                       // 分类list-收藏
    public static final String event_cat_to_menu = "cat_to_menu";                       // 分类list-进入菜单
    public static final String event_cat_to_fav = "cat_to_fav";                         // 分类list-进入收藏
    public static final String event_menu = "menu";                                     //从菜单到推荐置顶的菜/推荐的菜的转化  referrer_type置顶/推荐
    public static final String event_chef = "chef";                                     //从厨娘到首页/热菜/新菜的转化
    public static final String event_search = "search";                                 //从搜索到请求成功的转化 referrer_type  【search_to_list】+keyword 【search_to_chef】+切chef的关键词字符串
    public static final String event_search_to_chef = "search_to_chef";                 //搜索到厨娘
    public static final String event_search_to_item = "search_to_item";                 //搜索到菜品
    public static final String event_search_to_menu = "search_to_menu";                 //搜索到菜单

    public static final String event_share = "share";                                   //餐品分享 细分 referrer_type可以分为食龄，分类label+referrer_cat
    public static final String event_share_suc = "share_suc";                           //分享成功

    public static final String event_order = "order";                                   //订单uv 关联收藏，分享

    public static final String event_fav = "fav";                                       //从收藏到首页/热菜/新菜的转化 referrer_type = 【fav_to_item】  【fav_to_home】【fav_to_menu】【fav_to_chef】

    public static final String event_album_add_fav = "album_add_fav";         //专辑收藏
    //**********************************友盟计数埋点 新增埋点*******************************************************//
    //fav
    public static final String event_fav_to_chef = "fav_to_chef";       //收藏到厨娘
    public static final String event_fav_to_item = "fav_to_item";       //收藏到菜品
    public static final String event_fav_to_home = "fav_to_home";       //收藏到首页
    public static final String event_fav_to_menu = "fav_to_menu";       //收藏到菜单

    //chef
    public static final String event_chef_to_menu = "chef_to_menu";  // 厨娘到menu
    public static final String event_chefinfo_to_contact = "chefinfo_to_contact";  // 厨娘到contact
    public static final String event_chefinfo_to_contactlist = "chefinfo_to_contactlist";  //厨娘关联一并购
    public static final String event_chef_play = "chef_play";  //厨娘视频播放量
    public static final String event_chef_share = "chef_share";  //厨娘分享
    public static final String event_chef_search = "chef_search";  //厨娘搜索

    //item
    public static final String event_item_to_menu = "item_to_menu"; //item到菜单
    public static final String event_item_to_chef = "item_to_chef"; //item到chef
    public static final String event_item_add_fav = "item_add_fav";  //item收藏
    public static final String event_item_share = "item_share";  //item到share
    public static final String event_change_price = "change_price";  //更改价格的次数
    public static final String event_optional_order = "optional_order";  //选择某个optional到下单 百分比
    public static final String event_optional_express = "optional_express";  //排序-配送方式
    public static final String event_optional_fliter = "optional_fliter";  //排序-筛选
    public static final String event_optional_list = "optional_list";  //排序-列表
    public static final String event_detail_to_pay = "detail_to_pay";  //详情到支付 百分比
    public static final String event_list_to_pay = "list_to_pay";  //list到支付 百分比
    //home
    public static final String event_home_to_contactlist = "home_to_contactlist";  //首页到一并购

    //专辑
    public static final String event_album_to_chef = "album_to_chef"; //专辑详情页到厨娘
    public static final String event_album_list = "album_list";  //专辑列表刷新
    public static final String event_album_to_fav = "album_to_fav"; //专辑详情页到收藏
    public static final String event_album_to_menu = "album_to_menu"; //专辑详情页到菜单
    public static final String event_album_to_item = "album_to_item";//专辑详情页到item
    public static final String event_album_share = "album_share";//专辑分享


    //menu
    public static final String event_menu_to_contact = "menu_to_contact"; // 菜单到contact
    public static final String event_menu_to_contactlist = "menu_to_contactlist"; // 菜单到一并购
    public static final String event_menu_share = "menu_share"; //菜单分享
    public static final String event_menu_to_fav = "menu_to_fav"; //菜单到收藏
    public static final String event_menu_to_chef = "menu_to_chef"; //menu到chef
    public static final String event_menu_to_item = "menu_to_item";//menu到item

    //支付
    public static final String event_buyerhp_to_contactlist = "buyerhp_to_contactlist"; //买家订单到一并购
    public static final String event_fooddetail_to_contact = "fooddetail_to_contact"; //订单详情到contact
    public static final String event_fooddetail_to_contactlist = "fooddetail_to_contactlist"; //订单详情到一并购
    public static final String event_sellerorderdetail_to_contact = "sellerorderdetail_to_contact"; //卖家订单详情到contact
    public static final String event_buyerorderdetail_to_contact = "buyerorderdetail_to_contact"; //买家订单详情到contact

    //order
    public static final String event_order_suc_share = "order_suc_share";// 订单成功页分享
    public static final String event_review_form = "review_form";// 填写点评入口
    public static final String event_review_success = "review_success";// 点评成功

    //上传菜品
    public static final String event_save_food_fail = "save_food_fail"; // 上传菜品失败
    public static final String event_save_foodpicture_fail = "save_foodpicture_fail"; // 上传菜品图片失败
    /**
     * Builds the attribute map for the general helpers. Each argument is stored under its KEY_
     * constant only when TextUtils.isEmpty finds it neither null nor empty, so a missing dimension
     * is left out rather than sent blank. In the parameter list hour comes before category, and
     * callers must keep that order. A new map is returned on every call; it is empty if every
     * argument is null or empty.
     */
    private static HashMap<String, String> prepareData(String Key_device,String Key_city,String Key_sex,String Key_hour,String Key_categroy,String Key_album,String Key_sort){
        HashMap<String, String> map = new HashMap<String, String>();

        if(!TextUtils.isEmpty(Key_device)){
            map.put(KEY_DEVICE, Key_device);
        }

        if(!TextUtils.isEmpty(Key_city)){
            map.put(KEY_CITY, Key_city);
        }

        if(!TextUtils.isEmpty(Key_sex)){
            map.put(KEY_SEX, Key_sex);
        }

        if(!TextUtils.isEmpty(Key_categroy)){
            map.put(KEY_CATEGORY, Key_categroy);
        }

        if(!TextUtils.isEmpty(Key_hour)){
            map.put(KEY_HOUR, Key_hour);
        }

        if(!TextUtils.isEmpty(Key_album)){
            map.put(KEY_ALBUM, Key_album);
        }

        if(!TextUtils.isEmpty(Key_sort)){
            map.put(KEY_SORT, Key_sort);
        }

        return map;
    }
    /**
     * Uses the same null and empty filtering as prepareData, but for sort events. The three sort
     * choices go under the fliter, express and list keys, and no hour, category, album or sort key
     * is ever added.
     */
    private static HashMap<String, String> prepareDataForSort(String Key_device,String Key_city,String Key_sex,String Key_fliter,String Key_express,String Key_list){
        HashMap<String, String> map = new HashMap<String, String>();

        if(!TextUtils.isEmpty(Key_device)){
            map.put(KEY_DEVICE, Key_device);
        }

        if(!TextUtils.isEmpty(Key_city)){
            map.put(KEY_CITY, Key_city);
        }

        if(!TextUtils.isEmpty(Key_sex)){
            map.put(KEY_SEX, Key_sex);
        }
        if(!TextUtils.isEmpty(Key_fliter)){
            map.put(KEY_SORT_FLITER, Key_fliter);
        }
        if(!TextUtils.isEmpty(Key_express)){
            map.put(KEY_SORT_EXORESS, Key_express);
        }

        if(!TextUtils.isEmpty(Key_list)){
            map.put(KEY_SORT_LIST, Key_list);
        }

        return map;
    }

    /**
     * These strings are the attribute names in every map built by prepareData and
     * prepareDataForSort. Changing one changes the name recorded for that dimension.
     */
    public static final String KEY_DEVICE = "device";
    public static final String KEY_CITY = "city";
    public static final String KEY_SEX = "sex";
    public static final String KEY_SORT_FLITER = "fliter";
    public static final String KEY_SORT_EXORESS = "express";
    public static final String KEY_SORT_LIST = "list";
    public static final String KEY_CATEGORY = "cat";
    public static final String KEY_ALBUM = "album";
    public static final String KEY_SORT = "sort";
    public static final String KEY_HOUR = "hour";
    public static final String KEY_DCS = "dcs";

    /**添加通用的统计属性维度**/
    private static String getSexFromGender(){
        if(AccountService.getAccountService(null).isLogin()){
             Integer gender = AccountService.getAccountService(null).getGender();
            // The null check is required because switching on a null Integer would throw a
            // NullPointerException when it is unboxed.
            if(gender != null){
                switch (gender){
                    case 0:
                        return "女";
                    case 1:
                        return "男";
                }
            }
        }

        return "未知";
    }

    /**
     * Reduces the located city name to one of six fixed ids by checking its prefix, so a longer
     * name that begins with a listed prefix still matches. A null, empty or unlisted city returns
     * "othercity". The result is used both as an attribute value and inside the formatted event
     * IDs, so this list caps how many per-city IDs can appear.
     */
    private static String getCity(){
        String mCity = MSLocationService.getInstance(null).getCity();
        if(!TextUtils.isEmpty(mCity)){
            if(mCity.startsWith("杭州")){
                 return "hangzhou";
             }else if(mCity.startsWith("上海")){
                 return "shanghai";
             }else if(mCity.startsWith("北京")){
                 return "beijing";
             }else if(mCity.startsWith("深圳")){
                 return "shenzhen";
             }else if(mCity.startsWith("广州")){
                 return "guangzhou";
             }else if(mCity.startsWith("成都")){
                 return "chengdu";
             }
        }
        return "othercity";
    }


    /**按品类和城市计数**/
    public static void UmengEventCategoryListFormat(String Key_categroy){
        String Key_cityParam = getCity();
        Date date = new Date(System.currentTimeMillis());

        // Date.getHours gives the hour 0–23 in the device's default time zone, sent as text, e.g.
        // "14" for 2:37 pm.
        String Key_hour = (date.getHours()) + "";
        String umengParam =  String.format(event_cat_list_format,Key_categroy ,Key_cityParam);
        HashMap<String, String> hashMap = prepareData(null,null,null, Key_hour,null,null,null);

        MobclickAgent.onEvent(DorsarexApp.sAppContext, umengParam,hashMap);
    }

    /**按品类和城市计数**/
    public static void UmengEventCategoryToItemFormat(String Key_categroy){
        String Key_cityParam = getCity();
        Date date = new Date(System.currentTimeMillis());

        String Key_hour = (date.getHours()) + "";
        String umengParam =  String.format(event_cat_to_item_format,Key_categroy ,Key_cityParam);
        HashMap<String, String> hashMap = prepareData(null,null,null, Key_hour,null,null,null);

        MobclickAgent.onEvent(DorsarexApp.sAppContext, umengParam,hashMap);
    }

    /**按城市计数**/
    public static void UmengEventHomeListFormat(){
        String Key_cityParam = getCity();
        String umengParam =  String.format(event_home_list_format,Key_cityParam);

        MobclickAgent.onEvent(DorsarexApp.sAppContext, umengParam);
    }
    /**按城市计数**/
    public static void UmengEventHomeToItemFormat(){
        String Key_cityParam = getCity();
        String umengParam =  String.format(event_home_to_item_format,Key_cityParam);

        MobclickAgent.onEvent(DorsarexApp.sAppContext, umengParam);
    }

    /**
     * Shared path for UmengEvent and the album, category and sort helpers. Device is fixed to
     * "android"; city, sex and hour are looked up at call time; the caller's category, album and
     * sort are passed through unchanged. City and sex are never empty and hour is always set, so
     * the map always holds those four keys plus whichever optional ones were given.
     */
    private static void UmengEventInternal(String eventID,String categories,String album,String sort) {
        String Key_device = "android";
        String Key_cityParam = getCity();
        String Key_sex = getSexFromGender();
        Date date = new Date(System.currentTimeMillis());

        String Key_hour = (date.getHours()) + "";
        String Key_categroy = categories;
        String Key_album = album;
        String Key_sort = sort;

        HashMap<String, String> hashMap = prepareData(Key_device,Key_cityParam,Key_sex, Key_hour,Key_categroy,Key_album,Key_sort);
        if(hashMap == null){
            MobclickAgent.onEvent(DorsarexApp.sAppContext, eventID);
        }else{
            MobclickAgent.onEvent(DorsarexApp.sAppContext, eventID,hashMap);
        }
    }

    /**通用埋点**/
    public static void UmengEvent(String eventID) {
        UmengEventInternal(eventID,null,null,null);
    }

    /**按专辑分**/
    public static void UmengEventForAlumb(String eventID, String album){
        UmengEventInternal(eventID,null,album,null);
    }

    /**按品类分**/
    public static void UmengEventForCategory(String eventID, String categories){
        UmengEventInternal(eventID,categories,null,null);
    }

    /**按排序规则分**/
    public static void UmengEventForSort(String eventID, String sort){
        UmengEventInternal(eventID,null,null,sort);
    }

    /**按品类和排序规则分**/
    public static void UmengEventForCategorySort(String eventID, String fliter,String express,String list){
        String Key_device = "android";
        String Key_cityParam = getCity();
        String Key_sex = getSexFromGender();

        HashMap<String, String> hashMap = prepareDataForSort(Key_device,Key_cityParam,Key_sex,fliter,express, list);
        if(hashMap == null){
            MobclickAgent.onEvent(DorsarexApp.sAppContext, eventID);
        }else{
            MobclickAgent.onEvent(DorsarexApp.sAppContext, eventID,hashMap);
        }
    }

}
