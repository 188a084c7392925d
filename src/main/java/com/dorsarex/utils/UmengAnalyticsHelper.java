/*
 * Sends app usage events to Umeng analytics through MobclickAgent without making the Umeng call on
 * the caller's thread. Each public helper builds an event id and, for most helpers, a string map
 * of attributes. The id is either a constant the caller passes in or a format constant filled with
 * a category id and a city slug. The maps come from prepareData or prepareDataForSort, and the
 * city, sex and hour values come from getCity, getSexFromGender and the current local hour. Every
 * helper then hands the id and map to a new WriteTask, whose doInBackground calls writeEvent,
 * which reads DorsarexApp.sAppContext when the task runs.
 */
package com.dorsarex.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.dorsarex.app.DorsarexApp;
import com.dorsarex.service.AccountService;
import com.dorsarex.service.MSLocationService;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.HashMap;

/**
 * Stateless holder of static helpers and string constants; no instance is created by the shown
 * code, and the only object made per event is a WriteTask.
 */
public class UmengAnalyticsHelper {

    private static final String TAG = "UmengAnalyticsHelper";

    /**
     * Attribute keys used in the maps sent with an event; the values are the exact key strings
     * that appear in the analytics backend, so renaming one splits its history there.
     */
    public static final String KEY_DEVICE = "device";
    public static final String KEY_CITY = "city";
    public static final String KEY_SEX = "sex";
    public static final String KEY_HOUR = "hour";
    public static final String KEY_CATEGORY = "cat";
    public static final String KEY_ALBUM = "album";
    public static final String KEY_DCS = "dcs";
    public static final String KEY_SORT = "sort";
    public static final String KEY_SORT_FLITER = "fliter";
    public static final String KEY_SORT_EXORESS = "express";
    public static final String KEY_SORT_LIST = "list";
    
    /**
     * Event ids passed by callers to umengEvent and its variants; the ones ending in _FORMAT are
     * templates filled by the format helpers below rather than ids in their own right.
     */
    public static final String EVENT_OPEN = "open";
    public static final String EVENT_HOME_LIST = "home_list";
    /**
     * Takes one argument, the city slug from getCity, so the home list event is counted per city,
     * e.g. "home_list_beijing".
     */
    public static final String EVENT_HOME_LIST_FORMAT = "home_list_%s";
    public static final String EVENT_CAT_LIST = "cat_list";
    /**
     * Takes the category id first and the city slug second, e.g. category "12" in Shanghai gives
     * "cat_list_12_shanghai".
     */
    public static final String EVENT_CAT_LIST_FORMAT = "cat_list_%s_%s";
    public static final String EVENT_ALBUM_LIST = "album_list";
    public static final String EVENT_OPTIONAL_LIST = "optional_list";
    public static final String EVENT_HOME_TO_ITEM = "home_to_item";
    public static final String EVENT_HOME_TO_ITEM_FORMAT = "home_to_item_%s";
    public static final String EVENT_CAT_TO_ITEM = "cat_to_item";
    public static final String EVENT_CAT_TO_ITEM_FORMAT = "cat_to_item_%s_%s";
    public static final String EVENT_ITEM = "item";
    public static final String EVENT_FAV = "fav";
    public static final String EVENT_MENU = "menu";
    public static final String EVENT_ORDER = "order";

    public static final String EVENT_ORDER_NEED_SIGNIN_ENTER = "order_need_signin_enter";
    public static final String EVENT_ORDER_NEED_SIGNIN_SUCCESS = "order_need_signin_success";

    public static final String EVENT_CHEF = "chef";
    
    public static final String EVENT_HOME_ITEM_SHOW = "home_item_show";
    public static final String EVENT_CAT_ITEM_SHOW = "cat_item_show";
    public static final String EVENT_ITEM_SHOW = "item_show";

    public static final String EVENT_ORDER_SUC = "order_suc";
    public static final String EVENT_SHARE_SUC = "share_suc";

    public static final String EVENT_ORDER_SUC_SHARE = "order_suc_share";

    public static final String EVENT_ALBUM_SHARE = "album_share";
    public static final String EVENT_ITEM_SHARE = "item_share";
    public static final String EVENT_MENU_SHARE = "menu_share";
    public static final String EVENT_CHEF_SHARE = "chef_share";
    
    public static final String EVENT_HOME_ADD_FAV = "home_add_fav";
    public static final String EVENT_CAT_ADD_FAV = "cat_add_fav";

    public static final String EVENT_ITEM_ADD_FAV = "item_add_fav";
    public static final String EVENT_ALBUM_ADD_FAV = "album_add_fav";
    
    public static final String EVENT_ADD_FAV = "add_fav";
    
    public static final String EVENT_HOME_TO_ALBUM = "home_to_album";
    public static final String EVENT_ALBUM_TO_ITEM = "album_to_item";
    public static final String EVENT_ALBUM_TO_CHEF = "album_to_chef";
    public static final String EVENT_ALBUM_TO_FAV = "album_to_fav";
    public static final String EVENT_ALBUM_TO_MENU = "album_to_menu";
    
    public static final String EVENT_HOME_TO_CAT = "home_to_cat";
    public static final String EVENT_CAT_2_LIST = "cat_2_list";
    public static final String EVENT_CAT_3_LIST = "cat_3_list";
    public static final String EVENT_CAT_TO_ALBUM = "cat_to_album";
    public static final String EVENT_CAT_TO_CHEF = "cat_to_chef";
    public static final String EVENT_CAT_TO_FAV = "cat_to_fav";
    public static final String EVENT_CAT_TO_MENU = "cat_to_menu";
    
    public static final String EVENT_ITEM_TO_CHEF = "item_to_chef";
    public static final String EVENT_ITEM_TO_MENU = "item_to_menu";
    
    public static final String EVENT_MENU_TO_CHEF = "menu_to_chef";
    public static final String EVENT_MENU_TO_ITEM = "menu_to_item";
    public static final String EVENT_MENU_TO_FAV = "menu_to_fav";
    
    public static final String EVENT_CHEF_TO_MENU = "chef_to_menu";
    public static final String EVENT_FAV_TO_CHEF = "fav_to_chef";
    public static final String EVENT_FAV_TO_ITEM = "fav_to_item";
    public static final String EVENT_FAV_TO_MENU = "fav_to_menu";
    public static final String EVENT_FAV_TO_HOME = "fav_to_home";
    public static final String EVENT_SEARCH_TO_ITEM = "search_to_item";
    public static final String EVENT_SEARCH_TO_CHEF = "search_to_chef";
    public static final String EVENT_SEARCH_TO_MENU = "search_to_menu";

    public static final String EVENT_LIST_TO_PAY = "list_to_pay";
    public static final String EVENT_DETAIL_TO_PAY = "detail_to_pay";
    
    public static final String EVENT_SEARCH = "search";
    public static final String EVENT_SHARE = "share";
    public static final String EVENT_FOOD_SEARCH = "food_search";
    public static final String EVENT_LUNCH_SEARCH = "lunch_search";
    public static final String EVENT_CHEF_SEARCH = "chef_search";
    public static final String EVENT_CHEF_PLAY = "chef_play";
    public static final String EVENT_INSTANT_BUY = "instant_buy";
    public static final String EVENT_CHANGE_PRICE = "change_price";

    public static final String EVENT_PAY_CANCEL = "pay_cancel";
    public static final String EVENT_PAY_FAIL = "pay_fail";
    public static final String EVENT_PAY_WAIT = "pay_wait";
    public static final String EVENT_PAY_SUC = "pay_suc";
	public static final String EVENT_ADDFOOD_INFO = "addfood_info";
	public static final String EVENT_ADDFOOD_CATEGORY = "addfood_category";
	public static final String EVENT_ADDFOOD_SUCCESS = "addfood_success";
	public static final String EVENT_CLICK_TO_ORDER = "click_to_order";
	public static final String EVENT_SAVE_FOOD_FAIL = "save_food_fail";
	public static final String EVENT_SAVE_FOODPICTURE_FAIL = "save_foodpicture_fail";
	public static final String EVENT_SIGNUP_USERINFO = "signup_userinfo";
	public static final String EVENT_SIGNUP_PHONENUMBER = "signup_phonenumber";
	public static final String EVENT_SIGNUP_CODE = "signup_code";
	public static final String EVENT_SIGNUP_SUCCESS = "signup_success";
	public static final String EVENT_SIGNIN_SUCCESS = "signin_success";
    public static final String EVENT_OPTIONAL_ORDER = "optional_order";
	public static final String EVENT_ORDER_TO_PAY = "order_to_pay";
    public static final String EVENT_OPTIONAL_FLITER = "optional_fliter";
    public static final String EVENT_OPTIONAL_EXPRESS = "optional_express";
	
    public static final String EVENT_MENU_TO_CONTACT = "menu_to_contact";
    public static final String EVENT_CHEFINFO_TO_CONTACT = "chefinfo_to_contact";
    public static final String EVENT_FOODDETAIL_TO_CONTACT = "fooddetail_to_contact";
    public static final String EVENT_REVIEW_SUCCESS = "review_success";
    public static final String EVENT_BUYERORDERDETAIL_TO_CONTACT = "buyerorderdetail_to_contact";
    public static final String EVENT_SELLERORDERDETAIL_TO_CONTACT = "sellerorderdetail_to_contact";

    public static final String EVENT_HOME_TO_CHEF = "home_to_chef";
	public static final String EVENT_REVIEW_FORM = "review_form";
	public static final String EVENT_BUYERHP_TO_CONTACTLIST = "buyerhp_to_contactlist";
	public static final String EVENT_CHEFINFO_TO_CONTACTLIST = "chefinfo_to_contactlist";
	public static final String EVENT_FOODDETAIL_TO_CONTACTLIST = "fooddetail_to_contactlist";
	public static final String EVENT_MENU_TO_CONTACTLIST = "menu_to_contactlist";
	public static final String EVENT_HOME_TO_MENU = "home_to_menu";
	public static final String EVENT_HOME_TO_FAV = "home_to_fav";
	public static final String EVENT_OPENSTORE_INFO = "openstore_info";
	public static final String EVENT_OPENSTORE_ADDRESS = "openstore_address";
	public static final String EVENT_OPENSTORE_STORENAME = "openstore_storename";
	public static final String EVENT_OPENSTORE_SUCCESS = "openstore_success";
	public static final String EVENT_ADD_ADDRESS_INFO = "add_address_info";
	public static final String EVENT_ADD_ADDRESS_MAP = "add_address_map";
	public static final String EVENT_ADD_ADDRESS_SUC = "add_address_suc";

    public static final String EVENT_HOME_TO_CONTACTLIST = "home_to_contactlist";
    public static final String EVENT_CAT_TOP = "cat_top";
    public static final String EVENT_CAT_INDEX = "cat_index";
	

    /**
     * Copies each argument into the map under its key only when TextUtils.isEmpty reports it
     * non-null and non-empty, so an empty argument leaves its key out entirely instead of sending
     * an empty value. Keys always come from the constants above, and the result is a fresh map per
     * call.
     */
    private static HashMap<String, String> prepareData(String device, 
            String city, String sex, String hour, String cat, String album,String sort) {
        HashMap<String, String> result = new HashMap<String, String>();
        if(! TextUtils.isEmpty(device)) result.put(KEY_DEVICE, device);
        if(! TextUtils.isEmpty(city)) result.put(KEY_CITY, city);
        if(! TextUtils.isEmpty(sex)) result.put(KEY_SEX, sex);
        if(! TextUtils.isEmpty(cat)) result.put(KEY_CATEGORY, cat);
        if(! TextUtils.isEmpty(hour)) result.put(KEY_HOUR, hour);
        if(! TextUtils.isEmpty(album)) result.put(KEY_ALBUM, album);
        if(! TextUtils.isEmpty(sort)) result.put(KEY_SORT, sort);
        return result;
    }
    
    /**
     * Same skip-if-empty rule as prepareData, but it stores the three sort inputs under their own
     * keys (fliter, express, list) instead of hour, category, album and sort.
     */
    private static HashMap<String, String> prepareDataForSort(String device, 
            String city, String sex, String fliter, String express, String list) {
        HashMap<String, String> result = new HashMap<String, String>();
        if(! TextUtils.isEmpty(device)) result.put(KEY_DEVICE, device);
        if(! TextUtils.isEmpty(city)) result.put(KEY_CITY, city);
        if(! TextUtils.isEmpty(sex)) result.put(KEY_SEX, sex);
        if(! TextUtils.isEmpty(fliter)) result.put(KEY_SORT_FLITER, fliter);
        if(! TextUtils.isEmpty(express)) result.put(KEY_SORT_EXORESS, express);
        if(! TextUtils.isEmpty(list)) result.put(KEY_SORT_LIST, list);
        return result;
    }
    
    /**
     * Maps the account gender to a label: 0 gives "女", 1 gives "男", and null or any other number
     * gives "未知". A null gender has to be caught before the switch, because switching on a null
     * Integer unboxes it and throws a NullPointerException.
     */
    private static String getSexFromGender() {
        Integer gender = AccountService.getAccountService(null).getGender();
        if (gender != null) {
			switch (gender) {
			case 0:
				return "女";
			case 1:
				return "男";
			default:
				return "未知";
			}
		}
        return "未知";
    }

    /**
     * Reduces the located city name to one of six slugs by prefix, so "杭州市" becomes "hangzhou".
     * Any other name, and a null or empty one, becomes "othercity". The slug values the format
     * helpers and the city attribute can take are therefore limited to these seven.
     */
    private static String getCity() {
        String city = MSLocationService.getInstance(null).getCity();
        if(!TextUtils.isEmpty(city)){
            // startsWith lets suffixed forms such as "上海市" match as well as the bare name; checks
            // run in order and the first match wins.
            if(city.startsWith("杭州")) { 
                city = "hangzhou";
            } else if(city.startsWith("上海")) {
                city = "shanghai";
            } else if(city.startsWith("北京")) {
                city = "beijing";
            } else if(city.startsWith("深圳")) {
                city = "shenzhen";
            } else if(city.startsWith("广州")) {
                city = "guangzhou";
            } else if(city.startsWith("成都")) {
                city = "chengdu";
            } else {
                city = "othercity";
            }
            
        } else {
            city = "othercity";
        }
        return city;
    }
    
    /**
     * Builds a category- and city-specific id and attaches only the hour, leaving out device, city
     * and sex, because the city is already in the id.
     */
    public static void umengEventCategoryListFormat(String categoryId) {
        String city = getCity();
        // Date.getHours gives the hour of day from 0 to 23 in the device's default time zone;
        // concatenating with "" turns 9 into "9", not "09".
        String hour = "" + (new Date(System.currentTimeMillis())).getHours();
        // A null categoryId is formatted as the text "null", e.g. "cat_list_null_chengdu", rather
        // than being skipped.
        String eventId = String.format(EVENT_CAT_LIST_FORMAT, categoryId, city);
        // With every argument but hour null, the map ends up with a single entry, such as
        // {hour=14}.
        HashMap<String,String> map = prepareData(null,null,null, hour,null,null,null);
        new WriteTask(eventId, map).execute();
    }
    
    /**
     * Same steps as umengEventCategoryListFormat, but the id comes from the category-to-item
     * template.
     */
    public static void umengEventCategoryToItemFormat(String categoryId) {
        String city = getCity();
        String hour = "" + (new Date(System.currentTimeMillis())).getHours();
        String eventId = String.format(EVENT_CAT_TO_ITEM_FORMAT, categoryId, city);
        HashMap<String,String> map = prepareData(null,null,null, hour,null,null,null);
        new WriteTask(eventId, map).execute();
    }
    
    /**
     * Sends only the city-specific id, e.g. "home_list_othercity". Passing a null map makes
     * writeEvent use the onEvent overload that takes no attributes.
     */
    public static void umengEventHomeListFormat() {
        String city = getCity();
        String eventId = String.format(EVENT_HOME_LIST_FORMAT, city);
        new WriteTask(eventId, null).execute();
    }
    
    /**
     * Same as umengEventHomeListFormat, but with the home-to-item template.
     */
    public static void umengEventHomeToItemFormat() {
        String city = getCity();
        String eventId = String.format(EVENT_HOME_TO_ITEM_FORMAT, city);
        new WriteTask(eventId, null).execute();
    }
    
    /**
     * Common path for the fixed-id helpers: device is always "android", and city, sex and hour are
     * looked up on the calling thread before the task is queued. Only category, album and sort
     * vary by caller, and a null or empty value for any of them drops its key. For example, a
     * Shanghai user of gender 1 at 14:00 calling umengEventForCategory("cat_list", "7") sends
     * {device=android, city=shanghai, sex=男, hour=14, cat=7}.
     */
    private static void umengEventInternal(final String eventId,
            final String categoryId, final String album, final String sort) {
        HashMap<String,String> map = prepareData("android", getCity(), 
                getSexFromGender(), "" + (new Date(System.currentTimeMillis())).getHours(), categoryId, album,sort);
        new WriteTask(eventId, map).execute();
    }
    
    /**
     * Sends the given id with only the device, city, sex and hour attributes.
     */
    public static void umengEvent(final String eventId) {
        umengEventInternal(eventId, null, null, null);
    }
    
    /**
     * Adds the album value under the album key; a null or empty album leaves that key out.
     */
    public static void umengEventForAlumb(final String eventId, final String album) {
        umengEventInternal(eventId, null, album, null);
    }
    
    /**
     * Adds the category id under the cat key; the id is not put into the event name here, unlike
     * umengEventCategoryListFormat.
     */
    public static void umengEventForCategory(final String eventId, final String categoryId) {
        umengEventInternal(eventId, categoryId, null, null);
    }
    
    /**
     * Puts the value under the single sort key, unlike umengEventForCategorySort, which uses three
     * separate keys.
     */
    public static void umengEventForSort(final String eventId, final String sort) {
        umengEventInternal(eventId, null, null, sort);
    }
    
    /**
     * Bypasses umengEventInternal and builds its map with prepareDataForSort, so the map has no
     * hour entry; device, city and sex are set as in the other fixed-id helpers.
     */
    public static void umengEventForCategorySort(final String eventId, String fliter,String express, String list) {
        HashMap<String,String> map = prepareDataForSort("android", getCity(), 
                getSexFromGender(),fliter,express,list);
        new WriteTask(eventId, map).execute();
    }
    

    /**
     * Events with a null or empty id are dropped without any call. A null map takes the two-argument
     * onEvent, and any other map takes the one with the map, even an empty one. Only the home list and home-to-item helpers
     * pass null.
     */
    private static void writeEvent(String eventId, HashMap<String, String> data) {
        if(! TextUtils.isEmpty(eventId)) {
            if(data == null) {
                MobclickAgent.onEvent(DorsarexApp.sAppContext, eventId);
            } else {
                MobclickAgent.onEvent(DorsarexApp.sAppContext, eventId, data);
            }
            
        }
    }
    
    /**
     * Runs writeEvent off the caller's thread. Each instance carries one event and is created
     * fresh per call, because an AsyncTask can be executed only once.
     */
    private static class WriteTask extends AsyncTask<Void, Void, Void> {
        String eventId;
        HashMap<String, String> map;

        /**
         * Stores the map reference as given; the helpers build a new map per call and keep no
         * reference, so nothing else modifies it while the task waits to run.
         */
        public WriteTask(String eventId, HashMap<String, String> map) {
            this.eventId = eventId;
            this.map = map;
        }
        
        @Override
        protected Void doInBackground(Void... params) {
            writeEvent(eventId, map);
            return null;
        }
    }
    
}
