/*
 * Collects the app's screen navigation and small UI helpers as static methods. Most of them build
 * an explicit Intent, pack arguments under the KEY_INTENT_* constants or raw literal keys (often
 * as fastjson strings), and start the screen, usually after returning quietly when a required
 * argument is null or empty. Screens that report back are started with startActivityForResult and
 * the ACTIVITY_REQUEST_CODE_* or REQUEST_FOR_ADDRESS_EDIT codes. The backTo* methods pair
 * CLEAR_TOP with SINGLE_TOP so an existing instance in the task is reused. The rest covers
 * dialogs, toasts, unit conversion and device queries; two static listeners must be registered
 * before the password and limit dialogs can close on success.
 */
package com.dorsarex.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.easemob.chatuidemo.activity.ChatAllHistoryActivity;
import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.baseui.ToastTools;
import com.dorsarex.bizenum.ActivityTypeEnum;
import com.dorsarex.bizenum.HomeItemTypeEnumV_1;
import com.dorsarex.bizenum.PunishTypeEnum;
import com.dorsarex.bizenum.PushTypeEnum;
import com.dorsarex.bizenum.SearchTypeEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.im.IMSingleChatParams;
import com.dorsarex.im.IMUtils;
import com.dorsarex.model.Address;
import com.dorsarex.model.Category;
import com.dorsarex.model.CategoryBrowseInitInfo;
import com.dorsarex.model.ActivityModel.LimitIncreaseInfo;
import com.dorsarex.model.ChefModel.ChefIdentityStatus;
import com.dorsarex.model.ChefModel.PunishInfo;
import com.dorsarex.model.OrderModel.AuthToken;
import com.dorsarex.model.OrderModel.OrderActionInfo;
import com.dorsarex.model.OrderModel.OrderGoodsListInfo;
import com.dorsarex.model.OrderModel.PaymentInfo;
import com.dorsarex.model.OrderModel.ShareBonusInfo;
import com.dorsarex.model.OrderModel.UpdateOrderInfo;
import com.dorsarex.model.RegetInfo;
import com.dorsarex.model.homePageModel.GoodsPhotoInfo;
import com.dorsarex.model.homePageModel.HomeGoodsInfo;
import com.dorsarex.model.homePageModel.KeywordsInfo;
import com.dorsarex.model.lunch.CouponPromptTemp;
import com.dorsarex.model.lunch.evaluation.ShopLunchEvaInit;
import com.dorsarex.model.lunchMenuModel.LunchMenuListItemInfo;
import com.dorsarex.net.cookie.CookieMgr;
import com.dorsarex.service.AccountService;
import com.dorsarex.share.activity.ShareActivity;
import com.dorsarex.share.commons.ShareTemp;
import com.dorsarex.ui.MainActivity;
import com.dorsarex.ui.Order.ApplyOrderQuitRecordActivity;
import com.dorsarex.ui.Order.BuyerOrderActivity;
import com.dorsarex.ui.Order.BuyerOrderListActivity;
import com.dorsarex.ui.Order.BuyerRefundActivity;
import com.dorsarex.ui.Order.ChefOrderDetailActivity;
import com.dorsarex.ui.Order.ChefOrderListActivity;
import com.dorsarex.ui.Order.ComplaintReportActivity;
import com.dorsarex.ui.Order.CourierDeliveryActivity;
import com.dorsarex.ui.Order.DenyOrderActivity;
import com.dorsarex.ui.Order.EvaluationFoodActivity;
import com.dorsarex.ui.Order.EvaluationFoodSuccessActivity;
import com.dorsarex.ui.Order.OrderDetailActivity;
import com.dorsarex.ui.Order.PayOrderActivity;
import com.dorsarex.ui.Order.PaySubmitActivity;
import com.dorsarex.ui.Order.PhotoSlideActivity;
import com.dorsarex.ui.Order.PreparePaymentActivity;
import com.dorsarex.ui.Order.RevokeComplaintActivity;
import com.dorsarex.ui.Order.SellerRefundActivity;
import com.dorsarex.ui.account.RegSetPasswordActivity;
import com.dorsarex.ui.activities.TotalActivitiesListActivity;
import com.dorsarex.ui.authentication.ChefAuthenticationActivity;
import com.dorsarex.ui.common.ShippingAddressEditActivity;
import com.dorsarex.ui.chef.SortShowcaseActivity;
import com.dorsarex.ui.common.CouponPromptActivity;
import com.dorsarex.ui.common.MapActivity;
import com.dorsarex.ui.common.PopEvaActivity;
import com.dorsarex.ui.common.PopPushActivity;
import com.dorsarex.ui.common.PopShareBonusActivity;
import com.dorsarex.ui.common.SettingAddressActivity;
import com.dorsarex.ui.common.WebViewActivity;
import com.dorsarex.ui.custom.AboutChefActivity;
import com.dorsarex.ui.custom.AlbumListActivity;
import com.dorsarex.ui.custom.CategoryBrowseActivity;
import com.dorsarex.ui.custom.ChefMenuActivity;
import com.dorsarex.ui.custom.GoodsDetailActivity;
import com.dorsarex.ui.custom.ImageBrowseActivity;
import com.dorsarex.ui.custom.LunchMenuActivity;
import com.dorsarex.ui.custom.SearchActivity;
import com.dorsarex.ui.custom.WantEatActivity;
import com.dorsarex.ui.lunch.AboutLunchChefActivity;
import com.dorsarex.ui.lunch.EvaluationLunchActivity;
import com.dorsarex.ui.lunch.FoodPracticesActivity;
import com.dorsarex.ui.lunch.LunchEvaluationListActivity;
import com.dorsarex.ui.shop.GetShopCouponActivity;
import com.dorsarex.ui.shop.PopCertificationTipActivity;
import com.dorsarex.ui.shop.PopPenaltyNoticeActivity;
import com.dorsarex.ui.shop.ShopSupplySettingsNearByEnterActivity;

import java.lang.reflect.Field;
import java.net.URI;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 跳转Activity工具类
 */
public class ContextTools {
	/**
	 * Log tag passed to MsSdkLog by the certification, calling, intent-check and dialog-reflection
	 * helpers below.
	 */
	private static final String TAG = "ContextTools";

    /**
     * Gate for showDebugMessage, showSuccessMessage and showFailedMessage; it is private and set
     * only here, so those three always show their toast.
     */
    private static boolean sToastLog = true;

    //startActivityForResult请求码
    public static final int ACTIVITY_REQUEST_CODE_GOTO_REMAKE = 0;
    /**
     * Request codes for startActivityForResult: the starting Activity gets the same number back in
     * onActivityResult, which is how it tells returning screens apart. In this class 2 goes with
     * goToApplyRefundActivity, 3 with goToBuyerRefundActivity, 4 with goToChefRefundActivity, 6
     * with goToDenyOrderActivity and 7 with gotoCourierDelivery.
     */
    public static final int ACTIVITY_REQUEST_CODE_GOTO_CHANGE_AMOUNT = 1;
    public static final int ACTIVITY_REQUEST_CODE_GOTO_APPLYREFUND = 2;
    public static final int ACTIVITY_REQUEST_CODE_GOTO_BUYER_REFUND = 3;
    public static final int ACTIVITY_REQUEST_CODE_GOTO_CHEF_REFUND = 4;
    public static final int ACTIVITY_REQUEST_CODE_GOTO_LOGIN = 5;
    public static final int ACTIVITY_REQUEST_CODE_GOTO_DENY_ORDER = 6;
    public static final int ACTIVITY_REQUEST_CODE_GOTO_CHEF_DELIVERY = 7;

    //跳转买家订单详情的来源
    public static final int GOTO_BUYER_ORDER_DETAIL_FROM_BUYER_ORDER = 0;
    /**
     * Origins of a buyer order detail visit, passed as gotoActivityType to
     * goToBuyerOrderDetailActivity or backToOrderDetailActivity and stored under
     * KEY_INTENT_GOTO_BUYER_ORDER_DETAIL_ID so the detail screen can branch on where it came from.
     */
    public static final int GOTO_BUYER_ORDER_DETAIL_FROM_ORDER_SUBMIT = 1;
    public static final int GOTO_BUYER_ORDER_DETAIL_FROM_ORDER_LIST = 2;
    public static final int GOTO_BUYER_ORDER_DETAIL_FROM_MAIN_ACTIVITY = 3;
    public static final int GOTO_BUYER_ORDER_DETAIL_FROM_IM = 4;
    public static final int GOTO_BUYER_ORDER_DETAIL_FROM_PAY_ORDER = 5;

    //跳转商品详情的来源
    public static final int GOTO_GOODS_DETAIL_FROM_HOMEPAGE = 0;
    /**
     * Origins of a goods detail visit, passed as gotoGoodsDetailType to goToGoodsDetail and stored
     * under KEY_INTENT_GOTO_GOODS_DETAIL_ID.
     */
    public static final int GOTO_GOODS_DETAIL_FROM_CATEGORY_BROWSE = 1;
    public static final int GOTO_GOODS_DETAIL_FROM_WANT_EAT = 2;
    public static final int GOTO_GOODS_DETAIL_FROM_CHEF_MENU = 3;
    public static final int GOTO_GOODS_DETAIL_FROM_ORDER = 4;
    public static final int GOTO_GOODS_DETAIL_FROM_CHEF_GOODS_MANAGER = 5;
    public static final int GOTO_GOODS_DETAIL_FROM_BUYER_ORDER_DETAIL = 6;
    public static final int GOTO_GOODS_DETAIL_FROM_CHEF_ORDER_DETAIL = 7;
    public static final int GOTO_GOODS_DETAIL_FROM_ALUMB = 8;
    /**
     * Has the same value, 8, as GOTO_GOODS_DETAIL_FROM_ALUMB, so a receiver comparing the int sees
     * these two origins as one.
     */
    public static final int GOTO_GOODS_DETAIL_FROM_IM = 8;
    public static final int GOTO_GOODS_DETAIL_FROM_SEARCH = 9;
    public static final int GOTO_GOODS_DETAIL_FROM_H5 = 10;
    public static final int GOTO_GOODS_DETAIL_FROM_YYB = 11;

    //跳转登录的来源
    public static final int GOTO_LOGIN_FROM_LOGOUT = 0;
    /**
     * Login-origin numbering; like the other *_FROM_* groups it restarts at 0, so a value only has
     * meaning under the key the receiving screen reads it from.
     */
    public static final int GOTO_LOGIN_FROM_WELCOME = 1;
    public static final int GOTO_LOGIN_FROM_CHEF_MENU = 2;
    public static final int GOTO_LOGIN_FROM_WANT_EAT = 3;
    public static final int GOTO_LOGIN_FROM_CHEF_NOT_LOGIN_FRAGMENT = 4;
    public static final int GOTO_LOGIN_FROM_PROFILE_FRAGMENT = 5;
    public static final int GOTO_LOGIN_FROM_MAIN = 6;
    public static final int GOTO_LOGIN_FROM_RESET_PASSWORD = 7;
    public static final int GOTO_LOGIN_FROM_ABOUT_CHEF = 8;
    public static final int GOTO_LOGIN_FROM_GOODS_DETAIL = 9;
    public static final int GOTO_LOGIN_FROM_GUIDE_PAGER = 10;
    public static final int GOTO_LOGIN_FROM_WEBVIEW = 11;

    //跳转支付订单的来源
    public static final int GOTO_PAY_ORDER_FROM_BUYER_ORDER = 0;
    /**
     * Origins passed as payOrderFrom to goToPayOrderActivity, which stores one under
     * KEY_INTENT_GOTO_PAY_ORDER_ID only when it is non-null.
     */
    public static final int GOTO_PAY_ORDER_FROM_BUYER_ORDER_DETAIL = 1;
    public static final int GOTO_PAY_ORDER_FROM_BUYER_ORDER_LIST_FRAGMENT = 2;
    public static final int GOTO_PAY_ORDER_FROM_BUYER_ORDER_LIST_ACTIVITY = 3;

    public static final int GOTO_WEBVIEW_FROM_DISCOVERY = 1;

    //厨房跳转
    public static final String KEY_INTENT_SHOP_ID  = "key_intent_shop_id";

    /**
     * String-typed shop id key used by goToAboutLunchChef and goToLunchMenu, while
     * KEY_INTENT_SHOP_ID carries a long; a receiver must read each with the matching getter.
     */
    public static final String KEY_INTENT_SHOPS_ID = "key_intent_shops_id";

    //跳转商品
    public static final String KEY_INTENT_GOODS_ID = "key_intent_goods_id";

    /**
     * The literal differs from the constant's name, so receivers have to read through this
     * constant rather than a retyped string.
     */
    public static final String KEY_INTENT_ALUMB_ID = "key_intent_almub_id";

    public static final String KEY_INTENT_GOODS_ID_LIST = "key_intent_goods_id_list";

    //跳转类目
    public static final String KEY_INTENT_CATEGORY_ID = "key_intent_category_id";
    public static final String KEY_INTENT_CATEGORY_NAME = "key_intent_category_name";
    public static final String KEY_INTENT_COUPONINFO_LIST = "key_intent_couponinfo_list";
    public static final String KEY_INTENT_COUPONINFO_LIST_POSITION = "key_intent_couponinfo_list_position";
    public static final String KEY_INTENT_COUPONINFO_ITEM = "key_intent_couponinfo_list_item";
    public static final String KEY_INTENT_SCHEDULE_DATE_LIST = "key_intent_schedule_date_list";
    public static final String KEY_INTENT_SCHEDULE_DATE_LIST_POSITION = "key_intent_schedule_date_list_position";
    public static final String KEY_INTENT_SCHEDULE_TIME_LIST_POSITION = "key_intent_schedule_time_list_position";
    public static final String KEY_INTENT_SCHEDULE_TIME_ITEM = "key_intent_schedule_time_item";

    //跳转搜索
    public static final String KEY_INTENT_TYPE_SEARCH = "key_intent_type_search";
    //跳转搜索
    public static final String KEY_INTENT_SEARCH_KEYWORD = "key_intent_search_keyword";

    //跳转分类搜索
    public static final String KEY_INTENT_TYPE_ITEM = "key_intent_type_item";

    //跳转商品详情
    public static final String KEY_INTENT_GOTO_GOODS_DETAIL_ID = "key_intent_goto_goods_detail_id";

    //跳转登录
    public static final String KEY_INTENT_GOTO_LOGIN_ID = "key_intent_goto_login_id";

    //跳转登录是否是登录状态
    public static final String KEY_INTENT_GOTO_LOGIN_ISLOGIN_ID = "key_intent_goto_login_islogin_id";

    public static final String KEY_INTENT_GUIDE_PAGER = "key_intent_guide_pager";

    //跳转提交订单
    public static final String KEY_INTENT_GOTO_SUBMIT_ORDER_OBJ_ID = "key_intent_goto_submit_order_obj_id";
    public static final String KEY_INTENT_GOTO_SELECT_ADDRESS_GOODS_ID_LIST = "key_intent_select_address_goods_id_list";
    public static final String KEY_INTENT_LOGISTICS_GOODS_ID = "key_intent_logistics_goods_id";
    public static final String KEY_INTENT_LOGISTICS_TYPE = "key_intent_logistics_type";
    public static final String KEY_INTENT_LOGISTICS_ID = "key_intent_logistics_id";
    public static final String KEY_INTENT_LOGISTICS_INFO = "key_intent_logistics_info_id";
    public static final String KEY_INTENT_LOGISTICS_TYPE_ID = "key_intent_logistics_type_id";
    public static final String KEY_INTENT_PHONE_NUMBER_ID = "key_intent_phone_number_id";
    public static final String KEY_INTENT_ADDRESS_ID = "key_intent_address_id";
    public static final String KEY_INTENT_MAP = "key_intent_map";
    public static final String KEY_INTENT_GOTO_SUBMIT_ORDER_COUPON_ID = "key_intent_goto_submit_order_coupon_id";
    public static final String KEY_INTENT_GOTO_SUBMIT_ORDER_DATA_ID = "key_intent_goto_submit_order_goods_data_id";
    /**
     * Its literal is "key_intent_data_type"; goToBuyerOrder stores its type argument under it, and
     * that argument may be null.
     */
    public static final String KEY_INTENT_LUNCH_DATA = "key_intent_data_type";

    //跳转支付流程
    public static final String KEY_INTENT_GOTO_PAYMENT_ID = "key_intent_goto_payment_id";
    public static final String KEY_INTENT_GOTO_PAY_ORDER_ID = "key_intent_goto_pay_order_id";

    public static final String KEY_INTENT_IMAGE_URL = "key_intent_image_url";

    //跳转订单详情
    public static final String KEY_ORDER_REQUEST_DATA = "key_order_request_data";
    public static final String KEY_INTENT_GOTO_BUYER_ORDER_DETAIL_ID = "key_intent_goto_buyer_order_detail_id";
    public static final String KEY_INTENT_FROM_ORDER_ID = "key_intent_from_order_id";
    public static final String KEY_INTENT_GOTO_EVA_GOODS_ORDER_FROM_DETAIL_ID = "key_intent_goto_eva_goods_order_from_detail_id";

    //跳转订单详情
    public static final String KEY_INTENT_ORDER_ID = "key_intent_order_id";
    public static final String KEY_INTENT_ORDER_AMOUNT = "key_intent_order_amount";

    //跳转订单列表
    public static final String KEY_INTENT_ORDER_FLOWS_STATUS_ID = "key_intent_order_list_type_id";
    /**
     * Boolean set by backToBuyerOrderListActivity next to the list type, which goes under
     * KEY_INTENT_ORDER_FLOWS_STATUS_ID, a key whose literal reads "key_intent_order_list_type_id".
     */
    public static final String KEY_INTENT_ORDER_EVA_SUCCESS = "key_intent_order_eva_success";

    public static final String KEY_INTENT_FROM_CATEGORY = "key_intent_from_category";

    //用户订单详情
    public static final String KEY_INTENT_ORDER_DETAIL_USER_TYPE = "key_intent_order_detail_user_type";

    /**
     * Carries the order status as a String in the two refund helpers, unlike the numeric extras
     * around it.
     */
    public static final String KEY_INTENT_ORDER_STATUS_ID = "key_intent_order_status_id";
    //跳转退款
    public static final String KEY_INTENT_COMPLAINT_ID = "key_intent_complaint_id";
    /**
     * Product-line integer shared by the buyer order, pay submit, pay order and complaint helpers.
     */
    public static final String KEY_INTENT_PRODUCT_BIZ = "key_intent_product_biz";
    public static final String KEY_INTENT_RID = "key_intent_rid";
    //跳转支付
    public static final String KEY_PAY_CHANNEL_LIST_ID = "key_pay_channel_list_id";
    public static final String KEY_ORDER_GOODS_LIST_INFO = "key_order_goods_list_info_id";
    /**
     * Boolean flag put by goToPayOrderActivity.
     */
    public static final String KEY_HAS_ACTIVITY_GOODS = "key_has_activity_goods_id";

    //跳转支付
    public static final String KEY_PAYABLE_AMOUNT_ID = "key_payable_amount_id";

    public static final String KEY_INTENT_POP_SHARE_BONUS_ID = "key_intent_pop_share_bonus_id";

    //弹窗推送
    public static final String KEY_INTENT_H5_URL = "key_intent_h5_url";
    /**
     * Name, version, method and params of a server call, filled from RegetInfo only in the
     * PUSH_TYPE_POP_SERVER branch of goToPop.
     */
    public static final String KEY_INTENT_API_NAME = "key_intent_api_name";
    public static final String KEY_INTENT_API_VERSION = "key_intent_api_version";
    public static final String KEY_INTENT_API_METHOD = "key_intent_method";
    public static final String KEY_INTENT_API_PARAMS = "key_intent_params";

    //分享信息
    public static final String KEY_INTENT_SHARE_TEMP = "key_intent_share_temp";

    public static final String KEY_INTENT_SELECT_TAB_INDEX = "key_intent_select_tab_index";

    public static final String KEY_INTENT_POP_PUSH_TYPE = "key_intent_pop_push_type";
    /**
     * Holds evaInfo as a fastjson string in the PUSH_TYPE_POP_EVA branch of goToPop.
     */
    public static final String KEY_INTENT_POP_EVA_ID = "key_intent_pop_eva_id";

    //activity
    public static final String KEY_INTENT_ACTIVITY_ENUM_TYPE = "key_intent_activity_enum_type";
    public static final String KEY_INTENT_ACTIVITY_HOST_ENUM_TYPE = "key_intent_activity_host_enum_type";
    public static final String KEY_INTENT_ACTIVITY_ID = "key_intent_activity_id";
    public static final String KEY_INTENT_ACTIVITY_DEFINITION_OBJ_TYPE = "key_intent_activity_definition_obj_type";
    public static final String KEY_INTENT_ACTIVITY_LOGISTICS_OBJ_TYPE = "key_intent_activity_logistics_obj_type";
    public static final String KEY_INTENT_GOODS_ACTIVITY_OBJ_TYPE = "key_intent_goods_activity_obj_type";

    public static final String KEY_INTENT_GOODS_OBJ_TYPE = "key_intent_goods_obj_type";
    /**
     * Sort type for goToCategoryBrowseBySort; plain goToCategoryBrowse never puts it, so receivers
     * need a default.
     */
    public static final String KEY_INTENT_SORT_TYPE = "key_intent_sort_type";
    public static final String KEY_INTENT_REMARK_TEXT = "key_intent_remark_text";
    public static final String KEY_INTENT_REMARK_HOT_WORKS = "key_intent_remark_hotwords";

    //跳转处罚
    public static final String KEY_INTENT_PUNISH_INFO = "key_intent_punish_info";
    /**
     * The punish info goes in as JSON and the punish type as the shopPullBlackType integer, both
     * set by gotoPenaltyNoticeActivity.
     */
    public static final String KEY_INTENT_PUNISH_TYPE = "key_intent_punish_type";

    public static final String KEY_GOTO_CHEF_MENU_FROM_GOODS_DETAIL = "key_goto_chef_menu_from_goods_detail";

    /**
     * Generic payload key; goToCouponPromptActivity and openFoodPractices both put a fastjson
     * string here, each read by its own screen.
     */
    public static final String KEY_INTENT_DATA = "key_intent_data";

    //优惠券
    public static final String KEY_INTENT_COUPON_ID = "key_intent_coupon_id";

    //订单物流
    public static final String KEY_GOTO_COURIER_DELIVERY_ACTION_ID = "key_goto_courier_delivery_action_id";

    public static final String KEY_INTENT_PUSH_IMG = "key_intent_push_img";

    /**
     * Skips the toast only when the context is an Activity that is finishing; null and
     * non-Activity contexts pass the check, so ToastTools is still called for them. The type
     * integer goes to ToastTools unchanged; callers here pass 0, 1 and 2.
     */
    public static void showToastMessage(Context context, int type, String message){
        if(!ContextTools.isActivityFinish(context))
            ToastTools.showToast(context, type, message);
    }

    /**
     * Returns null instead of a dialog when the Activity is finishing, so callers must allow for
     * null; dismissLoading accepts it.
     */
    public static Dialog showLoading(Context context, String message){
        return isActivityFinish(context) ? null : ToastTools.showLoading(context, message);
    }

    /**
     * Toasts through the application context, so it works from places that hold no Activity.
     */
    public static void showDebugMessage(String message){
        if(sToastLog)
            Toast.makeText(DorsarexApp.sAppContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Behaves the same as showDebugMessage and showFailedMessage; the three differ only in name.
     */
    public static void showSuccessMessage(String message){
        if(sToastLog)
            Toast.makeText(DorsarexApp.sAppContext, message, Toast.LENGTH_SHORT).show();
    }

    public static void showFailedMessage(String message){
        if(sToastLog)
            Toast.makeText(DorsarexApp.sAppContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 跳转厨房详情
     * @param context
     * @param shopId 厨房ID
     */
    public static void goToAboutChef(Context context, Long shopId){
        // A null shop id returns before any Intent is built; the id goes into the Bundle as a
        // primitive long, so it is unboxed here.
        if(context==null || shopId==null)
            return;
        Intent intent = new Intent(context, AboutChefActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_INTENT_SHOP_ID, shopId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 跳转厨房详情(午餐)
     * @param context
     * @param shopId 厨房ID
     */
    public static void goToAboutLunchChef(Context context, String shopId){
        // Lunch variant: the shop id is a String under KEY_INTENT_SHOPS_ID, not a long under
        // KEY_INTENT_SHOP_ID.
        if(context==null || shopId==null)
            return;
        Intent intent = new Intent(context, AboutLunchChefActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_INTENT_SHOPS_ID, shopId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 跳转菜单列表
     * @param context
     * @param shopId 厨房ID
     */
    public static void goToChefMenu(Context context, Long shopId, Long goodsId, boolean isFastBuy){
        // goodsId is optional and only added when present; "is_fast_buy" is a raw literal key,
        // also written by backToChefMenu with the same arguments.
        if(context==null || shopId==null)
            return;
        Intent intent = new Intent(context, ChefMenuActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_INTENT_SHOP_ID, shopId);
        if(goodsId != null)
            bundle.putLong(KEY_INTENT_GOODS_ID, goodsId);
        bundle.putBoolean("is_fast_buy", isFastBuy);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 跳转菜单列表(午餐)
     * @param context
     * @param shopId 厨房ID
     */
    public static void goToLunchMenu(Context context, String shopId, Long goodsId){
        // Same shape as goToChefMenu but with a String shop id and no fast-buy flag.
        if(context==null || shopId==null)
            return;
        Intent intent = new Intent(context, LunchMenuActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_INTENT_SHOPS_ID, shopId);
        if(goodsId != null)
            bundle.putLong(KEY_INTENT_GOODS_ID, goodsId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 跳转评论列表(午餐)
     * @param context
     * @param shopId 厨房ID
     */
    public static void gotoLunchEvaActivity(Context context, Long shopId){
        // Lunch evaluations use the long shop id key, unlike the other lunch helpers, which use
        // the String one.
        if(context==null || shopId==null)
            return;
        Intent intent = new Intent(context, LunchEvaluationListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_INTENT_SHOP_ID, shopId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void goToWantEat(Context context){
        if(context==null)
            return;
        Intent intent = new Intent(context, WantEatActivity.class);
        context.startActivity(intent);
    }

    /**
     *
     * @param context
     * @param goodsId 商品ID
     */
    public static void goToGoodsDetail(Context context, Long goodsId, int gotoGoodsDetailType){
        // Delegates with a null category, so no KEY_INTENT_CATEGORY_ID is put.
        ContextTools.goToGoodsDetail(context, goodsId, gotoGoodsDetailType, null);
    }

    public static void goToGoodsDetail(Context context, Long goodsId, int gotoGoodsDetailType, Long categoryId){
        // Goods id and source type are always put; the category id only when given, so the
        // receiver must treat its absence as having no category.
        if(context==null || goodsId==null)
            return;
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_INTENT_GOODS_ID, goodsId);
        if(categoryId != null){
            bundle.putLong(KEY_INTENT_CATEGORY_ID, categoryId);
        }
        bundle.putInt(KEY_INTENT_GOTO_GOODS_DETAIL_ID, gotoGoodsDetailType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void goToCategoryBrowse(Context context, CategoryBrowseInitInfo gotoCategoryBrowse){
        // The browse parameters travel as a fastjson string under the raw key "data"; the Bundle
        // added afterwards is empty and adds no extras.
        if(context==null || gotoCategoryBrowse==null)
            return;
        Intent intent = new Intent(context, CategoryBrowseActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("data", JSON.toJSONString(gotoCategoryBrowse));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void goToCategoryBrowseBySort(Context context, CategoryBrowseInitInfo gotoCategoryBrowse,Integer sortType){
        if(context==null || gotoCategoryBrowse==null)
            return;
        // As goToCategoryBrowse, plus sortType under KEY_INTENT_SORT_TYPE; a null sortType is
        // still put.
        Intent intent = new Intent(context, CategoryBrowseActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("data", JSON.toJSONString(gotoCategoryBrowse));
        intent.putExtra(KEY_INTENT_SORT_TYPE, sortType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void goToBuyerOrder(Context context, Long shopId, Integer productBiz, Integer type){
        // context, shopId and productBiz must all be non-null; type is put as-is under
        // KEY_INTENT_LUNCH_DATA.
        if(context==null || shopId==null || productBiz==null)
            return;
        Intent intent = new Intent(context, BuyerOrderActivity.class);
        intent.putExtra(KEY_INTENT_SHOP_ID, shopId);
        intent.putExtra(KEY_INTENT_PRODUCT_BIZ, productBiz);
        intent.putExtra(KEY_INTENT_LUNCH_DATA, type);
        context.startActivity(intent);
    }

    public static void goToPaySubmit(Context context, Long shopId, OrderGoodsListInfo objType, Integer productBiz, CouponPromptTemp couponPromptTemp){
        // Only context and shopId are checked; the goods list and coupon prompt are each
        // serialized with fastjson, so the receiver parses them back from strings.
        if(context==null || shopId==null)
            return;
        Intent intent = new Intent(context, PaySubmitActivity.class);
        intent.putExtra(KEY_INTENT_SHOP_ID, shopId);
        intent.putExtra(KEY_INTENT_GOTO_SUBMIT_ORDER_OBJ_ID, JSON.toJSONString(objType));
        intent.putExtra(KEY_INTENT_PRODUCT_BIZ, productBiz);
        intent.putExtra(KEY_INTENT_GOTO_SUBMIT_ORDER_COUPON_ID, JSON.toJSONString(couponPromptTemp));
        context.startActivity(intent);
    }

    public static void goToPreparePaymentActivity(Context context, PaymentInfo info) {
        // PaymentInfo crosses as JSON under KEY_INTENT_GOTO_PAYMENT_ID.
        if(context==null || info==null)
            return;
        Intent intent = new Intent(context, PreparePaymentActivity.class);
        intent.putExtra(KEY_INTENT_GOTO_PAYMENT_ID, JSON.toJSONString(info));
        context.startActivity(intent);
    }

    public static void goToShippingAddressEditActivity(Context context) {
        if(context==null)
            return;
        Intent intent = new Intent(context, ShippingAddressEditActivity.class);
        context.startActivity(intent);
    }

    public static void goToPayOrderActivity(Context context, OrderGoodsListInfo goodsListInfo, boolean hasActivityGoods, Integer productBiz, Integer payOrderFrom){
        if(context==null || goodsListInfo==null || productBiz==null)
            return;
        Intent intent = new Intent(context, PayOrderActivity.class);
        intent.putExtra(KEY_ORDER_GOODS_LIST_INFO, JSON.toJSONString(goodsListInfo));
        intent.putExtra(KEY_HAS_ACTIVITY_GOODS, hasActivityGoods);
        intent.putExtra(KEY_INTENT_PRODUCT_BIZ, productBiz);
        // The origin is optional; without it the pay order screen finds no
        // KEY_INTENT_GOTO_PAY_ORDER_ID extra.
        if(payOrderFrom != null)
            intent.putExtra(KEY_INTENT_GOTO_PAY_ORDER_ID, payOrderFrom);
        context.startActivity(intent);
    }

    public static void goToBuyerOrderListActivity(Context context, Integer orderListTypeId){
        if(context==null || orderListTypeId==null)
            return;
        Intent intent = new Intent(context, BuyerOrderListActivity.class);
        intent.putExtra(KEY_INTENT_ORDER_FLOWS_STATUS_ID, orderListTypeId);
        context.startActivity(intent);
    }

    public static void backToBuyerOrderListActivity(Context context, Integer orderListTypeId, boolean evaSuccess){
        if(context==null)
            return;
        // Unlike goToBuyerOrderListActivity, a null list type is not rejected here.
        Intent intent = new Intent(context, BuyerOrderListActivity.class);
        intent.putExtra(KEY_INTENT_ORDER_FLOWS_STATUS_ID, orderListTypeId);
        intent.putExtra(KEY_INTENT_ORDER_EVA_SUCCESS, evaSuccess);
        // setFlags replaces any earlier flags and addFlags then ORs in SINGLE_TOP; together they
        // make Android finish the activities above an existing BuyerOrderListActivity and hand it
        // this Intent through onNewIntent instead of recreating it. The other backTo* helpers rely
        // on the same pair.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void goToBuyerOrderDetailActivity(Context context, String orderId, int gotoActivityType){
        // TextUtils.isEmpty rejects both a null and a "" order id.
        if(context==null || TextUtils.isEmpty(orderId))
            return;
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(KEY_INTENT_GOTO_BUYER_ORDER_DETAIL_ID, gotoActivityType);
        intent.putExtra(KEY_INTENT_ORDER_ID, orderId);
        context.startActivity(intent);
    }


    public static void goToChefOrderDetailActivity(Context context, String orderId, Integer orderListTypeId){
        if(context==null || TextUtils.isEmpty(orderId) || orderListTypeId==null)
            return;
        Intent intent = new Intent(context, ChefOrderDetailActivity.class);
        intent.putExtra(KEY_INTENT_ORDER_ID, orderId);
        intent.putExtra(KEY_INTENT_ORDER_FLOWS_STATUS_ID, orderListTypeId);
        // User type 1 marks the chef side; backToOrderDetailActivity puts 0 for the buyer.
        intent.putExtra(KEY_INTENT_ORDER_DETAIL_USER_TYPE, 1);
        context.startActivity(intent);
    }

    public static void backToChefOrderListActivity(Context context){
        if(context==null)
            return;
        // No list type is put; an existing ChefOrderListActivity is brought back through
        // onNewIntent, as described for backToBuyerOrderListActivity.
        Intent intent = new Intent(context, ChefOrderListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void goToChefOrderListActivity(Context context, Integer orderListTypeId){
        if(context==null || orderListTypeId==null)
            return;
        Intent intent = new Intent(context, ChefOrderListActivity.class);
        intent.putExtra(KEY_INTENT_ORDER_FLOWS_STATUS_ID, orderListTypeId);
        context.startActivity(intent);
    }

    public static void backToOrderDetailActivity(Context context, String orderId, int gotoActivityType){
        if(context==null)
            return;
        // The order id is not checked here, so a null or empty id is forwarded as given.
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(KEY_INTENT_ORDER_ID, orderId);
        intent.putExtra(KEY_INTENT_ORDER_DETAIL_USER_TYPE, 0); //用户类型:0为买家,1为厨房
        intent.putExtra(KEY_INTENT_GOTO_BUYER_ORDER_DETAIL_ID, gotoActivityType);
        context.startActivity(intent);
    }

    public static void backToChefOrderDetailActivity(Context context){
        if(context==null)
            return;
        // No order id is put, so this leans on an existing ChefOrderDetailActivity in the task
        // that CLEAR_TOP can bring forward.
        Intent intent = new Intent(context, ChefOrderDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(KEY_INTENT_ORDER_DETAIL_USER_TYPE, 1);   //用户类型:0为买家,1为厨房
        context.startActivity(intent);
    }

    /**
     * Static flag written by goToChefRefundActivity just before it starts SellerRefundActivity; it
     * is shared process-wide, so it holds the latest call's value until the next call overwrites
     * it.
     */
    public static boolean sIsGoToChefRefundFromDetail = false;

    public static void goToBuyerRefundActivity(Activity activity, String orderId, Integer logisticsType, String orderStatusId){
        // All four arguments are required; the result comes back to activity with code 3
        // (ACTIVITY_REQUEST_CODE_GOTO_BUYER_REFUND).
        if(activity==null || TextUtils.isEmpty(orderId) || logisticsType==null || orderStatusId==null)
            return;
        Intent intent = new Intent(activity, BuyerRefundActivity.class);
        intent.putExtra(KEY_INTENT_ORDER_ID, orderId);
        intent.putExtra(KEY_INTENT_LOGISTICS_TYPE_ID, logisticsType);
        intent.putExtra(KEY_INTENT_ORDER_STATUS_ID, orderStatusId);
        activity.startActivityForResult(intent, ACTIVITY_REQUEST_CODE_GOTO_BUYER_REFUND);
    }

    /**
     *
     * @param activity
     * @param orderId
     * @param isFromDetail 是否从订单详情页进入
     */
    public static void goToChefRefundActivity(Activity activity, String orderId, Integer logisticsType, String orderStatusId, boolean isFromDetail){
        if(activity==null || TextUtils.isEmpty(orderId) || logisticsType==null || orderStatusId==null)
            return;
        Intent intent = new Intent(activity, SellerRefundActivity.class);
        intent.putExtra(KEY_INTENT_ORDER_ID, orderId);
        intent.putExtra(KEY_INTENT_LOGISTICS_TYPE_ID, logisticsType);
        intent.putExtra(KEY_INTENT_ORDER_STATUS_ID, orderStatusId);
        // Set before the start call, so the value is already in place when the new screen can read
        // it.
        sIsGoToChefRefundFromDetail = isFromDetail;
        activity.startActivityForResult(intent, ACTIVITY_REQUEST_CODE_GOTO_CHEF_REFUND);
    }

    public static void goToDenyOrderActivity(Activity activity, String orderId){
        if(activity==null || TextUtils.isEmpty(orderId))
            return;
        Intent intent = new Intent(activity, DenyOrderActivity.class);
        intent.putExtra(KEY_INTENT_ORDER_ID, orderId);
        activity.startActivityForResult(intent, ACTIVITY_REQUEST_CODE_GOTO_DENY_ORDER);
    }

    public static void goToComplaintReportActivity(Activity activity, String orderId, Integer productBiz, int requestCode){
        if(activity==null || TextUtils.isEmpty(orderId))
            return;
        Intent intent = new Intent(activity, ComplaintReportActivity.class);
        intent.putExtra(KEY_INTENT_ORDER_ID, orderId);
        intent.putExtra(KEY_INTENT_PRODUCT_BIZ, productBiz);
        // The caller picks the request code, so it must choose one its own onActivityResult
        // recognises.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void goToRevokeComplaintActivity(Activity activity, Long complaintId, Integer productBiz, int requestCode){
        // The complaint id is a long; productBiz may be null and is still put.
        if(activity==null || complaintId==null)
            return;
        Intent intent = new Intent(activity, RevokeComplaintActivity.class);
        intent.putExtra(KEY_INTENT_COMPLAINT_ID, complaintId);
        intent.putExtra(KEY_INTENT_PRODUCT_BIZ, productBiz);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void goToMapActivity(Context context, Address address){
        if(context==null || address==null)
            return;
        Intent intent = new Intent(context, MapActivity.class);
        // The address passes as a JSON string rather than as a Parcelable.
        intent.putExtra(KEY_INTENT_ADDRESS_ID, JSON.toJSONString(address));
        context.startActivity(intent);
    }

    public static void goToShareActivity(Context context, ShareTemp shareObj){
        if(context==null || shareObj==null)
            return;
        // A new ShareTemp receives six fields copied from the argument, so only those six are
        // serialized into "shareData"; anything else the caller set is left out.
        ShareTemp tempObj = new ShareTemp();
        tempObj.content = shareObj.content;
        tempObj.inBottom = shareObj.inBottom;
        tempObj.promptInfo = shareObj.promptInfo;
        //分享
        tempObj.imageUrl = shareObj.imageUrl;
        tempObj.shareTitle = shareObj.shareTitle;
        tempObj.shareUrl = shareObj.shareUrl;

        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("shareData", JSON.toJSONString(tempObj));
        // After startActivity, the cast to Activity lets overridePendingTransition apply the zoom
        // animation; the context must therefore be an Activity or the cast throws
        // ClassCastException.
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.activity_zoomin, R.anim.activity_zoomout);
    }

    public static void goToWXShareActivity(Context context, ShareTemp shareObj){
        if(context==null || shareObj==null)
            return;
        // Same copy as goToShareActivity; the extra "isOnlyWX" flag is the only difference.
        ShareTemp tempObj = new ShareTemp();
        tempObj.content = shareObj.content;
        tempObj.inBottom = shareObj.inBottom;
        tempObj.promptInfo = shareObj.promptInfo;
        //分享
        tempObj.imageUrl = shareObj.imageUrl;
        tempObj.shareTitle = shareObj.shareTitle;
        tempObj.shareUrl = shareObj.shareUrl;

        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("shareData", JSON.toJSONString(tempObj));
        intent.putExtra("isOnlyWX", true);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.activity_zoomin, R.anim.activity_zoomout);
    }

    public static void goToCouponPromptActivity(final Context context, final CouponPromptTemp couponItem){
        if(context==null || couponItem==null)
            return;
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, normally the main thread; the Runnable runs 200 ms later with the captured context
        // and item.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Rebuilds the item from title, content, tips and isFromRegSuccess, so only those
                // four reach the prompt screen.
                CouponPromptTemp shareItem = new CouponPromptTemp(couponItem.title, couponItem.content, couponItem.tips, couponItem.isFromRegSuccess);
                Intent intent = new Intent(context, CouponPromptActivity.class);
                intent.putExtra(KEY_INTENT_DATA, JSON.toJSONString(shareItem));
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.activity_zoomin, R.anim.activity_zoomout);
            }
        }, 200);
    }

    public static void backToMainActivity(Context context){
        if(context==null)
            return;
        // Returns to the existing MainActivity, finishing everything above it.
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void backToMainActivityByHomeTab(Context context, int selectTabIndex){
        if(context==null)
            return;
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // When MainActivity is reused, this tab index reaches it through onNewIntent rather than
        // onCreate.
        intent.putExtra(KEY_INTENT_SELECT_TAB_INDEX, selectTabIndex);
        context.startActivity(intent);
    }

    /**
     * 清楚了由ChefMenuActivity引起的栈上的其他Activity,刷新ChefMenuActivity
     * @param context
     */
    public static void backToChefMenu(Context context){
        if(context==null)
            return;
        // No shop id is put; it relies on a ChefMenuActivity already sitting in the task to be
        // brought forward.
        Intent intent = new Intent(context, ChefMenuActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 清楚了由LunchMenuActivity引起的栈上的其他Activity,刷新LunchMenuActivity
     * @param context
     */
    public static void backToLunchMenu(Context context){
        if(context==null)
            return;
        // Same as backToChefMenu for LunchMenuActivity, again with no extras.
        Intent intent = new Intent(context, LunchMenuActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 清楚了由ChefMenuActivity引起的栈上的其他Activity,刷新ChefMenuActivity
     * @param context
     * @param shopId 厨房ID
     */
    public static void backToChefMenu(Context context, Long shopId, Long goodsId, boolean isFastBuy){
        if(context==null || shopId==null)
            return;
        // Reuses an existing ChefMenuActivity as the other backTo* helpers do, but also hands it
        // the shop, optional goods and fast-buy values through onNewIntent, with the keys
        // goToChefMenu uses.
        Intent intent = new Intent(context, ChefMenuActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_INTENT_SHOP_ID, shopId);
        if(goodsId != null)
            bundle.putLong(KEY_INTENT_GOODS_ID, goodsId);
        bundle.putBoolean("is_fast_buy", isFastBuy);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void gotoCourierDelivery(Activity activity, String orderId, OrderActionInfo actionObj){
        // The action info crosses as JSON; the result returns with code 7
        // (ACTIVITY_REQUEST_CODE_GOTO_CHEF_DELIVERY).
        if(activity==null || TextUtils.isEmpty(orderId) || actionObj==null)
            return;
        Intent intent = new Intent(activity, CourierDeliveryActivity.class);
        intent.putExtra(KEY_INTENT_ORDER_ID, orderId);
        intent.putExtra(KEY_GOTO_COURIER_DELIVERY_ACTION_ID, JSON.toJSONString(actionObj));
        activity.startActivityForResult(intent, ACTIVITY_REQUEST_CODE_GOTO_CHEF_DELIVERY);
    }

    public static void goToSortShowcaseActivity(Context context){
        if(context==null)
            return;
        Intent intent = new Intent(context, SortShowcaseActivity.class);
        context.startActivity(intent);
    }

    public static void goToEvaluationFoodActivity(Context context, Long shopId, String orderId, Integer logisticsType, boolean isFromDetail){
        // logisticsType is not checked and may be put as null; isFromDetail goes under
        // KEY_INTENT_GOTO_EVA_GOODS_ORDER_FROM_DETAIL_ID.
        if(context==null || shopId==null || TextUtils.isEmpty(orderId))
            return;
        Intent intent = new Intent(context, EvaluationFoodActivity.class);
        intent.putExtra(KEY_INTENT_SHOP_ID, shopId);
        intent.putExtra(KEY_INTENT_ORDER_ID, orderId);
        intent.putExtra(KEY_INTENT_LOGISTICS_TYPE, logisticsType);
        intent.putExtra(KEY_INTENT_GOTO_EVA_GOODS_ORDER_FROM_DETAIL_ID, isFromDetail);
        context.startActivity(intent);
    }

    public static void goToEvaluationLunchActivity(Context context, Long shopId, String orderId){
        if(context==null || shopId==null || TextUtils.isEmpty(orderId))
            return;
        Intent intent = new Intent(context, EvaluationLunchActivity.class);
        intent.putExtra(KEY_INTENT_SHOP_ID, shopId);
        intent.putExtra(KEY_INTENT_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    public static void goToApplyRefundActivity(Activity activity, String orderId){
        if(activity==null || TextUtils.isEmpty(orderId))
            return;
        // Opens ApplyOrderQuitRecordActivity with code 2 (ACTIVITY_REQUEST_CODE_GOTO_APPLYREFUND).
        Intent intent = new Intent(activity, ApplyOrderQuitRecordActivity.class);
        intent.putExtra(KEY_INTENT_ORDER_ID, orderId);
        activity.startActivityForResult(intent, ACTIVITY_REQUEST_CODE_GOTO_APPLYREFUND);
    }

    /**
     *
     * @param context
     * @param searchType 搜索类型
     */
    public static void goToSearch(Context context, SearchTypeEnum searchType, KeywordsInfo keywordInfo, Integer itemType, boolean isFromCategory, boolean hasLunch){
        // Only searchType is required; it is stored as its getValue() integer, while the keyword
        // object goes in as JSON and the item type only when given.
        if(context==null || searchType==null)
            return;
        Intent intent = new Intent(context, SearchActivity.class);
        if(keywordInfo != null){
            intent.putExtra(KEY_INTENT_SEARCH_KEYWORD, JSON.toJSONString(keywordInfo));
        }
        if(itemType != null){
            intent.putExtra(KEY_INTENT_TYPE_ITEM, itemType);
        }
        intent.putExtra(KEY_INTENT_TYPE_SEARCH, searchType.getValue());
        intent.putExtra(KEY_INTENT_FROM_CATEGORY, isFromCategory);
        // "has_lunch" is a raw literal key, not a KEY_INTENT_* constant.
        intent.putExtra("has_lunch",hasLunch);
        context.startActivity(intent);
    }

    public static void goToPop(Context context, PushTypeEnum pushType, RegetInfo regetInfo, ShopLunchEvaInit evaInfo) {
        // Returns when the application reports a pop already showing, so a second pop is not
        // stacked on it through this path; the check casts sAppContext to DorsarexApp. A null
        // regetInfo also ends the call, even for the evaluation branch.
        if(pushType == null || ((DorsarexApp)DorsarexApp.sAppContext).isPopShowing() || regetInfo == null)
            return;
        Intent intent = null;
        // Each branch puts the push type enum itself, as a Serializable, so the pop screen can
        // tell which payload keys to read.
        switch (pushType) {
            case PUSH_TYPE_POP_H5:
                // H5 pop: carries the page URL and, only if present, share data as JSON.
                intent = new Intent(context, PopPushActivity.class);
                intent.putExtra(KEY_INTENT_POP_PUSH_TYPE, pushType);
                intent.putExtra(KEY_INTENT_H5_URL, regetInfo.url);
                if(regetInfo.shareTemp != null)
                    intent.putExtra(KEY_INTENT_SHARE_TEMP, JSON.toJSONString(regetInfo.shareTemp));
                break;
            case PUSH_TYPE_POP_SHARE:
                // Share pop: same screen, share data only.
                intent = new Intent(context, PopPushActivity.class);
                intent.putExtra(KEY_INTENT_POP_PUSH_TYPE, pushType);
                if(regetInfo.shareTemp != null)
                    intent.putExtra(KEY_INTENT_SHARE_TEMP, JSON.toJSONString(regetInfo.shareTemp));
                break;
            case PUSH_TYPE_POP_SERVER:
                // Server pop: copies the four API fields from regetInfo unchanged.
                intent = new Intent(context, PopPushActivity.class);
                intent.putExtra(KEY_INTENT_POP_PUSH_TYPE, pushType);
                intent.putExtra(KEY_INTENT_API_NAME, regetInfo.apiName);
                intent.putExtra(KEY_INTENT_API_VERSION, regetInfo.apiVersion);
                intent.putExtra(KEY_INTENT_API_METHOD, regetInfo.method);
                intent.putExtra(KEY_INTENT_API_PARAMS, regetInfo.apiParams);
                break;
            case PUSH_TYPE_POP_EVA:
                // The evaluation pop uses PopEvaActivity instead, with evaInfo as JSON plus the
                // shop and order ids taken from regetInfo.
                intent = new Intent(context, PopEvaActivity.class);
                intent.putExtra(KEY_INTENT_POP_PUSH_TYPE, pushType);
                intent.putExtra(KEY_INTENT_POP_EVA_ID, JSON.toJSONString(evaInfo));
                intent.putExtra(KEY_INTENT_SHOP_ID, regetInfo.shopId);
                intent.putExtra(KEY_INTENT_ORDER_ID, regetInfo.orderId);
                break;
            default:
                break;
        }
        context.startActivity(intent);
    }

    public static void goToPopSahreBonus(Context context, ShareBonusInfo shareBonusInfo){
        // Same showing-pop guard as goToPop.
        if(((DorsarexApp)DorsarexApp.sAppContext).isPopShowing() || shareBonusInfo == null)
            return;
        Intent intent = new Intent(context, PopShareBonusActivity.class);
        intent.putExtra(KEY_INTENT_POP_SHARE_BONUS_ID, JSON.toJSONString(shareBonusInfo));
        context.startActivity(intent);
    }

    public static void gotoWebviewActivity(Context context, String url){
        // Delegates with no share data.
        ContextTools.gotoWebviewActivity(context, url, null);
    }

    public static void gotoWebviewActivity(Context context, String url, ShareTemp sharedata){
        if(context==null || TextUtils.isEmpty(url))
            return;
        Intent intent = new Intent(context, WebViewActivity.class);
        // The URL goes under the raw key "data", the same key gotoCardCoupons, gotoExchangeCode,
        // gotoChefCoupons and the certification helpers use for WebViewActivity.
        intent.putExtra("data", url);
        if(sharedata!=null)
            intent.putExtra("shareTemp", JSON.toJSONString(sharedata));
        context.startActivity(intent);
    }

    public static void gotoWebviewActivity(Context context, String url, ShareTemp shareData, Integer fromPageType){
        if(context==null || TextUtils.isEmpty(url))
            return;
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("data", url);
        if (shareData!=null)
            intent.putExtra("shareTemp", JSON.toJSONString(shareData));
        // Adds the optional page-origin integer under "fromPageType" only when given.
        if (fromPageType!=null)
            intent.putExtra("fromPageType", fromPageType);
        context.startActivity(intent);
    }

    public static void gotoCertificationTip(Context context, List<ChefIdentityStatus> pcs){
        if(context==null || pcs==null)
            return;
        Intent intent = new Intent(context, PopCertificationTipActivity.class);
        // The whole status list is serialized to one JSON array string under "data".
        intent.putExtra("data", JSON.toJSONString(pcs));
        context.startActivity(intent);
    }

    public static void gotoPenaltyNoticeActivity(Context context, PunishInfo punishInfo, Integer shopPullBlackType){
        // Both punishInfo and the type are required; punishInfo crosses as JSON.
        if(punishInfo==null || shopPullBlackType==null)
            return;
        Intent intent = new Intent(context, PopPenaltyNoticeActivity.class);
        intent.putExtra(KEY_INTENT_PUNISH_INFO, JSON.toJSONString(punishInfo));
        intent.putExtra(KEY_INTENT_PUNISH_TYPE, shopPullBlackType);
        context.startActivity(intent);
    }


    /**
     * 清楚了由TotalActivitiesListActivity引起的栈上的其他Activity,刷新TotalActivitiesListActivity
     * @param context
     */
    public static void backToGoodsActivityList(Context context){
        if(context==null)
            return;
        // Brings back an existing TotalActivitiesListActivity without extras, finishing the
        // screens above it.
        Intent intent = new Intent(context, TotalActivitiesListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Request code for gotoSettingAddressActivity; 100 lies outside the 0-7 range of the
     * ACTIVITY_REQUEST_CODE_* constants, so an Activity handling both can tell them apart.
     */
    public static final int REQUEST_FOR_ADDRESS_EDIT = 100;
    /**
     * @param context
     * @param cityname 城市名称
     */
    public static void gotoSettingAddressActivity(Activity context, String cityname){
        if (context==null) {
            return;
        }
        Intent intent = new Intent(context,SettingAddressActivity.class);
        // The city name may be null and is put as given under "city".
        intent.putExtra("city",cityname);
        context.startActivityForResult(intent,REQUEST_FOR_ADDRESS_EDIT);

    }

    public static void gotoAlbumDetailActivity(Activity context, Long albumId){
        if(context==null || albumId==null)
            return;
        Intent intent = new Intent(context, AlbumListActivity.class);
        // The album id is a long under KEY_INTENT_ALUMB_ID.
        intent.putExtra(KEY_INTENT_ALUMB_ID, albumId);
        context.startActivity(intent);
    }

    public static void gotoActivityList(Activity context, ActivityTypeEnum activityTypeEnum){
        if(context==null || activityTypeEnum==null)
            return;
        Intent intent = new Intent(context, TotalActivitiesListActivity.class);
        // The enum itself goes in as a Serializable extra.
        intent.putExtra(KEY_INTENT_ACTIVITY_ENUM_TYPE, activityTypeEnum);
        context.startActivity(intent);
    }

    public static void gotoCardCoupons(Activity activity){
        if(activity==null)
            return;
        // Cookies for this URL are synced through CookieMgr before WebViewActivity loads it, so
        // the page request can carry the app session.
        String url = H5UrlHelper.sH5UrlCardCoupons;
        CookieMgr.synCookiesByUrl(url);  //优惠券代金券中心H5
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("data", url);
        activity.startActivity(intent);
    }

    public static void gotoExchangeCode(Activity activity){
        if(activity==null)
            return;
        // Same cookie-then-open sequence as gotoCardCoupons, for the exchange code page.
        String url = H5UrlHelper.sH5UrlExchangeCode;
        CookieMgr.synCookiesByUrl(url);
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("data", url);
        activity.startActivity(intent);
    }

    public static void gotoChefCoupons(Activity activity, Long shopId){
        if(activity==null)
            return;
        String url = H5UrlHelper.sH5UrlChefCoupons;
        // replaceFirst takes a regex, hence the escaped braces; only the first "{shopID}" is
        // replaced. With shopId 42 the placeholder becomes "42"; with null it becomes "", leaving
        // the rest of the template as is. No cookie sync happens here.
        url = (shopId!=null)? url.replaceFirst("\\{shopID\\}", shopId.toString()) : url.replaceFirst("\\{shopID\\}", "");

        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("data", url);
        activity.startActivity(intent);
    }

    public static void gotoDeliverySettings(Activity activity, Long logisticsGoodsId, int requestCode){
        if(activity==null )
            return;
        String url = H5UrlHelper.H5_DELIVERY_SETTINGS;
        // Same placeholder replacement for "{logisticsGoodsId}"; the page opens for result with
        // the caller's request code.
        url = (logisticsGoodsId!=null)? url.replaceFirst("\\{logisticsGoodsId\\}", logisticsGoodsId.toString()) : url.replaceFirst("\\{logisticsGoodsId\\}", "");
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("data", url);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void gotoFoodInsurance(Activity activity){
        if(activity==null)
            return;
        Intent intent = new Intent(activity, WebViewActivity.class);
        // Opens the fixed insurance page without a cookie sync.
        intent.putExtra("data", H5UrlHelper.sH5UrlFoodInsurance);
        activity.startActivity(intent);
    }

    /**
     *跳转到优惠券的GetShopCouponActivity
     * @param shopId    店铺ID
     * @param couponId  优惠券id
     */
    public static void goToGetShopCoupon(Context mContext, Long shopId, Long couponId){
        // All three ids are required.
        if (mContext == null || shopId == null || couponId == null) {
            return;
        }
        Intent intent = new Intent(mContext, GetShopCouponActivity.class);
        intent.putExtra(KEY_INTENT_SHOP_ID, shopId);
        intent.putExtra(KEY_INTENT_COUPON_ID, couponId);
        mContext.startActivity(intent);
    }

    public static void gotoNativeChefCertification(Context context){
        if(context==null )
            return;
        Intent intent = new Intent(context,ChefAuthenticationActivity.class);
        context.startActivity(intent);
    }

    public static boolean startAndExit(Context context,String packageName,String activityName){
        // Returns whether an explicit component built from packageName and activityName resolves
        // to an installed Activity; it starts nothing.
        Intent intent = new Intent();
        intent.setClassName(packageName, activityName);
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
        return resolveInfo != null;
    }

    public static void gotoChefCertification(final Activity context){
        // A "?" is appended to the certification URL before cookies are synced for it.
        String url = H5UrlHelper.sH5UrlChefCertifition+"?";
        CookieMgr.synCookiesByUrl(url);
        // 4.4及以上同样采用WebView容器,cookie已通过CookieMgr同步
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            // On KITKAT and later the page opens only when CookieMgr returns a cookie string for
            // the URL's host that splits into at least one part; with no cookie nothing is started
            // and the method returns quietly. Any exception, such as a URISyntaxException from the
            // URI constructor, is logged.
            try {
                URI uri = new URI(url);
                String host = uri.getHost();
                String cookieStr = CookieMgr.getCookie(host);
                if (cookieStr!=null) {
                    String cookies[] = cookieStr.split(";");
                    if (!TextUtils.isEmpty(url) && cookies!=null && cookies.length>0) {
                        String uri_web = url;
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("data", uri_web);
                        context.startActivity(intent);
                    }
                }
            } catch (Exception e) {
                MsSdkLog.e(TAG, "============ex = ", e);
            }
        }
        // 4.4以下采用WebView容器
        else {
            // Below KITKAT the page opens unconditionally after the cookie sync.
            Intent intent = new Intent(context,WebViewActivity.class);
            intent.putExtra("data", url);
            context.startActivity(intent);
        }

    }


    public static void gotoChefCertification(Context context, String url){
        // Caller-supplied URL variant: syncs cookies for it and opens it without the host cookie
        // check.
        CookieMgr.synCookiesByUrl(url);
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("data", url);
        context.startActivity(intent);
    }

    public static void startBrowser(Context context,String url) {
        Intent intent = new Intent();
        // The literal is the value of Intent.ACTION_VIEW.
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        //存在browser优先打开browser
        if (startAndExit(context,"com.android.browser","com.android.browser.BrowserActivity")) {
            // When the stock browser component resolves, the Intent is pinned to it; otherwise the
            // system picks any handler for the URL.
            intent.setClassName("com.android.browser",
                    "com.android.browser.BrowserActivity");
        }
        context.startActivity(intent);
    }

    public static void backToSettingsNearByEnter(Activity activity){
        if (activity==null)
            return;
        Intent intent = new Intent(activity, ShopSupplySettingsNearByEnterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
    
    public static void paidOrder(final Context context, final String orderId) {
        if (context==null || TextUtils.isEmpty(orderId)) {
            return;
        }
        // Builds an update from the order id, 0 and the action name "paidOrder" and sends it with
        // a null callback, so the result is not observed here.
        UpdateOrderInfo updateData = new UpdateOrderInfo(orderId, 0, "paidOrder");
        ApiClient.updateOrder(context, updateData,null);
    }
    
    public static int getStatusBarHeight(Context context){  
        // Takes the top of the window's visible display frame, which equals the status bar height
        // when the bar is shown; the context must be an Activity for the cast.
        Rect rectgle= new Rect();  
        Window window= ((Activity) context).getWindow();  
        window.getDecorView().getWindowVisibleDisplayFrame(rectgle);  
        return rectgle.top;  
    }
    
    public static int getDisplayWidth(Context context) {
    	// Returns the default display's width in pixels through the deprecated Display.getWidth.
    	WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    	return windowManager.getDefaultDisplay().getWidth();
	}
    
    public static int getDisplayHeight(Context context) {
    	WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    	// Logs the height under tag "height" on every call, then reads it again for the return
    	// value.
    	Log.i("height", windowManager.getDefaultDisplay().getHeight() + "");
    	return windowManager.getDefaultDisplay().getHeight();
	}
    
    private static void tryOpenDialer(Context context, String phonenumber){
    	if(context==null || TextUtils.isEmpty(phonenumber))
    		return;
    	// Checks that at least one Activity handles ACTION_DIAL before starting, so a device
    	// without a dialer gets nothing instead of an ActivityNotFoundException.
    	Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phonenumber));
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        boolean isIntentSafe = activities.size() > 0;
        if (isIntentSafe)
        	context.startActivity(intent);
    }
    
    /**
     * 拨打电话
     * @param context
     * @param phone
     */
    public static void callingUp(Context context, String phone) {
    	try {
		Intent intent = new Intent();
		// ACTION_CALL places the call directly and needs the CALL_PHONE permission; any failure
		// from startActivity, including a missing permission or handler, is caught and only
		// logged.
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + phone));
		context.startActivity(intent);
		}
		catch (Exception e) {
		MsSdkLog.d(TAG, "========e = "+e.getMessage());
		}
	}
    
    public static void sendSMS(Context context, String phonenumber){
    	// An smsto: URI with ACTION_SENDTO opens an SMS composer addressed to the number; unlike
    	// tryOpenDialer, no handler check is made first.
    	Uri uri = Uri.parse("smsto:"+phonenumber);    
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);    
		context.startActivity(it);
    }
    
    /**
     * 播放视频、音频
     * @param context
     * @param operData 路径
     */
    public static void playUrl(Context context, String operData) {
    	Intent intent = new Intent();
    	intent.setAction("android.intent.action.VIEW");
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	intent.setDataAndType(Uri.parse(operData), "video/*");
    	context.startActivity(intent);
    }
    /** 
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
     */  
    public static int dip2px(Context context, float dpValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        // Adds 0.5 before the int cast to round to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 =
        // 5 px.
        return (int) (dpValue * scale + 0.5f);  
    }
    /** 
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp 
     */  
    public static int px2dip(Context context, float pxValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        // Same rounding the other way: 45 px at density 1.5 gives 30 + 0.5, truncated to 30 dp.
        return (int) (pxValue / scale + 0.5f);  
    }
    
    public static void positiveAlertDialog(final Context context, String title, String copyText, String message, String buttonName) {
        // Uses the older android.text.ClipboardManager; copyText is placed on the clipboard before
        // the dialog appears, so it is copied whatever the user does next.
        ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (copyText != null) {
            clipboardManager.setText(copyText);
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so only the single positive button closes it.
        builder.setCancelable(false);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);   
        
		// Falls back to "确认" when no label is given.
		String buttonName_temp = buttonName != null ? buttonName: "确认";
        builder.setPositiveButton(buttonName_temp, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    
    public static void showCallConcact(final Context context, final String phone) {
    	if (TextUtils.isEmpty(phone)) {
			return;
		}
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The phone number itself is the message; confirming dials it through callingUp.
		builder.setMessage(phone);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				callingUp(context, phone);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
    
    public static void showConcactAlert(final Context context, final String phone, boolean isIMClose) {
    	// Item order fixes the indexes the click handler switches on: 0 phone, 1 SMS, 2 cancel.
    	String[] concactWay = new String[]{"电话", "消息", "取消"};

    	final AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(true);
    	// isIMClose switches the title text here and, after show, the title styling.
    	if(isIMClose){
			builder.setTitle(context.getString(R.string.im_disable));
		}else{
			builder.setTitle(context.getString(R.string.alert_dialog_contact));
		}
		builder.setItems(concactWay, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				switch (which) {
				case 0:
					dialogInterface.dismiss();
					callingUp(context, phone);
					break;
				case 1:
					dialogInterface.dismiss();
					sendSMS(context, phone);
					break;
				case 2:
					dialogInterface.dismiss();
					break;
				}

			}
		});
		// The title view exists only once show has built the dialog, so the styling step has to
		// follow it.
		Dialog dialog = builder.show();
		if(isIMClose){
			// title颜色
			int titleId = dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
			// getIdentifier returns 0 when the platform has no alertTitle id, and the view found
			// may not be a TextView, so both are checked before it is restyled to ms_dark at 11
			// sp.
			if (titleId != 0) {
			  View temp = dialog.findViewById(titleId);
			  if (temp instanceof TextView) {
			    TextView titleText = (TextView) temp;
			    titleText.setTextColor(context.getResources().getColor(R.color.ms_dark));
			    titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			  }
			}
		}
    	
    }
    
    public static void showIMConcactAlert(final Context context, final String phone, final String uid, final IMSingleChatParams params, final JSONObject jsonBanner) {
    	// The initial array is replaced in both branches below; with no phone the list is message
    	// and cancel only.
    	String[] concactWay = {"消息", "电话", "取消"};
    	final boolean hasPhone;
    	if(TextUtils.isEmpty(phone)){ //无电话号码
    		hasPhone = false;
    		concactWay = new String[]{"消息", "取消"};
    	}else{
    		hasPhone = true;
    		concactWay = new String[]{"消息", "电话", "取消"};
    	}
    	
    	final AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(true);
		builder.setTitle(context.getString(R.string.alert_dialog_contact));
		builder.setItems(concactWay, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				// Dismisses first for every choice, including cancel, which needs no case of its
				// own.
				dialogInterface.dismiss();
				switch (which) {
				case 0:
					// Messaging needs an IM session: without one it triggers autoLoginIM and shows
					// the failure toast instead of opening the chat.
					AccountService accountService = AccountService.getAccountService(null);
					if(accountService.hasIMLogin()) {
						IMUtils.singleChat(context, uid, params, jsonBanner);
					}else {
						accountService.autoLoginIM(null);
						ContextTools.showToastMessage(context, 1, context.getString(R.string.im_login_failed));
					}
					break;
				case 1:
					// With no phone, index 1 is cancel, so hasPhone keeps that tap from calling.
					if(hasPhone){
						callingUp(context, phone);
					}
					break;
				}
				
			}
		});
		builder.create().show();
    }
    
    public static boolean intentCanOpen(Context context, Intent intent){
    	PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        // Logs how many Activities match, then returns true when at least one does.
        MsSdkLog.d(TAG, "=============intentCanOpen activities.size() = "+activities.size());
        boolean isIntentSafe = activities.size() > 0;
        return isIntentSafe;
    }
    
    /**
     * Single process-wide listener for showVerifyPasswordAlertDialog; it must be set before a
     * successful check or the dialog stays open, and each set replaces the previous one.
     */
    static OnVerifyPasswordListener sVerifyPasswordListener = null;
    
    public static void setOnVerifyPasswordListener(OnVerifyPasswordListener listener) {
		sVerifyPasswordListener = listener;
	}
    
    public interface OnVerifyPasswordListener{
		void verifyPasswordResult(final String authToken);
	}
    
    public static void showVerifyPasswordAlertDialog(final Context context, String title, String hint) {
    	 AlertDialog.Builder builder = new AlertDialog.Builder(context);
         builder.setCancelable(false);
         if (title != null) {
             builder.setTitle(title);
         }
         
         // Inflates the password layout and finds its EditText by id; the hint is optional.
         final View verifyPasswordView = LayoutInflater.from(context).inflate(R.layout.alertdialog_verify_password, null);
         final EditText verifyPassword = (EditText)verifyPasswordView.findViewById(R.id.et_verify_password);
         if (hint != null) {
        	 verifyPassword.setHint(hint);
         }
         builder.setView(verifyPasswordView);
             
         // A null listener here, replaced after show, keeps the framework's auto-dismiss off the
         // positive button.
         builder.setPositiveButton("确认", null);   
         builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	// 取消按钮沿用对话框默认的关闭行为
            }
        });
         
         final AlertDialog dialog = builder.create();
         dialog.show();
         // 解决问题：AlertDialog在调用show()后才会创建Button，否则默认为null
         // 设置对话框在调用按钮时，onClick()的默认操作就不会调用dismiss Dialog，来达到控制自己是否消失的目的 
         dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input is trimmed, so spaces alone count as empty and raise toast type 2 without
				// a server call.
				String pwStr = verifyPassword.getText().toString().trim();
				if (TextUtils.isEmpty(pwStr)) {
					ContextTools.showToastMessage(context, 2, "请输入密码");
				}else {
					ApiClient.validatePwd(context, pwStr, new ApiUICallback() {
						@Override
						public void onSuccess(ApiResponse apiResponse, Object tag, Object data) {
							super.onSuccess(apiResponse, tag, data);
							// data is cast to AuthToken; only a non-empty token with a registered
							// listener is delivered and closes the dialog, otherwise it stays
							// open.
							AuthToken authToken = (AuthToken)data;
							if (authToken != null && !TextUtils.isEmpty(authToken.authToken) && sVerifyPasswordListener != null) {
								sVerifyPasswordListener.verifyPasswordResult(authToken.authToken);
								dialog.dismiss();
							}
						}
						
						@Override
						public void onFailed(ApiResponse apiResponse, Object tag) {
							super.onFailed(apiResponse, tag);
							// A failure shows the server's message and leaves the dialog open for
							// another try.
							ContextTools.showToastMessage(context, 1, apiResponse.getRtMsg());
						}
					});
				}
			}
		});
    }
    
    /**
     * Listener for showChangeLimitNumDialog, with the same single-slot, replace-on-set behaviour
     * as sVerifyPasswordListener.
     */
    static OnChangeLimitNumListener sLimitNumListener = null;
  	
  	public static void setOnChangeLimitNumListener(OnChangeLimitNumListener listener) {
  		sLimitNumListener = listener;
	}
  	
  	public interface OnChangeLimitNumListener{
  		/**
  		 * 
  		 * @param increaseNum 增加的限量数
  		 */
  		void onIncreas(int increaseNum);
  	}
  	
  	public static void showChangeLimitNumDialog(final Context context, String title, String hint, final Long activityGoodsId) {
   	 AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        if (title != null) {
            builder.setTitle(title);
        }
        
        // Same build-then-override pattern as the password dialog, with its own layout and
        // EditText.
        final View changeLimitNumView = LayoutInflater.from(context).inflate(R.layout.alertdialog_change_limit_num, null);
        final EditText changeNum = (EditText)changeLimitNumView.findViewById(R.id.et_change_num);
        if (hint != null) {
        	changeNum.setHint(hint);
        }
        builder.setView(changeLimitNumView);
            
        builder.setPositiveButton("确认", null);   
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int which) {
           	// 取消按钮沿用对话框默认的关闭行为
           }
       });
        
        final AlertDialog dialog = builder.create();
        dialog.show();
        // 解决问题：AlertDialog在调用show()后才会创建Button，否则默认为null
        // 设置对话框在调用按钮时，onClick()的默认操作就不会调用dismiss Dialog，来达到控制自己是否消失的目的 
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Not trimmed, unlike the password input.
				String pwStr = changeNum.getText().toString();
				if (TextUtils.isEmpty(pwStr)) {
					ContextTools.showToastMessage(context, 1, "只能输入正整数");
				}else {
					// The accepted range is 1 to 10000 inclusive: "0" gets the positive-integer
					// toast, "10001" the limit toast, and "10000" goes on to the server.
					final Integer num = Integer.parseInt(pwStr);
					if(num<=0){
						ContextTools.showToastMessage(context, 1, "只能输入正整数");
					}else if (num>10000) {
						ContextTools.showToastMessage(context, 1, "不能超过10000");
					}else {
						ApiClient.increaseLimitTotal(context, activityGoodsId, num, new ApiUICallback() {
                            @Override
                            public void onSuccess(ApiResponse apiResponse, Object tag, Object data) {
                                super.onSuccess(apiResponse, tag, data);
                                // A null body does nothing; success toasts type 0, then reports
                                // num to the listener and closes only if one is registered; an
                                // unsuccessful body toasts errMsg with type 1 and keeps the
                                // dialog.
                                LimitIncreaseInfo limitIncreaseInfo = (LimitIncreaseInfo) data;
                                if (limitIncreaseInfo != null) {
                                    if (limitIncreaseInfo.success) {
                                        ContextTools.showToastMessage(context, 0, limitIncreaseInfo.successMsg);
                                        
                                        if (sLimitNumListener != null) {
                                        	sLimitNumListener.onIncreas(num);
                                            dialog.dismiss();
										}
                                    }else {
                                        ContextTools.showToastMessage(context, 1, limitIncreaseInfo.errMsg);
                                    }
                                }
                            }
                            
                            @Override
                            public void onFailed(ApiResponse apiResponse, Object tag) {
                                super.onFailed(apiResponse, tag);
                                // A transport or server failure shows getRtMsg and keeps the
                                // dialog open.
                                ContextTools.showToastMessage(context, 1, apiResponse.getRtMsg());
                            }
                        });
					}
				}
			}
		});
   }
    
    public static boolean isActivityFinish(Context context) {
    	// True only for an Activity that is finishing; null and non-Activity contexts give false,
    	// so callers gated on it still proceed for them.
    	return context!=null && (context instanceof Activity) && ( (Activity)context ).isFinishing();
    }
    
    public static boolean isFragmentNotAttached(Fragment fragment) {
    	// Treats a null fragment as not attached.
    	return fragment == null || !fragment.isAdded() ;
    }
    
    public static void setAlertDialogStatus(DialogInterface alertDialog, boolean isClose) {
    	try {
  		  // Reads the private mShowing field declared on the dialog's direct superclass through
  		  // reflection; for an AlertDialog that class is Dialog.
  		  Field field = alertDialog.getClass().getSuperclass().getDeclaredField("mShowing");
  		  field.setAccessible(true);
  		  // 通过mShowing控制dismiss()是否真正关闭对话框
  		  field.set(alertDialog, isClose);
  		  // dismiss runs after the write, so isClose governs what it does; a missing field or
  		  // access failure throws before this line, is logged, and skips the dismiss.
  		  alertDialog.dismiss();
  		  } catch (Exception e) {
  		   MsSdkLog.i(TAG, e.toString());
  		  }
	}
    
	public static void hideSoftKeyboard(Activity activity) {
		// Returns early for a null activity or when the window's softInputMode equals
		// SOFT_INPUT_STATE_HIDDEN exactly.
		if (activity == null || activity.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			return;
		}
		final InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
        // The keyboard is hidden through the focused view's window token; with no focused view or
        // no token nothing happens.
        if(view != null && view.getWindowToken() != null){
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
	
	  /**
	   * @param model
	   * @return 判断是否是商品
	   */
  public static boolean isGoodsType(HomeGoodsInfo model) {
      // Null-safe: a null model or itemType gives false; otherwise itemType must equal the code of
      // ITEM_GOODS.
      if (model != null && model.itemType != null && model.itemType.equals(HomeItemTypeEnumV_1.ITEM_GOODS.getCode())) {
          return true;
      }
      return false;
  }
	
	/**
	 * 提示语提示框
	 * @param titleMessage
	 * @param tipMessage
	 */
	public static void onlyShowAlert(String titleMessage, String tipMessage, String btnMessage, Context context) {
		// Shows nothing when both texts are empty; each text is set only if non-empty, and the
		// dialog can only be closed by its one negative button labelled btnMessage.
		if (!TextUtils.isEmpty(tipMessage) || !TextUtils.isEmpty(titleMessage)) {
	        AlertDialog.Builder builder = new AlertDialog.Builder(context);
	        builder.setCancelable(false);
	        if (!TextUtils.isEmpty(tipMessage)) {
	            builder.setMessage(tipMessage);
	        }
	        if (!TextUtils.isEmpty(titleMessage)) {
	            builder.setTitle(titleMessage);
	        }
	        builder.setNegativeButton(btnMessage, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	            }
	        });
	        builder.create().show();
		}
    }
	
	/**
	 * 设置开始结束日期时间文本
	 * @param stringTv
	 * @param stringStartDate
	 * @param stringEndDate
	 */
	public static void setStartEndDateTime(TextView stringTv, String stringStartDate, String stringEndDate) {
		// All three arguments must be non-null, or the view is left untouched.
		if (stringTv != null && stringStartDate != null && stringEndDate != null) {
			try {
				// Parses both full timestamps and rewrites them as month-day hour:minute, dropping
				// year and seconds, then joins them with " 至 "; a ParseException leaves the
				// TextView unchanged.
				Date startDate = Utils.stringToDate(stringStartDate, "yyyy-MM-dd HH:mm:ss");
	            String startTimeText = Utils.dateToString(startDate, "MM-dd HH:mm");
	            Date endDate = Utils.stringToDate(stringEndDate, "yyyy-MM-dd HH:mm:ss");
	            String endTimeText = Utils.dateToString(endDate, "MM-dd HH:mm");
	            stringTv.setText(startTimeText+" 至 "+endTimeText);
	            
			} catch (ParseException e) {
			}
		}
	}
	
	public static void dismissLoading(Dialog loadingDialog) {
		// Accepts null, so it pairs with the null that showLoading can return.
		if (loadingDialog!=null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 已登录时需IM也登录才进入会话列表,未登录直接进入
	 * @param context
	 */
	public static void goToIMConversationHistory(Context context) {
		if(context==null)
			return;
		AccountService accountService = AccountService.getAccountService(null);
		// A logged-in user needs an IM session too; without one it starts autoLoginIM and shows
		// the failure toast rather than opening the list. A logged-out user goes straight in.
		if(accountService.isLogin()) {
			if(accountService.hasIMLogin()) {
				goToIMConversationHistoryHelper(context);
			}else {
				accountService.autoLoginIM(null);
				ContextTools.showToastMessage(context, 1, context.getString(R.string.im_login_failed));
			}
		}else {
			goToIMConversationHistoryHelper(context);
		}
	}

	private static void goToIMConversationHistoryHelper(Context context) {
		Intent intent = new Intent(context, ChatAllHistoryActivity.class);
        // Chat params come from Utils.getIMSingleChatParams with -1L and two empty strings and go
        // in under "single_chat_params".
        IMSingleChatParams params = Utils.getIMSingleChatParams(context, -1L, "", "");
        intent.putExtra("single_chat_params", params);
		context.startActivity(intent);
	}
	
	public static boolean isHotCategory(Category category) {
		// A category counts as hot when its name is either of the two literal labels or its id is
		// -1.
		return category!=null && (category.name.equals("热门类目") || category.name.equals("热门推荐") || category.id.intValue()==-1);
	}
	
	public static boolean isPunish(Integer punishType) {
		// Utils.comparison is called with each of the two punishment codes, clear and closed down,
		// against punishType; a true result from either gives true.
		return Utils.comparison(PunishTypeEnum.PUNISH_SHOP_CLEAR.getCode(), punishType) || Utils.comparison(PunishTypeEnum.PUNISH_SHOP_CLOSED_DOWN.getCode(), punishType);
	}
	
	/**
	 * 打开照片集动画
	 * @param context
	 * @param photos
	 */
	public static void openPhotoSlide(Context context, List<GoodsPhotoInfo> photos, int position) {
        if(photos == null){
            return;
        }

        // Collects each photo's largeUrl in list order; an empty list ends without starting
        // anything.
        ArrayList<String> imgUrls = new ArrayList<String>();
        for (GoodsPhotoInfo info :  photos) {
        	imgUrls.add(info.largeUrl);
		}

        if(imgUrls.size() > 0 ) {
            Intent intent = new Intent(context, PhotoSlideActivity.class);
            // position goes through unchecked as "click_position"; the URLs go as a String
            // ArrayList under "image_urls".
            intent.putExtra("click_position", position);
            intent.putStringArrayListExtra("image_urls", imgUrls);
            context.startActivity(intent);
        }
    }
	
	/**
	 * 打开照片列表
	 * @param context
	 * @param photos
	 */
	public static void openImageBrowse(Context context, List<GoodsPhotoInfo> photos, int position) {
        if(photos == null){
            return;
        }

        // Sized from photos, so an empty list gives a zero-length array and nothing starts.
        String[] imgUrls = new String[photos.size()];
        for (int i = 0; i < photos.size(); i++) {
			GoodsPhotoInfo info = photos.get(i);
			imgUrls[i] = info.largeUrl;
		}

        if(imgUrls.length > 0 ) {
            Intent intent = new Intent(context, ImageBrowseActivity.class);
            intent.putExtra("click_position", position);
            // Here "image_urls" holds a String[] rather than an ArrayList, so its reader needs
            // getStringArrayExtra, unlike the PhotoSlideActivity path.
            intent.putExtra("image_urls", imgUrls);
            context.startActivity(intent);
        }
    }
	
	/**
	 * 打开口味做法界面
	 * @param context
	 * @param menu
	 */
	public static void openFoodPractices(Context context, LunchMenuListItemInfo menu){
		// Only a non-null menu opens the screen, with the menu serialized as JSON under
		// KEY_INTENT_DATA.
		if (menu != null){
			Intent intent = new Intent(context, FoodPracticesActivity.class);
			intent.putExtra(KEY_INTENT_DATA, JSON.toJSONString(menu));
			context.startActivity(intent);
		}
	}

	public static void goToRegSetPasswordActivity(Context context, String token, String phone, boolean isResetPassword){
		// token, phone and the reset flag travel as raw-keyed Bundle extras; a null token or phone
		// ends the call.
		if(context==null || token==null || phone==null)
			return;
		Intent intent = new Intent(context, RegSetPasswordActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("token", token);
		bundle.putString("phone",phone);
		bundle.putBoolean("is_reset_password", isResetPassword);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void goToEvaluationFoodSuccessActivity(Context context, ShareTemp shareTemp, boolean isFromDetail){
		if(context==null)
			return;
		Intent intent = new Intent(context, EvaluationFoodSuccessActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("is_from_detail", isFromDetail);
		// The share data is optional, while "is_from_detail" is always put.
		if (shareTemp != null) {
			bundle.putString("sharetemp", JSON.toJSONString(shareTemp));
		}
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	/**
	 * 获取进程名
	 * @param context
	 * @return
	 */
	public static String getCurProcessName(Context context) {
		// Finds this process's name by matching its pid against the running processes; returns
		// null when the list is null, empty or has no match.
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
		if (runningAppProcesses != null && !runningAppProcesses.isEmpty()) {
			Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcesses.iterator();
			while (iterator.hasNext()) {
				ActivityManager.RunningAppProcessInfo runningAppProcessInfo = iterator.next();
				if (runningAppProcessInfo.pid == pid) {
					return runningAppProcessInfo.processName;
				}
			}
		}
		return null;
	}
	
	/**
	 * 获取文字宽度(在设置好text资源后才能用)
	 * @param textview
	 * @param goodsName
	 * @return
	 */
	public static int getTextBounds(TextView textview, String goodsName) {
		int width = 0;
		if (textview != null && !TextUtils.isEmpty(goodsName)) {
			Rect rect = new Rect();
			// Measures with the view's own Paint, so the font size and typeface set on the view
			// apply; the width is that of the tight text bounds, and a null view or empty text
			// returns 0.
			textview.getPaint().getTextBounds(goodsName, 0, goodsName.length(), rect);
			width = rect.width();
		}
		return width;
	}
}
