/*
 * Turns app actions into calls on the remote API. Nearly every public static method creates an
 * ApiInfo from an endpoint path and a short version-like string, sets the HTTP method and the sign
 * and login flags, and fills a map or passes a model object as the body. The result goes to
 * ApiProxy.build, whose chained calls attach the output class, the listener, an optional request
 * context and screen size before asyncRequest sends it. Every request method returns void, so
 * results reach the caller only through the listener. The class holds no mutable state; it reads
 * globals from DorsarexApp, XState and Constants. encryptPassword is the shared helper that puts a
 * password field and an optional needEncrypt flag into a map, and logout starts the IM logout
 * before sending the server logout.
 */
package com.dorsarex.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dorsarex.api.constants.MethodEnum;
import com.dorsarex.api.constants.ResponseTypeEnum;
import com.dorsarex.api.entity.ApiInfo;
import com.dorsarex.api.listener.ApiCallback.ApiBasicListener;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.bizenum.DeliverTypeEnum;
import com.dorsarex.bizenum.UserInfoEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.im.IMData;
import com.dorsarex.im.OngoingOrders;
import com.dorsarex.im.ShopIMController;
import com.easemob.EMCallBack;
import com.dorsarex.model.ActivityModel.ActivityConfig;
import com.dorsarex.model.ActivityModel.ActivityDefinition;
import com.dorsarex.model.ActivityModel.ActivityGoodsDetail;
import com.dorsarex.model.ActivityModel.ActivityGoodsListInfo;
import com.dorsarex.model.ActivityModel.AuditStatusResponse;
import com.dorsarex.model.ActivityModel.LimitIncreaseInfo;
import com.dorsarex.model.ActivityModel.PlatformActivtiesListInfo;
import com.dorsarex.model.ActivityModel.SelectGoodsListInfo;
import com.dorsarex.model.ActivityModel.SimpleResponse;
import com.dorsarex.model.ActivityModel.UpdateActivityResponse;
import com.dorsarex.model.Address;
import com.dorsarex.model.AppStatus;
import com.dorsarex.model.AutoLoginToken;
import com.dorsarex.model.BuyerAddressWarning;
import com.dorsarex.model.Category;
import com.dorsarex.model.CategoryInfo;
import com.dorsarex.model.ChefGuideInfo;
import com.dorsarex.model.ChefModel.CheckDrawMoney;
import com.dorsarex.model.ChefModel.QueryGoodsListInfo;
import com.dorsarex.model.ChefModel.ShopMgrHomeBO;
import com.dorsarex.model.ConfigModel.AliOssInfo;
import com.dorsarex.model.ConfigModel.ConfigCenterInfo;
import com.dorsarex.model.ConfigModel.GuidePageInfo;
import com.dorsarex.model.ConfigModel.UserImInfo;
import com.dorsarex.model.DeliveryInfo;
import com.dorsarex.model.GoodsCreateBean;
import com.dorsarex.model.ImageToken;
import com.dorsarex.model.MimeModel.BuyerAddress;
import com.dorsarex.model.MyIncome;
import com.dorsarex.model.OrderModel.AuthToken;
import com.dorsarex.model.OrderModel.ComplaintReasonInfo;
import com.dorsarex.model.OrderModel.ComplaintResult;
import com.dorsarex.model.OrderModel.ConfirmPayInfo;
import com.dorsarex.model.OrderModel.CouponInfo;
import com.dorsarex.model.OrderModel.DenyOrderInfo;
import com.dorsarex.model.OrderModel.EvaScoreListBO;
import com.dorsarex.model.OrderModel.LogisticsInfo;
import com.dorsarex.model.OrderModel.LogsiticsListPager;
import com.dorsarex.model.OrderModel.OrderDetailInfo;
import com.dorsarex.model.OrderModel.OrderEvaInfo;
import com.dorsarex.model.OrderModel.OrderFee;
import com.dorsarex.model.OrderModel.OrderGoodsListInfo;
import com.dorsarex.model.OrderModel.OrderInfo;
import com.dorsarex.model.OrderModel.OrderListInfo;
import com.dorsarex.model.OrderModel.OrderQuitRecordInfo;
import com.dorsarex.model.OrderModel.OrderRequestData;
import com.dorsarex.model.OrderModel.OrderSetting;
import com.dorsarex.model.OrderModel.PayChannelListInfo;
import com.dorsarex.model.OrderModel.ScoreBO;
import com.dorsarex.model.OrderModel.ShareBonusInfo;
import com.dorsarex.model.OrderModel.TimePeriods;
import com.dorsarex.model.OrderModel.UpdateOrderInfo;
import com.dorsarex.model.OrderModel.UpdateOrderResultInfo;
import com.dorsarex.model.PhoneAuth;
import com.dorsarex.model.Province;
import com.dorsarex.model.PushResData;
import com.dorsarex.model.RegetInfo;
import com.dorsarex.model.Shop;
import com.dorsarex.model.ShopIdInfo;
import com.dorsarex.model.ShopInfoEnum;
import com.dorsarex.model.ShopScheduleBO;
import com.dorsarex.model.ShopSettingsInfoRO;
import com.dorsarex.model.ShopBankAccount;
import com.dorsarex.model.BankListItem;
import com.dorsarex.api.model.ShopApplyStatus;
import com.dorsarex.model.ShopSupplySettings;
import com.dorsarex.model.SmsCaptchaToken;
import com.dorsarex.model.homePageModel.AlbumDetailInfo;
import com.dorsarex.model.homePageModel.AlbumListInfo;
import com.dorsarex.model.homePageModel.GoodsDetailInfo;
import com.dorsarex.model.homePageModel.GoodsEvaListInfo;
import com.dorsarex.model.homePageModel.GoodsListInfo;
import com.dorsarex.model.homePageModel.GoodsfavorNumInfo;
import com.dorsarex.model.homePageModel.HomeGoodsListInfo;
import com.dorsarex.model.homePageModel.HomeTabsInfo;
import com.dorsarex.model.homePageModel.LogisticsEvaListInfo;
import com.dorsarex.model.homePageModel.ShopDetailInfo;
import com.dorsarex.model.homePageModel.ShopDetailSummaryInfo;
import com.dorsarex.model.lunch.evaluation.EvaLunchBO;
import com.dorsarex.model.lunch.evaluation.EvaLunchLogisticsBO;
import com.dorsarex.model.lunch.evaluation.ShopLunchEvaInit;
import com.dorsarex.model.lunchMenuModel.LunchMenuListInfo;
import com.dorsarex.model.lunchMenuModel.LunchShopBusinessInfo;
import com.dorsarex.model.lunchMenuModel.LunchShopDetailSummaryInfo;
import com.dorsarex.model.lunchModel.HomeListInfo;
import com.dorsarex.model.mine.UserLoginResult;
import com.dorsarex.model.mine.UserStat;
import com.dorsarex.model.searchModel.SearchConfig;
import com.dorsarex.model.searchModel.SearchListInfo;
import com.dorsarex.model.searchModel.SearchQueryInfo;
import com.dorsarex.model.searchModel.SearchShopListInfo;
import com.dorsarex.security.util.EncryptHelper;
import com.dorsarex.service.MSLocationService;
import com.dorsarex.ui.authentication.AuthBo;
import com.dorsarex.ui.authentication.AuthBriefInfo;
import com.dorsarex.ui.authentication.AuthSubTypeInfo;
import com.dorsarex.utils.BitmapUtils;
import com.dorsarex.utils.Constants;
import com.dorsarex.utils.Utils;
import com.dorsarex.xstate.XState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Api请求入口封装
 */
public class ApiClient {
    /**
     * Log tag for failed screen-size lookups and failed password encryption; the IM error callback
     * in logout writes the same text as a literal instead of using this constant.
     */
    private static final String TAG = "ApiClient";

    /**
     * 用户登陆
     *
     * @param context
     * @param phoneNumber 手机号码
     * @param password    密码
     * @param listener
     */
    public static void login(Context context, String phoneNumber, String password, ApiBasicListener listener) {
        // POST with signing, and setNeedLogin is not called because this call is what establishes
        // the login. The number in the path and the second ApiInfo argument match here, as they do
        // in most methods below.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.user.login/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedSign(true);

        HashMap<String, Object> params = new HashMap<String, Object>();
        // encryptPassword fills the empty map and returns that same map, so the reassignment keeps
        // one object. phoneNumber is added afterwards, and the order of the puts does not matter
        // for a HashMap.
        params = encryptPassword(context, params, "password", password);
        params.put("phoneNumber", phoneNumber);
        // The raw password argument, not the possibly encrypted map entry, is what goes into
        // reqContext. The response is read into UserLoginResult, the same class that autoLogin,
        // register and quickLogin use.
        ApiProxy.build(context, apiInfo, params)
                .reqContext(password)
                .setOutClass(UserLoginResult.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 自动登录
     *
     * @param context
     * @param phoneNumber 手机号码
     * @param st          自动登录token
     * @param listener
     */
    public static void autoLogin(Context context, String phoneNumber, String st, ApiUICallback listener) {
        // The saved token st stands in for a password, so encryptPassword is not involved. This
        // method takes an ApiUICallback while login takes an ApiBasicListener, but both go through
        // the same addListener call.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.user.login.autoLogin/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedSign(true);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phoneNumber", phoneNumber);
        params.put("st", st);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(UserLoginResult.class)
                .asyncRequest();
    }

    /**
     * 用户登出
     *
     * @param context
     * @param listener
     */
    public static void logout(Context context, ApiBasicListener listener) {

        // The IM logout is started first. The server logout below is built as soon as this call
        // returns, without waiting for onSuccess or onError, so an IM failure never stops the
        // server request from being sent.
        IMData.INSTANCE.logout(new EMCallBack() {
            // Nothing is done on IM success; the server logout goes out either way.
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, String message) {
                // IM errors are only logged, with the code and message joined without a separator.
                // For example, code 3 and message bad are logged as 3bad.
                MsSdkLog.e("ApiClient", code + message);
            }

            // Progress reports from the IM logout are ignored.
            @Override
            public void onProgress(int progress, String status) {
            }
        });
        // Needs an active login and has no parameters, so null is passed as the body. No output
        // class is set, so the listener gets no typed model.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.user.logout/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        ApiProxy.build(context, apiInfo, null)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 获取图片验证码
     *
     * @param context
     * @param listener
     */
    public static void getImageCode(Context context, String key, ApiBasicListener listener) {
        // Sent as GET with signing. The caller's key is sent under the name token and the reply is
        // read as ImageToken.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.captcha.imagecode.get/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", key);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(ImageToken.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 发送短信验证码
     *
     * @param context
     * @param phoneNumber 手机号码
     * @param token
     * @param captcha     图片验证码
     * @param type        验证码类型
     * @param isVoice     是否语音
     * @param listener
     */
    public static void sendSmsCaptcha(Context context, String phoneNumber, String token, String captcha, Integer type, boolean isVoice, ApiBasicListener listener) {
        // Sends the image-captcha pair (token and captcha) together with the phone number, a
        // numeric type and isVoice. isVoice is autoboxed to Boolean, and a null type is put into
        // the map as null.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.captcha.sms.send/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedSign(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phoneNumber", phoneNumber);
        params.put("token", token);
        params.put("captcha", captcha);
        params.put("type", type);
        params.put("isVoice", isVoice);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(SmsCaptchaToken.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 发送注册短信验证码
     *
     * @param context
     * @param phoneNumber 手机号码
     * @param listener
     */
    public static void sendRegisterSmsCaptcha(Context context, String phoneNumber, ApiBasicListener listener) {
        // Unlike sendSmsCaptcha, this sends only the phone number, with no image captcha or type.
        // The reply is still read as SmsCaptchaToken.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.user.register.captcha.sms.send/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedSign(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phoneNumber", phoneNumber);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(SmsCaptchaToken.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 验证短信验证码
     *
     * @param context
     * @param token
     * @param captcha
     * @param type
     * @param listener
     */
    public static void validatePhoneAuthForReg(Context context, String token, String captcha, Integer type, ApiBasicListener listener) {
        // Sends only token, captcha and type, with no phone number. The reply is again read as
        // SmsCaptchaToken.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.captcha.sms.validate/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedSign(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("captcha", captcha);
        params.put("type", type);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(SmsCaptchaToken.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 用户注册
     *
     * @param context
     * @param token
     * @param password 密码
     * @param nickname 用户昵称
     * @param sex      用户性别
     * @param listener
     */
    public static void register(Context context, String token, String password, String nickname, Integer sex, ApiBasicListener listener) {
        // Registration is signed but does not require login. The reply is read as UserLoginResult,
        // the same type that login returns.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.user.register/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedSign(true);
        // nickname and sex are put in first. encryptPassword then adds the password field and,
        // when DorsarexApp.needEncrypt() is true, the needEncrypt flag to this same map.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("nickname", nickname);
        params.put("sex", sex);
        params = encryptPassword(context, params, "password", password);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(UserLoginResult.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 判断用户是否已注册
     *
     * @param context
     * @param phoneNumber 手机号码
     * @param listener
     */
    public static void isRegister(Context context, String phoneNumber, ApiBasicListener listener) {
        // Plain GET whose answer is read as a bare Boolean.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.user.register.isRegister.get/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phoneNumber", phoneNumber);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(Boolean.class)
                .addListener(listener)
                .asyncRequest();
    }


    /**
     * 用户找回密码
     *
     * @param context
     * @param phoneNumber 手机号码
     * @param token
     * @param password    新密码
     * @param listener
     */
    public static void findPassword(Context context, String phoneNumber, String token, String password, ApiUICallback listener) {
        // The caller's token is sent in place of the old password, together with the phone number.
        // The new password goes through encryptPassword, and the reply is read as PhoneAuth.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.user.password.find/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phoneNumber", phoneNumber);
        params.put("token", token);
        params = encryptPassword(context, params, "password", password);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(PhoneAuth.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 用户重置密码
     *
     * @param context
     * @param user        用户
     * @param oldPassword 旧密码
     * @param password    新密码
     * @param listener
     */
    public static void resetPassword(Context context, Integer user, String oldPassword, String password, ApiUICallback listener) {
        // Needs login. The user id comes from the caller rather than from session data.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.user.password.reset/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("user", user);
        // Both passwords pass through encryptPassword in turn, and the second call overwrites the
        // shared needEncrypt key. For example, if encrypting oldPassword fails but encrypting
        // password succeeds, needEncrypt first becomes false and then true.
        params = encryptPassword(context, params, "oldPassword", oldPassword);
        params = encryptPassword(context, params, "password", password);
        // The plain new password goes into reqContext. No output class is set.
        ApiProxy.build(context, apiInfo, params)
                .reqContext(password)
                .addListener(listener)
                .asyncRequest();


    }

    /**
     * 修改手机号码
     *
     * @param context
     * @param token
     * @param captcha
     * @param phoneNumber
     * @param listener
     */
    public static void modifyPhoneNumber(Context context, String token, String captcha,
                                         String phoneNumber, ApiUICallback listener) {
        // Needs login. The new phone number is sent in the map and also handed to reqContext, and
        // the reply is read as AutoLoginToken.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.user.newPhoneNumber/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("captcha", captcha);
        params.put("phoneNumber", phoneNumber);
        ApiProxy.build(context, apiInfo, params)
                .reqContext(phoneNumber)
                .setOutClass(AutoLoginToken.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 更新用户头像
     *
     * @param context
     * @param clientId
     * @param userId   用户id
     * @param photoId  图片Id
     * @param listener
     */
    public static void modifyUserPhoto(Context context, Object clientId, Integer userId, Integer photoId, ApiUICallback listener) {
        // Needs login and signing. clientId is typed Object and is used here only as the request
        // context.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.user.photo.update/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        Map<String, Object> params = new HashMap<String, Object>();
        // photoId is sent under id, while userId is sent twice, as bizId and as userId.
        params.put("id", photoId);
        params.put("bizId", userId);
        params.put("userId", userId);
        ApiProxy.build(context, apiInfo, params)
                .reqContext(clientId)
                .addListener(listener)
                .asyncRequest();
    }


    /**
     * 新增店铺
     *
     * @param context
     * @param shop
     * @param listener
     */
    public static void addShop(Context context, Shop shop, ApiBasicListener listener) {
        // The Shop object itself is the body instead of a map. needLogin is not set, and the reply
        // is read as ShopIdInfo.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.shop.add/1.0", "1.0");
        apiInfo.setNeedSign(true);
        apiInfo.setRequestMethod(MethodEnum.POST);
        ApiProxy.build(context, apiInfo, shop)
                .addListener(listener)
                .setOutClass(ShopIdInfo.class)
                .asyncRequest();
    }

    /**
     * 查询店铺设置信息
     *
     * @param context
     * @param shopId
     * @param listener
     */
    public static void findShopSettingsByShopId(Context context, Integer shopId, ApiUICallback listener) {
        // GET with signing but without the login flag. The reply is read as ShopSettingsInfoRO.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.shop.setting.get/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);// get 方式
        apiInfo.setNeedSign(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("shopId", shopId);
        // A fresh DisplayMetrics has width and height 0. If context is not an Activity, the cast
        // throws ClassCastException, which is caught and logged, so the request still goes out
        // with a 0 by 0 screen size.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {
            displayMetrics = BitmapUtils.getDevicePixels((Activity) context);
        } catch (Exception e) {
            MsSdkLog.e(TAG, e.toString());
        }
        // Screen width and height go with the request through setDisplayMetrics.
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(ShopSettingsInfoRO.class)
                .addListener(listener)
                .setDisplayMetrics(displayMetrics.widthPixels, displayMetrics.heightPixels)
                .asyncRequest();
    }

    /**
     * 查询店铺信息
     *
     * @param context
     * @param shopId
     * @param listener
     */
    public static void getShopBaseInfoByShopId(Context context, Integer shopId, ApiUICallback listener) {
        // Same screen-size flow and output class as findShopSettingsByShopId, but against a
        // different endpoint that also requires login.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.shopForDorsarex.baseInfo.get/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);// get 方式
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("shopId", shopId);
        // Same Activity-only screen lookup, falling back to 0 by 0 when the cast or lookup throws.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {
            displayMetrics = BitmapUtils.getDevicePixels((Activity) context);
        } catch (Exception e) {
            MsSdkLog.e(TAG, e.toString());
        }
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(ShopSettingsInfoRO.class)
                .addListener(listener)
                .setDisplayMetrics(displayMetrics.widthPixels, displayMetrics.heightPixels)
                .asyncRequest();
    }

    /**
     * 查询配送时间
     *
     * @param context
     * @param shopId
     * @param listener
     */
    public static void getShopScheduleVOByShopId(Context context, Integer shopId, ApiUICallback listener) {
        // Plain GET with only shopId and no screen size. The reply is read as ShopScheduleBO, the
        // same type addShopSchedule sends.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.shop.schedule.get/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);// get 方式
        apiInfo.setNeedSign(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("shopId", shopId);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(ShopScheduleBO.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 新增配送时间
     *
     * @param context
     * @param shopId   店铺id
     * @param schedule
     * @param listener
     */
    public static void addShopSchedule(Context context, Integer shopId, ShopScheduleBO schedule, ApiUICallback listener) {
        // POST that needs both signing and login. No output class is set.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.shop.schedule.set/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedSign(true);
        apiInfo.setNeedLogin(true);
        // Writes shopId into the caller's schedule before sending it as the body, so the caller's
        // object is changed by this call. A null schedule throws NullPointerException here, before
        // any request is built.
        schedule.shopId = shopId;
        ApiProxy.build(context, apiInfo, schedule)
                .addListener(listener)
                .asyncRequest();
    }


    /**
     * 查询店铺简要信息
     *
     * @param context
     * @param shopId
     * @param listener
     */
    public static void findShopBriefByShopId(Context context, Integer shopId, ApiUICallback listener) {
        // Reads into ShopSettingsInfoRO like the two settings lookups above, but sends no screen
        // size and sets no login flag.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.shop.brief.get/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);// get 方式
        apiInfo.setNeedSign(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("shopId", shopId);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(ShopSettingsInfoRO.class)
                .addListener(listener)
                .asyncRequest();
    }


    /**
     * 查寻配送方式和价格
     *
     * @param context
     * @param shopId   店铺id
     * @param listener
     */
    public static void findShopDeliverTypeFeeByShop(Context context, Integer shopId, ApiUICallback listener) {
        // Reads delivery types and fees for one shop into ShopSupplySettings. The shop is given as
        // an Integer id.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.shop.deliver.get/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);// get 方式
        apiInfo.setNeedSign(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("shopId", shopId);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(ShopSupplySettings.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 修改店铺信息
     *
     * @param context
     * @param shopId
     * @param shopInfoEnum
     * @param value
     * @param listener
     */
    public static void modifyShopInfo(Context context, Integer shopId, ShopInfoEnum shopInfoEnum, Object value, ApiUICallback listener) {
        // Needs login. The shop id is sent under the key shop, not shopId.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.shopForDorsarex.shopInfo.set/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("shop", shopId);
        String param = null;
        // Picks the one form field that value is stored under. For example, SHOP_INFO_ENUM_ADDRESS
        // stores it under addr and SHOP_INFO_ENUM_ANNOUNCEMENT under shopNotice, so each call
        // changes a single attribute.
        switch (shopInfoEnum) {
            case SHOP_INFO_ENUM_HOME_TOWN:
                param = "chefHometown";
                break;
            case SHOP_INFO_ENUM_GENDER:
                param = "chefGender";
                break;
            case SHOP_INFO_ENUM_CONTACT_PHONE:
                param = "contactPhone";
                break;
            case SHOP_INFO_ENUM_ADDRESS:
                param = "addr";
                break;
            case SHOP_INFO_ENUM_CHEFNICKNAME:
                param = "chefNickname";
                break;
            case SHOP_INFO_ENUM_ANNOUNCEMENT:
                param = "shopNotice";
                break;
        }
        params.put(param, value);
        // value is also handed over as the request context. No output class is set.
        ApiProxy.build(context, apiInfo, params)
                .reqContext(value)
                .addListener(listener)
                .asyncRequest();

    }


    /**
     * 检查店铺名
     *
     * @param context
     * @param shopName
     * @param listener
     */
    public static void validateShopName(Context context, String shopName, ApiUICallback listener) {
        // setRequestMethod is never called, so the HTTP method is whatever ApiInfo holds by
        // default. There is also no login flag and no output class.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.shop.shopName.validate/1.0", "1.0");
        apiInfo.setNeedSign(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("shopName", shopName);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 修改店铺名
     *
     * @param context
     * @param shopId
     * @param shopName
     */
    public static void modifyShopName(Context context, Integer shopId, String shopName, ApiUICallback listener) {
        // POST that sends both shopId and the new name, with signing and login. No output class is
        // set.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.shop.name.set/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedSign(true);
        apiInfo.setNeedLogin(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("shopId", shopId);
        params.put("shopName", shopName);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 修改店铺简介
     *
     * @param context
     * @param shopId
     * @param shopDesc
     */
    public static void modifyShopDesc(Context context, Integer shopId, String shopDesc, ApiUICallback listener) {
        // Needs login. shopDesc is sent as given, including null.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.shop.shopDesc.set/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("shopId", shopId);
        params.put("shopDesc", shopDesc);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 添加店铺图片
     *
     * @param context
     * @param clientId
     * @param params
     */
    public static void modifyShopPhoto(Context context, Object clientId, Map<String, Object> params, ApiUICallback listener) {
        // The caller builds the whole parameter map, and it is passed to ApiProxy without
        // additions here. clientId goes along as the request context.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.shop.picture.set/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedSign(true);
        apiInfo.setNeedLogin(true);
        ApiProxy.build(context, apiInfo, params)
                .reqContext(clientId)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 删除店铺图片
     *
     * @param context
     * @param clientId
     * @param picId
     */
    public static void deleteShopPhotoById(Context context, Object clientId, Integer picId, ApiUICallback listener) {
        // Deletes one picture by picId. Like modifyShopPhoto, it forwards clientId as the request
        // context.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.shop.picture.delete/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedSign(true);
        apiInfo.setNeedLogin(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("picId", picId);
        ApiProxy.build(context, apiInfo, params)
                .reqContext(clientId)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 查询全部类别
     *
     * @param context
     * @param listener
     */
    public static void findAllCategory(Context context, ApiUICallback listener) {
        // The response is declared JSON_ORIGINAL_DATA_ARRAY with Category as the output class. The
        // same fixed categoryId 0 and step -1 are sent on every call.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.category.list/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        apiInfo.setResponseType(ResponseTypeEnum.JSON_ORIGINAL_DATA_ARRAY);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("categoryId", 0);
        params.put("step", -1);

        // Screen-size lookup with the same 0 by 0 fallback when context is not an Activity.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {
            displayMetrics = BitmapUtils.getDevicePixels((Activity) context);
        } catch (Exception e) {
            MsSdkLog.e(TAG, e.toString());
        }
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(Category.class)
                .addListener(listener)
                .setDisplayMetrics(displayMetrics.widthPixels, displayMetrics.heightPixels)
                .asyncRequest();
    }

    /**
     * 商品添加
     *
     * @param context
     * @param goods
     * @param listener
     */
    public static void addGoods(Context context, GoodsCreateBean goods, ApiUICallback listener) {
        // The GoodsCreateBean is the body. This is the only method here that sets the STRING
        // response type.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.goods.add/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        apiInfo.setResponseType(ResponseTypeEnum.STRING);
        ApiProxy.build(context, apiInfo, goods)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 商品信息修改
     *
     * @param context
     * @param goods
     * @param listener
     */
    public static void modifyGoods(Context context, GoodsCreateBean goods, ApiUICallback listener) {
        // Sends the same bean type as addGoods, but leaves the response type unset and reads no
        // output class.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.goods.update/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedSign(true);
        apiInfo.setNeedLogin(true);
        ApiProxy.build(context, apiInfo, goods)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 删除商品
     *
     * @param context
     * @param goodsId
     * @param listener
     */
    public static void deleteGoods(Context context, Integer goodsId, ApiUICallback listener) {
        // Needs login. goodsId is sent in the map and also handed over as the request context.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.goods.delete/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("goodsId", goodsId);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .reqContext(goodsId)
                .asyncRequest();
    }

    /**
     * 加载商品详情
     *
     * @param context
     * @param goodsId
     * @param listener
     */
    public static void findGoodsDetail(Context context, Integer goodsId, ApiUICallback listener) {
        // Seller-side detail, keyed by an Integer id. An overload below takes an Address and a
        // Long id for the buyer-side endpoint, and the compiler picks between them by argument
        // types.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.goods.seller.detail.get/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("goodsId", goodsId);
        // Screen-size lookup with the 0 by 0 fallback, then attached through setDisplayMetrics.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {
            displayMetrics = BitmapUtils.getDevicePixels((Activity) context);
        } catch (Exception e) {
            MsSdkLog.e(TAG, e.toString());
        }
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(GoodsCreateBean.class)
                .setDisplayMetrics(displayMetrics.widthPixels, displayMetrics.heightPixels)
                .asyncRequest();
    }

    /**
     * 查询地址类别
     *
     * @param context
     * @param isAllReagion
     * @param listener
     */
    public static void findAllRegion(Context context, boolean isAllReagion, ApiBasicListener listener) {
        // No setRequestMethod call, so ApiInfo's default method applies. isAllReagion is sent
        // under that exact key, and the array reply is read with Province as the output class.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.shop.address.region.get/1.0", "1.0");
        apiInfo.setNeedSign(true);
        apiInfo.setResponseType(ResponseTypeEnum.JSON_ORIGINAL_DATA_ARRAY);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("isAllReagion", isAllReagion);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(Province.class)
                .asyncRequest();
    }

    /**
     * 查询更新
     *
     * @param context
     * @param isAutoUpgrade
     * @param listener
     */
    public static void findAppUpgradeStatus(Context context, boolean isAutoUpgrade, ApiUICallback listener) {
        // Sends the full version text from Utils, the fixed osType string 11, the isAutoUpgrade
        // flag and the deviceId read from XState at call time. The reply is read as
        // ConfigCenterInfo.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.configcenter.get/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);//get 方式
        apiInfo.setNeedSign(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appVersion", Utils.getFullVersionInfo(context));
        params.put("osType", "11");
        params.put("isAutoUpgrade", isAutoUpgrade);
        params.put("deviceId", XState.getValue("deviceId"));
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(ConfigCenterInfo.class)
                .asyncRequest();
    }

    /**
     * 输入敏感字验证
     *
     * @param context
     * @param inputInfo
     */
    public static void isContainSenstiveWrods(Context context, String inputInfo, ApiUICallback listener) {
        // GET that sends the text under inputInfo and reads the answer as a Boolean.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.sensitiveWords.validate/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);//get 方式
        apiInfo.setNeedSign(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("inputInfo", inputInfo);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(Boolean.class)
                .asyncRequest();
    }

    /**
     * 加密密码后写入参数；加密失败时写入原密码
     */
    public static HashMap<String, Object> encryptPassword(
            Context context, HashMap<String, Object> params, String paraName, String password) {
        // Stores paraName into params and returns the same map, so callers may reassign it or
        // ignore the return. Encryption runs before needEncrypt() is checked, so a thrown
        // exception takes the catch path whatever needEncrypt() returns.
        String enPwd;
        try {
            // The helper is obtained from the application context, not from the context passed in.
            EncryptHelper instance = EncryptHelper.instance(context.getApplicationContext());
            enPwd = instance.encrypt(password);
        } catch (Exception e) {
            // On failure the plain password is stored. When needEncrypt() is true, needEncrypt is
            // set to the string false, and the method returns early.
            MsSdkLog.e(TAG, "加密数据失败。", e);
            params.put(paraName, password);
            if (DorsarexApp.needEncrypt())
                params.put("needEncrypt", String.valueOf(false));
            return params;
        }
        // On the success path, with needEncrypt() true, paraName gets the encrypted text and
        // needEncrypt the string true. With it false, paraName gets the plain password and no flag
        // is written. needEncrypt() is read twice, once for each put.
        if (DorsarexApp.needEncrypt())
            params.put(paraName, enPwd);
        else
            params.put(paraName, password);
        if (DorsarexApp.needEncrypt())
            params.put("needEncrypt", String.valueOf(true));
        return params;
    }

    /**
     * 首页搜索（分类搜索）
     *
     * @param context
     * @param info
     */
    public static void getGoodsListInCategory(Context context, SearchQueryInfo info, ApiUICallback listener) {
        // GET whose body is the SearchQueryInfo object, so its fields make up the query. The reply
        // is read as HomeGoodsListInfo.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.search.item.category.search/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);//get 方式
        apiInfo.setNeedSign(true);
        ApiProxy.build(context, apiInfo, info)
                .addListener(listener)
                .setOutClass(HomeGoodsListInfo.class)
                .asyncRequest();
    }

    /**
     * 首页商品列表数据获取
     *
     * @param context
     * @param address
     * @param tabId   标签Id
     * @param tabType 标签类型
     * @param listener
     */
    public static void getGoodsListInHome(Context context, Address address, Integer pageSize, Integer currentPage, Long tabId, Integer tabType, ApiUICallback listener) {
        // The path and second argument both say 1.2 for this endpoint. The reply is read as
        // HomeListInfo.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.home.tab.detail.get/1.2", "1.2");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Location keys are added only for a non-null address. city is derived through
        // MSLocationService.getCity, whereas getHomeTabs reads address.city directly.
        if (address != null) {
            params.put("lng", address.lng);
            params.put("lat", address.lat);
            params.put("city", MSLocationService.getCity(address));
            params.put("cityCode", address.cityCode);
        }
        // tabId, tabType and the paging values are put into the map even when null.
        params.put("tabId", tabId);
        params.put("tabType", tabType);
        params.put("pageSize", pageSize);
        params.put("currentPage", currentPage);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(HomeListInfo.class)
                .asyncRequest();
    }

    /**
     * 新增商品收藏夹
     *
     * @param context
     * @param params
     * @param listener
     */
    public static void addGoodsTofavour(Context context, Map<String, Object> params, ApiUICallback listener) {
        // The caller supplies the whole map. The response is declared JSON_ORIGINAL_DATA_ARRAY
        // with GoodsfavorNumInfo, while delFavGoods reads the same class without setting a
        // response type.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.user.favorite.add/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setResponseType(ResponseTypeEnum.JSON_ORIGINAL_DATA_ARRAY);
        apiInfo.setNeedSign(true);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(GoodsfavorNumInfo.class)
                .asyncRequest();
    }


    /**
     * 从收藏夹中删除商品
     *
     * @param context
     * @param goodsId
     * @param listener
     */
    public static void delFavGoods(Context context, Long goodsId, ApiUICallback listener) {
        // POST with only goodsId, signed but without the login flag.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.user.favorite.delete/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<>();
        params.put("goodsId", goodsId);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(GoodsfavorNumInfo.class)
                .asyncRequest();
    }

    /**
     * 查询商品类别
     *
     * @param context
     * @param listener
     */
    public static void findAllGoodsCategory(Context context, String categoryKey, ApiUICallback listener) {
        // Sends the same fixed categoryId 0 and step -1 as findAllCategory, plus categoryKey. The
        // reply is read as CategoryInfo without the array response type.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.category.foregroundCategory.list/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);//get 方式
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("categoryId", 0);
        params.put("step", -1);
        params.put("categoryKey", categoryKey);
        // Screen-size lookup with the same 0 by 0 fallback.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {
            displayMetrics = BitmapUtils.getDevicePixels((Activity) context);
        } catch (Exception e) {
            MsSdkLog.e(TAG, e.toString());
        }
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(CategoryInfo.class)
                .addListener(listener)
                .setDisplayMetrics(displayMetrics.widthPixels, displayMetrics.heightPixels)
                .asyncRequest();
    }


    /**
     * 加载商品详情
     *
     * @param context
     * @param goodsId
     * @param listener
     */
    public static void findGoodsDetail(Context context, Address address, Long goodsId, ApiUICallback listener) {
        // Buyer-side overload, selected by its Address and Long goodsId parameters. The reply is
        // read as GoodsDetailInfo.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.goods.buyer.detail.get/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("goodsId", goodsId);
        // Location keys are added only when an address is given, with city derived by
        // MSLocationService.getCity.
        if (address != null) {
            params.put("lng", address.lng);
            params.put("lat", address.lat);
            params.put("city", MSLocationService.getCity(address));
            params.put("cityCode", address.cityCode);
        }
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(GoodsDetailInfo.class)
                .asyncRequest();
    }

    /**
     * 获取专辑详情
     *
     * @param context
     * @param albumId
     * @param listener
     */
    public static void getAlbumDetail(Context context, Address address, Long albumId, ApiUICallback listener) {
        // Album detail, keyed by albumId, with the optional location block. The reply is read as
        // AlbumDetailInfo.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.album.detail/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("albumId", albumId);
        if (address != null) {
            params.put("lng", address.lng);
            params.put("lat", address.lat);
            params.put("city", MSLocationService.getCity(address));
            params.put("cityCode", address.cityCode);
        }
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(AlbumDetailInfo.class)
                .asyncRequest();
    }

    /**
     * 购买人查询商品list列表(查看已有评价)
     *
     * @param context
     * @param goodsId
     * @param pageSize
     * @param currentPage
     * @param type
     * @param listener
     */
    public static void queryGoodsEva(Context context, Long goodsId, Integer pageSize, Integer currentPage, Integer type, ApiUICallback listener) {
        // GET whose paging values, type and goodsId are all forwarded as given. The reply is read
        // as GoodsEvaListInfo.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.eva.goods.evaluate.list/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pageSize", pageSize);
        params.put("currentPage", currentPage);
        params.put("type", type);
        params.put("goodsId", goodsId);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(GoodsEvaListInfo.class)
                .asyncRequest();
    }

    /**
     * 查询收藏列表
     *
     * @param context
     * @param isOnlyId
     * @param address
     * @param pageSize
     * @param currentPage
     */
    public static void findFavourList(Context context, Boolean isOnlyId, Address address, Integer pageSize, Integer currentPage, ApiUICallback listener) {
        // isOnlyId is a Boolean, so null is put into the map as is. The location keys are added
        // only for a non-null address.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.user.favorite.list/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("isOnlyId", isOnlyId);
        params.put("pageSize", pageSize);
        params.put("currentPage", currentPage);
        if (address != null) {
            params.put("lng", address.lng);
            params.put("lat", address.lat);
            params.put("city", MSLocationService.getCity(address));
            params.put("cityCode", address.cityCode);
        }
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(GoodsListInfo.class)
                .asyncRequest();
    }

    /**
     * 查询店铺概要信息
     *
     * @param context
     * @param address
     * @param shopId
     * @param listener
     */
    public static void getShopSummaryInfoByShopId(Context context, Address address, Long shopId, ApiUICallback listener) {
        // Same optional location block as the goods lookups. The reply is read as
        // ShopDetailSummaryInfo.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.shop.summary.get/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);//get 方式
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("shopId", shopId);
        if (address != null) {
            params.put("lng", address.lng);
            params.put("lat", address.lat);
            params.put("city", MSLocationService.getCity(address));
            params.put("cityCode", address.cityCode);
        }
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(ShopDetailSummaryInfo.class)
                .asyncRequest();
    }

    /**
     * 购买人查询商品list列表
     */
    public static void getChefMenuList(Context context, Address address, Long shopId, Long goodsId, Long categoryId, Integer pageSize, Integer currentPage, ApiUICallback listener) {
        // shopId, categoryId and goodsId are all sent, null ones included, with paging and the
        // optional location. The reply is read as GoodsListInfo, like findFavourList.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.goods.menu.list/1.0", "1.0");
        apiInfo.setNeedSign(true);
        apiInfo.setRequestMethod(MethodEnum.GET);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("shopId", shopId);
        params.put("categoryId", categoryId);
        params.put("goodsId", goodsId);
        params.put("pageSize", pageSize);
        params.put("currentPage", currentPage);
        if (address != null) {
            params.put("lng", address.lng);
            params.put("lat", address.lat);
            params.put("city", MSLocationService.getCity(address));
            params.put("cityCode", address.cityCode);
        }
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(GoodsListInfo.class)
                .asyncRequest();
    }

    /**
     * 查询店铺详情
     *
     * @param context
     * @param shopId
     * @param listener
     */
    public static void findShopDetailInfo(Context context, Long shopId, ApiUICallback listener) {
        // Keyed by a Long shopId. findLunchShopDetailInfo reads the same ShopDetailInfo class from
        // another endpoint keyed by shopSid.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.shop.detailShow.get/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);// get 方式
        apiInfo.setNeedSign(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("shopId", shopId);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(ShopDetailInfo.class)
                .asyncRequest();
    }

    /**
     * 购买人查询物流评价list列表
     */
    public static void queryLogisticsEva(Context context, Long shopId, Integer pageSize, Integer currentPage, ApiUICallback listener) {
        // GET with paging and shopId. queryShopEvaList reads the same LogisticsEvaListInfo class
        // from another endpoint.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.eva.shop.logistics.list/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pageSize", pageSize);
        params.put("currentPage", currentPage);
        params.put("shopId", shopId);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(LogisticsEvaListInfo.class)
                .asyncRequest();
    }

    /**
     * 下单前获取订单信息
     *
     * @param context
     * @param orderRequestData
     */
    public static void queryOrderInfoBeforePlaceOrder(Context context, OrderRequestData orderRequestData, ApiUICallback listener) {
        // Copies only shopId, isSimple, goodsList, productBiz and dateType out of
        // orderRequestData. The next three order calls send the whole object instead, and a null
        // orderRequestData throws here before any request.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.order.build/1.1", "1.1");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("shopId", orderRequestData.shopId);
        params.put("isSimple", orderRequestData.isSimple);
        params.put("goodsList", orderRequestData.goodsList);
        params.put("productBiz", orderRequestData.productBiz);
        params.put("dateType", orderRequestData.dateType);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(OrderGoodsListInfo.class)
                .asyncRequest();
    }

    /**
     * 下单前的限购库存验证
     *
     * @param context
     * @param orderRequestData
     * @param listener
     */
    public static void checkBeforePlaceOrder(Context context, OrderRequestData orderRequestData, ApiUICallback listener) {
        // Sends the whole OrderRequestData as the body. The reply is read as OrderGoodsListInfo,
        // as in queryOrderInfoBeforePlaceOrder and placeOrder.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.order.check/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedSign(true);
        ApiProxy.build(context, apiInfo, orderRequestData)
                .addListener(listener)
                .setOutClass(OrderGoodsListInfo.class)
                .asyncRequest();
    }

    /**
     * 计算订单总金额
     *
     * @param context
     * @param orderRequestData
     * @param listener
     */
    public static void calculateOrderAmount(Context context, OrderRequestData orderRequestData, ApiUICallback listener) {
        // Same body as checkBeforePlaceOrder, but the reply is read as OrderFee.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.order.calculate.amount/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedSign(true);
        ApiProxy.build(context, apiInfo, orderRequestData)
                .addListener(listener)
                .setOutClass(OrderFee.class)
                .asyncRequest();
    }

    /**
     * 下单
     *
     * @param context
     * @param orderRequestData
     * @param listener
     */
    public static void placeOrder(Context context, OrderRequestData orderRequestData, ApiUICallback listener) {
        // The path and second argument say 2.0. Of the four order-building calls here, this is the
        // only one that sets needLogin.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.order.create/2.0", "2.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        ApiProxy.build(context, apiInfo, orderRequestData)
                .addListener(listener)
                .setOutClass(OrderGoodsListInfo.class)
                .asyncRequest();
    }

    /**
     * 获取支付渠道
     *
     * @param context
     * @param orderId
     * @param listener
     */
    public static void getPayChannels(Context context, String orderId, ApiUICallback listener) {
        // orderId is a String here, as in the other order calls. Needs login, and the reply is
        // read as PayChannelListInfo.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.order.pay.paychannel/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(PayChannelListInfo.class)
                .asyncRequest();
    }

    /**
     * 通知订单已支付
     *
     * @param context
     * @param orderId
     * @param listener
     */
    public static void paidOrder(Context context, String orderId, ApiUICallback listener) {
        // Needs login and sends only orderId. No output class is set.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.order.operate.paidOrder/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 确认支付
     *
     * @param context
     * @param orderId          订单Id
     * @param payChannel       支付方式
     * @param phoneNumber
     * @param smsCaptchaToken
     * @param smsCaptcha       手机验证码
     * @param listener
     */
    public static void confirmPay(Context context, String orderId, Integer payChannel, String phoneNumber,
                                  String smsCaptchaToken, String smsCaptcha, ApiUICallback listener) {
        // GET at 2.0. All five values go into the map whether null or not, and the reply is read
        // as ConfirmPayInfo.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.order.pay.confirm/2.0", "2.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        params.put("payChannel", payChannel);
        params.put("phoneNumber", phoneNumber);
        params.put("smsCaptchaToken", smsCaptchaToken);
        params.put("smsCaptcha", smsCaptcha);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(ConfirmPayInfo.class)
                .asyncRequest();
    }

    /**
     * 优惠劵列表
     *
     * @param context
     * @param buyerId         用户id
     * @param shopId          店铺id
     * @param orderAmount     订单金额
     * @param productBiz      产品线
     * @param listener
     */
    public static void getCouponList(Context context, Integer buyerId, Long shopId, Integer orderAmount,
                                     Integer productBiz, ApiUICallback listener) {
        // needLogin is explicitly false, and buyerId comes from the caller. The response is an
        // array read with CouponInfo.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.order.coupon.list/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedLogin(false);
        apiInfo.setNeedSign(true);
        apiInfo.setResponseType(ResponseTypeEnum.JSON_ORIGINAL_DATA_ARRAY);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("buyerId", buyerId);
        params.put("shopId", shopId);
        params.put("orderAmount", orderAmount);
        params.put("productBiz", productBiz);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(CouponInfo.class)
                .asyncRequest();
    }

    /**
     * 获取预约配送时间段
     *
     * @param context
     * @param shopId
     * @param logisticsTime
     * @param logisticsId
     * @param logisticsType
     * @param ids           商品id列表
     * @param listener
     */
    public static void getShopSchedule(Context context, Long shopId, String logisticsTime,
                                       Long logisticsId, Integer logisticsType, List<Long> ids, ApiUICallback listener) {
        // POST with needLogin false. ids go under goodsIds, logisticsTime is a String sent as
        // given, and the array reply is read as TimePeriods.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.order.period.get/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedLogin(false);
        apiInfo.setNeedSign(true);
        apiInfo.setResponseType(ResponseTypeEnum.JSON_ORIGINAL_DATA_ARRAY);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("shopId", shopId);
        params.put("logisticsTime", logisticsTime);
        params.put("logisticsId", logisticsId);
        params.put("logisticsType", logisticsType);
        params.put("goodsIds", ids);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(TimePeriods.class)
                .asyncRequest();

    }

    /**
     * 新增配送地址
     *
     * @param context
     * @param buyerAddress 配送地址
     * @param listener
     */
    public static void addAddress(Context context, BuyerAddress buyerAddress, ApiUICallback listener) {
        // The BuyerAddress object is the body. The reply is read as BuyerAddressWarning, the same
        // class modifyAddress uses.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.user.address.add/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedSign(true);
        apiInfo.setNeedLogin(true);
        ApiProxy.build(context, apiInfo, buyerAddress)
                .addListener(listener)
                .setOutClass(BuyerAddressWarning.class)
                .asyncRequest();
    }

    /**
     * 修改配送地址
     *
     * @param context
     * @param buyerAddress    配送地址实体
     * @param listener
     */
    public static void modifyAddress(Context context, BuyerAddress buyerAddress, ApiUICallback listener) {
        // Same body type, flags and output class as addAddress, against the update endpoint.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.user.address.update/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedSign(true);
        apiInfo.setNeedLogin(true);
        ApiProxy.build(context, apiInfo, buyerAddress)
                .addListener(listener)
                .setOutClass(BuyerAddressWarning.class)
                .asyncRequest();
    }

    /**
     * 删除配送地址Id
     *
     * @param context
     * @param addressId     配送地址ID
     * @param listener
     */
    public static void deleteAddress(Context context, Long addressId, ApiUICallback listener) {
        // Sends only addressId and reads no output class.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.user.address.delete/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedSign(true);
        apiInfo.setNeedLogin(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("addressId", addressId);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 查询个人店铺分类
     *
     * @param context
     * @param shopId         店铺id
     * @param listener
     */
    public static void findCategoriesByShopId(Context context, Long shopId, ApiUICallback listener) {
        // The output class is the raw List type, so the element type is not fixed here.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.shop.categories.get/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("shopId", shopId);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(List.class)
                .asyncRequest();
    }

    /**
     * 查询商品信息
     *
     * @param context
     * @param shopId             店铺id
     * @param category           商品分类
     * @param status             商品状态
     * @param pageSize
     * @param currentPage
     * @param listener
     */
    public static void queryMgrGoods(Context context, Long shopId, Long category, Integer status,
                                     Integer pageSize, Integer currentPage, ApiUICallback listener) {
        // category and status are sent as given, null included, along with shopId and paging. The
        // reply is read as QueryGoodsListInfo.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.goods.my.list/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("shopId", shopId);
        params.put("category", category);
        params.put("pageSize", pageSize);
        params.put("currentPage", currentPage);
        params.put("status", status);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(QueryGoodsListInfo.class)
                .asyncRequest();
    }

    /**
     * 商品上下架
     *
     * @param context
     * @param goodsId  商品id
     * @param status   状态
     * @param listener
     */
    public static void modifyGoodsStatus(Context context, Long goodsId, Integer status, ApiUICallback listener) {
        // POST with goodsId and status, signed but without a login flag.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.goods.status.update/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("goodsId", goodsId);
        params.put("status", status);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 商品排序
     *
     * @param context
     * @param shopId        店铺id
     * @param goodsIds      商品idlist
     * @param listener
     */
    public static void sortGoods(Context context, Long shopId, List<Long> goodsIds, ApiUICallback listener) {
        // goodsIds go under goodsIdList, so the caller's list order is what is sent.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.shop.goods.sort/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("shopId", shopId);
        params.put("goodsIdList", goodsIds);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 订单评论列表
     *
     * @param context
     * @param orderId
     * @param shopId
     * @param listener
     */
    public static void getOrderEvaScoreList(Context context, String orderId, Long shopId, ApiUICallback listener) {
        // GET with shopId and orderId. The reply is read as EvaScoreListBO.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.eva.order.get/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("shopId", shopId);
        params.put("orderId", orderId);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(EvaScoreListBO.class)
                .asyncRequest();
    }

    /**
     * 订单评价
     *
     * @param context
     * @param orderId
     * @param scoreBO
     * @param scoreBOs
     * @param listener
     */
    public static void addEva(Context context, String orderId, ScoreBO scoreBO, List<ScoreBO> scoreBOs, Integer logisticsType, ApiUICallback listener) {
        // The single scoreBO goes under evaLogistics and the list under evaGoodsList.
        // logisticsType and orderId complete the map, and the reply is read as OrderEvaInfo.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.eva.shop.add/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("evaLogistics", scoreBO);
        params.put("evaGoodsList", scoreBOs);
        params.put("logisticsType", logisticsType);
        params.put("orderId", orderId);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(OrderEvaInfo.class)
                .asyncRequest();


    }

    /**
     * 意见反馈
     *
     * @param context
     * @param content
     * @param listener
     */
    public static void addFeedback(Context context, String content, ApiUICallback listener) {
        // POST with only content, signed and without a login flag.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.feedback.add/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("content", content);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .asyncRequest();
    }


    /**
     * 根据用户id查看配送地址列表
     *
     * @param context
     * @param listener
     */
    public static void getBuyerAddressListByUserId(Context context, ApiUICallback listener) {
        // POST with no body and no user id, with needLogin set. The array reply is read as
        // BuyerAddress.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.user.address.list/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setResponseType(ResponseTypeEnum.JSON_ORIGINAL_DATA_ARRAY);
        apiInfo.setNeedSign(true);
        apiInfo.setNeedLogin(true);
        ApiProxy.build(context, apiInfo, null)
                .setOutClass(BuyerAddress.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 修改用户信息
     *
     * @param context
     * @param userInfoEnum
     * @param value
     * @param listener
     */
    public static void modifyUserInfo(Context context, UserInfoEnum userInfoEnum, Object value, ApiUICallback listener) {
        ApiInfo apiInfo = new ApiInfo("/dorsarex.user.basicInfo.set/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedSign(true);
        Map<String, Object> params = new HashMap<String, Object>();
        String param = null;
        // USER_INFO_ENUM_NICK_NAME stores value under nickname, and USER_INFO_ENUM_GENDER stores
        // it under sex.
        switch (userInfoEnum) {
            case USER_INFO_ENUM_NICK_NAME:
                param = "nickname";
                break;
            case USER_INFO_ENUM_GENDER:
                param = "sex";
                break;
        }
        params.put(param, value);
        // value is also handed over as the request context. Unlike modifyShopInfo, no login flag
        // is set.
        ApiProxy.build(context, apiInfo, params)
                .reqContext(value)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 查询厨师订单
     *
     * @param context
     * @param flowStatus     订单流程状态
     * @param logisticsType  配送方式
     * @param logisticsTime  配送日期
     * @param pageSize
     * @param currentPage
     * @param listener
     */
    public static void queryChefOrders(Context context, Integer flowStatus, Integer logisticsType,
                                       String logisticsTime, Integer pageSize, Integer currentPage, ApiUICallback listener) {
        // flowStatus, logisticsType and logisticsTime are sent as given together with paging. The
        // reply is read as OrderListInfo, the same class as queryBuyerOrders.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.order.seller.list/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("flowStatus", flowStatus);
        params.put("logisticsType", logisticsType);
        params.put("logisticsTime", logisticsTime);
        params.put("pageSize", pageSize);
        params.put("currentPage", currentPage);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(OrderListInfo.class)
                .asyncRequest();
    }

    /**
     * 查询用户订单
     *
     * @param context
     * @param flowStatus  流程状态值
     * @param pageSize
     * @param currentPage
     * @param listener
     */
    public static void queryBuyerOrders(Context context, Integer flowStatus,
                                        Integer pageSize, Integer currentPage, ApiUICallback listener) {
        // Sends only flowStatus and paging. The reply is read as OrderListInfo.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.order.buyer.list/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("flowStatus", flowStatus);
        params.put("pageSize", pageSize);
        params.put("currentPage", currentPage);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(OrderListInfo.class)
                .asyncRequest();
    }

    /**
     * 获取订单详情
     *
     * @param context
     * @param orderId
     * @param listener
     */
    public static void getOrderDetail(Context context, String orderId, ApiUICallback listener) {
        // GET with orderId only. The reply is read as OrderDetailInfo.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.order.detail.get/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(OrderDetailInfo.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 获取列表订单信息
     *
     * @param context
     * @param orderId
     * @param listener
     */
    public static void findSingleOrderInList(Context context, String orderId, Integer flowStatus,
                                             Integer logisticsType, String logisticsTime, Integer userType, ApiUICallback listener) {
        // Sends the same filters as queryChefOrders plus userType and orderId. The reply is read
        // as OrderInfo rather than OrderDetailInfo.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.order.simple.get/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("flowStatus", flowStatus);
        params.put("logisticsType", logisticsType);
        params.put("logisticsTime", logisticsTime);
        params.put("userType", userType);
        params.put("orderId", orderId);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(OrderInfo.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 更新订单
     *
     * @param context
     * @param info
     * @param listener
     */
    public static void updateOrder(Context context, UpdateOrderInfo info, ApiUICallback listener) {
        // Unpacks UpdateOrderInfo field by field into a map, putting each field even when null. A
        // null info throws at the first read.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.order.update/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", info.orderId);
        params.put("userType", info.userType);
        params.put("action", info.action);
        params.put("channel", info.channel);
        params.put("trackingNo", info.trackingNo);
        params.put("ignoreWarn", info.ignoreWarn);
        params.put("remark", info.remark);
        params.put("orderQuitReason", info.orderQuitReason);
        params.put("orderQuitReasonDescription", info.orderQuitReasonDescription);
        params.put("orderQuitAmount", info.orderQuitAmount);
        params.put("picIds", info.picIds);
        params.put("rejectType", info.rejectType);
        params.put("rejectReason", info.rejectReason);
        // info.password goes through encryptPassword, which may also add needEncrypt.
        // newPayableAmount is then put into the returned map.
        params = encryptPassword(context, params, "password", info.password);
        params.put("newPayableAmount", info.newPayableAmount);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(UpdateOrderResultInfo.class)
                .addListener(listener)
                .asyncRequest();

    }

    /**
     * 订单申诉
     *
     * @param context
     * @param orderId
     * @param complaint
     * @param listener
     */
    public static void addOrderComplaint(Context context, String orderId, Integer type, String complaint, List<Long> picIds, ApiUICallback listener) {
        // The complaint text is sent under content, and picIds is passed as the caller's list.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.order.complaint.add/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        params.put("content", complaint);
        params.put("picIds", picIds);
        params.put("orderId", orderId);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(ComplaintResult.class)
                .addListener(listener)
                .asyncRequest();

    }

    /**
     * 获取订单申诉类型
     *
     * @param context
     * @param productBiz
     * @param listener
     */
    public static void getComplaintForm(Context context, Integer productBiz, ApiUICallback listener) {
        // GET with productBiz only. The reply is read as ComplaintReasonInfo.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.order.complaint.complainform.get/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("productBiz", productBiz);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(ComplaintReasonInfo.class)
                .addListener(listener)
                .asyncRequest();

    }

    /**
     * 撤销订单申诉
     *
     * @param context
     * @param complaintId
     * @param revokeReason
     * @param listener
     */
    public static void revokeComplaint(Context context, Long complaintId, String revokeReason, ApiUICallback listener) {
        // Needs login. The reply is read into ComplaintReasonInfo, the same class as
        // getComplaintForm.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.order.complaint.revoke/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("complaintId", complaintId);
        params.put("revokeReason", revokeReason);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(ComplaintReasonInfo.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 获取订单列表配置
     *
     * @param context
     */
    public static void getOrderListSetting(Context context, ApiUICallback listener) {
        // No parameters, so the body is null. The reply is read as OrderSetting.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.order.list.setting.get/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        ApiProxy.build(context, apiInfo, null)
                .setOutClass(OrderSetting.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 获取用户统计信息
     *
     * @param context
     */
    public static void findUserStat(Context context, ApiUICallback listener) {
        // No parameters. The reply is read as UserStat.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.stat.userstat.get/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        ApiProxy.build(context, apiInfo, null)
                .setOutClass(UserStat.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 获取个人mgr店铺首页信息
     *
     * @param context
     */
    public static void findShopMgrHomeByShopId(Context context, Integer shopId, ApiUICallback listener) {
        // Needs login and sends an Integer shopId. The reply is read as ShopMgrHomeBO.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.shop.chef.home.get/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);// get 方式
        apiInfo.setNeedSign(true);
        apiInfo.setNeedLogin(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("shopId", shopId);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(ShopMgrHomeBO.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 获取物流 承运商信息
     *
     * @param context
     */
    public static void findLogsitics(Context context, String dictType, Integer pageSize, Integer currentPage, ApiUICallback listener) {
        // dictType and paging are sent as given. The reply is read as LogsiticsListPager.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.dict.logsitics.get/1.0", "1.0");
        apiInfo.setNeedSign(true);
        apiInfo.setRequestMethod(MethodEnum.GET);
        HashMap<String, Object> params = new HashMap<>();
        params.put("dictType", dictType);
        params.put("pageSize", pageSize);
        params.put("currentPage", currentPage);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(LogsiticsListPager.class)
                .asyncRequest();
    }

    /**
     * 设备注册umeng push_token
     *
     * @param context
     * @param pushToken
     */
    public static void registerPushToken(Context context, String pushToken) {
        // No listener and no output class are attached, so the caller never sees a result. source
        // is read from Constants.sUmengChannel at call time.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.app.deviceInfo.set/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<>();
        params.put("pushToken", pushToken);
        params.put("source", Constants.sUmengChannel);
        ApiProxy.build(context, apiInfo, params).asyncRequest();
    }

    /**
     * 增加设备城市、经纬度标签
     *
     * @param context
     * @param addr
     * @param pushToken
     */
    public static void recordPushTag(Context context, Address addr, String pushToken) {
        // Sends the same pushToken and source as registerPushToken, again with no listener.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.app.deviceInfo.cityGps.set/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<>();
        params.put("pushToken", pushToken);
        params.put("source", Constants.sUmengChannel);
        // For a non-null addr, adds city, province, their codes and the coordinates. city is read
        // directly from addr, not through MSLocationService.
        if (addr != null) {
            params.put("city", addr.city);
            params.put("cityCode", addr.cityCode);
            params.put("province", addr.province);
            params.put("provinceCode", addr.provinceCode);
            params.put("lng", addr.lng);
            params.put("lat", addr.lat);
        }
        ApiProxy.build(context, apiInfo, params).asyncRequest();
    }

    /**
     * 添加用户第三方平台支付账号
     *
     * @param context
     * @param platformType
     * @param account
     * @param token 短信验证码
     * @param listener
     */
    public static void addUserAccount(Context context, String platformType, String account, String token, ApiBasicListener listener) {
        // Needs login. platformType, account and token are sent as given, and no output class is
        // set.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.fund.account.add/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("platformType", platformType);
        params.put("account", account);
        params.put("token", token);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 查询全部银行（选择开户银行用）
     *
     * @param context
     * @param listener
     */
    public static void findAllBank(Context context, ApiUICallback listener) {
        // No parameters. The array reply is read with BankListItem as the output class.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.fund.bank.list/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        apiInfo.setResponseType(ResponseTypeEnum.JSON_ORIGINAL_DATA_ARRAY);
        ApiProxy.build(context, apiInfo, null)
                .setOutClass(BankListItem.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 查询店铺的银行账户
     *
     * @param context
     * @param shopId
     * @param listener
     */
    public static void findBankAccountDoByShopId(Context context, Integer shopId, ApiUICallback listener) {
        // Needs login. The reply is read as ShopBankAccount.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.fund.bankAccount.get/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("shopId", shopId);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(ShopBankAccount.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 设置店铺的银行账户
     *
     * @param context
     * @param shopId
     * @param bankId        开户银行
     * @param accountNumber 银行卡号
     * @param listener
     */
    public static void modifyBankAccount(Context context, Integer shopId, int bankId, String accountNumber, ApiUICallback listener) {
        // bankId is a primitive int sent under bank, so it is never null. accountNumber is sent as
        // given.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.fund.bankAccount.set/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("shopId", shopId);
        params.put("bank", bankId);
        params.put("accountNumber", accountNumber);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 获取我的收益
     *
     * @param contxt
     * @param listener
     */
    public static void getMyIncome(Context contxt, ApiBasicListener listener) {
        // Needs login and sends no parameters. The reply is read as MyIncome.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.fund.income/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        ApiProxy.build(contxt, apiInfo, null)
                .addListener(listener)
                .setOutClass(MyIncome.class)
                .asyncRequest();
    }

    /**
     * 申请提现
     *
     * @param context
     * @param id
     * @param amount
     * @param password
     * @param listener
     */
    public static void applyDrawMoney(Context context, String id, Integer amount, String password, ApiBasicListener listener) {
        // Needs login. The password is placed first through encryptPassword, then accountId from
        // id and amount are added to the same map.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.fund.draw.apply/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params = encryptPassword(context, params, "password", password);
        params.put("accountId", id);
        params.put("amount", amount);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 申请退款
     *
     * @param context
     * @param orderId
     * @param listener
     */
    public static void applyOrderQuitRecord(Context context, String orderId, ApiUICallback listener) {
        // GET with orderId and login. The reply is read as OrderQuitRecordInfo, the same class as
        // getOrderQuitRecord.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.order.operate.applyOrderQuitRecord/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        apiInfo.setNeedLogin(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(OrderQuitRecordInfo.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 验证密码
     *
     * @param context
     * @param password
     * @param listener
     */
    public static void validatePwd(Context context, String password, ApiBasicListener listener) {
        // Signed but without a login flag. The only parameters are the password field and, when
        // needEncrypt() is true, the needEncrypt flag, and the reply is read as AuthToken.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.user.validateLoginPwd/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params = encryptPassword(context, params, "password", password);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(AuthToken.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 获取退款
     *
     * @param context
     * @param orderId
     * @param listener
     */
    public static void getOrderQuitRecord(Context context, String orderId, ApiUICallback listener) {
        // Same flags, parameter and output class as applyOrderQuitRecord, against the get
        // endpoint.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.order.operate.getOrderQuitRecord/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        apiInfo.setNeedLogin(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(OrderQuitRecordInfo.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 更新用户app状态
     *
     * @param context
     * @param listener
     */
    public static void updateUserAppStatus(Context context, Integer appStatus, ApiUICallback listener) {
        // GET with appStatus and login. The reply is read as AppStatus.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.user.setAppStatus/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("appStatus", appStatus);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(AppStatus.class)
                .addListener(listener)
                .asyncRequest();
    }


    /**
     * 查询店铺活动商品列表
     *
     * @param context
     */
    public static void getActivityShopGoodsList(Context context, Integer activitytType, Long shopId, Integer pageSize, Integer currentPage, ApiUICallback listener) {
        // The argument spelled activitytType is sent under activityType. Shop id and paging
        // follow, and login is required.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.activity.getActivityShopGoodsList/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("activityType", activitytType);
        params.put("shopId", shopId);
        params.put("currentPage", currentPage);
        params.put("pageSize", pageSize);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(ActivityGoodsListInfo.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 获取商品作为活动商品的详细信息
     *
     * @param contex
     * @param activityGoodsId
     */
    public static void getGoodsActivityDetail(Context contex, Long activityGoodsId, ApiUICallback listener) {
        // Needs login and sends activityGoodsId. The reply is read as ActivityGoodsDetail.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.activity.activityGoodsDetail/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("activityGoodsId", activityGoodsId);
        ApiProxy.build(contex, apiInfo, params)
                .setOutClass(ActivityGoodsDetail.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 修改商品活动
     *
     * @param context
     * @param activityGoodsDetail
     */
    public static void updateGoodsActivityDetail(Context context, ActivityGoodsDetail activityGoodsDetail, ApiUICallback listener) {
        // The ActivityGoodsDetail object is the body, with no login flag. The reply is read as
        // UpdateActivityResponse.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.activity.updateGoodsActivityDetail/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedSign(true);
        ApiProxy.build(context, apiInfo, activityGoodsDetail)
                .setOutClass(UpdateActivityResponse.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 取消商品活动
     *
     * @param context
     * @param goodsActivityId
     * @param listener
     */
    public static void deleteActivityGoodsDetail(Context context, Long goodsActivityId, ApiUICallback listener) {
        // POST with goodsActivityId. The reply is read as SimpleResponse.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.activity.delete/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("goodsActivityId", goodsActivityId);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(SimpleResponse.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 统计平台活动行数
     *
     * @param context
     * @param activitytType
     * @param hostType
     * @param listener
     */
    public static void countPlatformActivity(Context context, Integer activitytType, Integer hostType, ApiUICallback listener) {
        // activitytType is sent as activityType along with hostType. The reply is read as
        // ActivityConfig.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.activity.countPlatformActivity/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("activityType", activitytType);
        params.put("hostType", hostType);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(ActivityConfig.class)
                .addListener(listener)
                .asyncRequest();

    }

    /**
     * 查询平台活动列表
     *
     * @param context
     * @param activitytType
     * @param shopId
     * @param pageSize
     * @param currentPage
     * @param listener
     */
    public static void getPlatformActivityList(Context context, Integer activitytType, Long shopId, Integer pageSize, Integer currentPage, ApiUICallback listener) {
        // Sent without a login flag, unlike getActivityShopGoodsList, with the same key names. The
        // reply is read as PlatformActivtiesListInfo.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.activity.getPlatformActivityList/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("activityType", activitytType);
        params.put("currentPage", currentPage);
        params.put("pageSize", pageSize);
        params.put("shopId", shopId);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(PlatformActivtiesListInfo.class)
                .addListener(listener)
                .asyncRequest();

    }

    /**
     * 获取合格上架商品列表
     *
     * @param context
     * @param shopId
     * @param pageSize
     * @param currentPage
     * @param listener
     */
    public static void getShopQualifiedGoodsList(Context context, Long shopId, Integer pageSize, Integer currentPage, ApiUICallback listener) {
        // Needs login and sends paging and shopId. The reply is read as SelectGoodsListInfo.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.activity.getShopQualifiedGoodsList/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("currentPage", currentPage);
        params.put("pageSize", pageSize);
        params.put("shopId", shopId);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(SelectGoodsListInfo.class)
                .addListener(listener)
                .asyncRequest();

    }

    /**
     * 预选商品是否合适参加平台活动检查
     *
     * @param context
     * @param activityId
     * @param goodsId
     * @param listener
     */
    public static void checkGoodsForPlatform(Context context, Long activityId, Long goodsId, ApiUICallback listener) {
        // Sends the same two ids as getPlatformActivityDetail, but without login and with
        // SimpleResponse as the output class.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.activity.getPlatformActivityDetailCheck/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("activityId", activityId);
        params.put("goodsId", goodsId);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(SimpleResponse.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 加载平台活动详细信息
     *
     * @param context
     * @param activityId
     * @param goodsId
     * @param listener
     */
    public static void getPlatformActivityDetail(Context context, Long activityId, Long goodsId, ApiUICallback listener) {
        // Needs login. The reply is read as ActivityDefinition.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.activity.getPlatformActivityDetail/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("activityId", activityId);
        params.put("goodsId", goodsId);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(ActivityDefinition.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 查询店铺审核状态
     *
     * @param context
     * @param shopId
     * @param listener
     */
    public static void getShopAuditStatus(Context context, Long shopId, ApiUICallback listener) {
        // GET with shopId only. The reply is read as AuditStatusResponse.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.activity.getShopAuditStatus/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("shopId", shopId);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(AuditStatusResponse.class)
                .asyncRequest();
    }

    /**
     * 获取店铺的IM控制信息
     *
     * @param context
     * @param shopId
     * @param listener
     */
    public static void shopImController(Context context, String shopId, ApiUICallback listener) {
        // The shopId argument is a String and is sent under the key userId. The reply is read as
        // ShopIMController.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.shop.imInfo.get/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", shopId);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(ShopIMController.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 搜索
     *
     * @param context
     * @param info
     * @param listener
     */
    public static void search(Context context, SearchQueryInfo info, ApiUICallback listener) {
        // The SearchQueryInfo object is the body. The reply is read as SearchListInfo.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.search.item.search/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);//get 方式
        apiInfo.setNeedSign(true);
        ApiProxy.build(context, apiInfo, info)
                .setOutClass(SearchListInfo.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 根据城市查询区县
     *
     * @param context
     * @param cityCode
     * @param listener
     */
    public static void queryDistrictByCityId(Context context, String cityCode, ApiUICallback listener) {
        // The array reply is read with Province, as in findAllRegion, but this call is GET and
        // sends cityCode.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.address.cityList.get/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        apiInfo.setResponseType(ResponseTypeEnum.JSON_ORIGINAL_DATA_ARRAY);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cityCode", cityCode);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(Province.class)
                .asyncRequest();
    }

    /**
     * 根据用户id(userIds)查询正在进行的订单信息
     *
     * @param context
     * @param userId
     * @param listener
     */
    public static void getOrderBriefByUserIds(Context context, String userId, ApiUICallback listener) {
        // Needs login. A single String userId is sent, and the reply is read as OngoingOrders.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.order.public.list/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);//get 方式
        apiInfo.setNeedSign(true);
        apiInfo.setNeedLogin(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(OngoingOrders.class)
                .asyncRequest();
    }

    /**
     * 获取商品单日最大购买数量信息
     *
     * @param context
     * @param goodsId
     * @param shopId
     * @param listener
     */
    public static void getGoodsMaxDayLimit(Context context, Integer goodsId, Integer shopId, ApiUICallback listener) {
        // Needs login. The reply is read as a bare Integer.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.goods.maxDayLimit.get/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);//get 方式
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("goodsId", goodsId);
        params.put("shopId", shopId);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(Integer.class)
                .asyncRequest();
    }


    /**
     * 商家申请转单
     **/
    public static void forwardDenyOrder(Context context, String orderId, ApiUICallback listener) {
        // GET with orderId and login. The reply is read as DenyOrderInfo.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.order.operate.forwardDenyOrder/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        apiInfo.setNeedLogin(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(DenyOrderInfo.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 增加商品活动商品的限购库存
     *
     * @param context
     * @param goodsId
     * @param params
     * @param listener
     */
    public static void increaseLimitTotal(Context context, Long goodsId, Integer params, ApiUICallback listener) {
        ApiInfo apiInfo = new ApiInfo("/dorsarex.activity.increaseLimitTotal/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        // goodsId is sent under activityGoodsId, and the Integer argument named params under
        // limitChangeAmount. The map is named ps because params is already the argument's name.
        Map<String, Object> ps = new HashMap<String, Object>();
        ps.put("activityGoodsId", goodsId);
        ps.put("limitChangeAmount", params);
        ApiProxy.build(context, apiInfo, ps)
                .setOutClass(LimitIncreaseInfo.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 引导页
     *
     * @param context
     * @param listener
     */
    public static void getGuidePage(Context context, ApiUICallback listener) {
        // No parameters, but login is required. The reply is read as GuidePageInfo.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.configcenter.guidePage.get/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);//get 方式
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        ApiProxy.build(context, apiInfo, null)
                .setOutClass(GuidePageInfo.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 获取个人厨师店铺引导信息
     **/
    public static void getChefGuide(Context context, ApiUICallback listener) {
        // No parameters and no login flag. The reply is read as ChefGuideInfo.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.shop.open.guide/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);// get 方式
        apiInfo.setNeedSign(true);
        ApiProxy.build(context, apiInfo, null)
                .setOutClass(ChefGuideInfo.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 验证是否可以提现
     *
     * @param context
     * @param listener
     */
    public static void preCheckDrawMoney(Context context, ApiUICallback listener) {
        // Needs login and sends no parameters. The reply is read as CheckDrawMoney.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.fund.draw.check/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);// get 方式
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        ApiProxy.build(context, apiInfo, null)
                .setOutClass(CheckDrawMoney.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 追加评论
     *
     * @param context
     * @param evaId
     * @param comment
     * @param listener
     */
    public static void appendEva(Context context, long evaId, String comment, ApiUICallback listener) {
        // evaId is a primitive long. The comment is sent under the key spelled addictionalComment,
        // and the reply is read as Boolean.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.eva.order.append/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedSign(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("evaId", evaId);
        params.put("addictionalComment", comment);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(Boolean.class)
                .asyncRequest();
    }

    /**
     * 获取阿里云OSS上传凭证
     **/
    public static void getFederationToken(Context context, ApiUICallback listener) {
        // needLogin is explicitly false and there are no parameters. The reply is read as
        // AliOssInfo.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.statistic.federationtoken/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedLogin(false);
        apiInfo.setNeedSign(true);
        ApiProxy.build(context, apiInfo, null)
                .setOutClass(AliOssInfo.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 获取厨师配送方式和价格方式信息
     *
     * @param context
     * @param listener
     */
    public static void getLogisticsInfo(Context context, ApiUICallback listener) {
        // Needs login and sends no parameters. The reply is read as LogisticsInfo.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.logistics.info.get/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        ApiProxy.build(context, apiInfo, null)
                .setOutClass(LogisticsInfo.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 获取配送信息
     *
     * @param context
     * @param listener
     */
    public static void getDeliverInfo(Context context, ApiUICallback listener) {
        // Needs login and sends no parameters. The reply is read as DeliveryInfo.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.shop.deliver.info.get/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        ApiProxy.build(context, apiInfo, null)
                .setOutClass(DeliveryInfo.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 修改配送费
     *
     * @param context
     * @param shopId
     * @param listener
     */
    public static void updateShopDeliverTypeFee(Context context, Integer shopId, HashMap<String, Object> params, DeliverTypeEnum deliverTypeEnum, ApiUICallback listener) {
        ApiInfo apiInfo = new ApiInfo("/dorsarex.shop.deliver.set/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedSign(true);
        apiInfo.setNeedLogin(true);
        // Writes shopId and, when deliverTypeEnum is not null, its type into the caller's own map,
        // so the caller sees those keys afterwards. A null params map throws here before any
        // request.
        params.put("shopId", shopId);
        if (deliverTypeEnum != null) {
            params.put("type", deliverTypeEnum.getType());
        }
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(DeliveryInfo.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 修改交货细则（配送方式和费用）
     *
     * @param context
     * @param settings 表单各项，含 id、shop
     * @param listener
     */
    public static void modifyShopDeliverTypeFee(Context context, HashMap<String, Object> settings, ApiUICallback listener) {
        // The settings map is handed to ApiProxy as given, with no additions here. No output class
        // is set.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.shop.deliverTypeFee.set/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        ApiProxy.build(context, apiInfo, settings)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 申请开店
     *
     * @param context
     * @param params   申请信息，放在 shopApplyDO 下
     * @param listener
     */
    public static void applyOpenShop(Context context, HashMap<String, Object> params, ApiUICallback listener) {
        // The caller's map is the body and no keys are added here. Login is required.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.shop.apply/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 查询用户的开店申请状态
     *
     * @param context
     * @param userId
     * @param listener
     */
    public static void findApplyOpenShopStatusByUser(Context context, Integer userId, ApiUICallback listener) {
        // userId is sent under the key user. The reply is read as ShopApplyStatus.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.shop.apply.status.get/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("user", userId);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(ShopApplyStatus.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 获取配送方式
     *
     * @param context
     * @param cityCode
     * @param listener
     */
    public static void queryDeliveryModel(Context context, String cityCode, ApiUICallback listener) {
        // The array reply is read with SearchConfig, shared with queryFilterModel and
        // querySortModel. Only cityCode is sent.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.search.config.delivery/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        apiInfo.setResponseType(ResponseTypeEnum.JSON_ORIGINAL_DATA_ARRAY);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cityCode", cityCode);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(SearchConfig.class)
                .asyncRequest();
    }

    /**
     * 查询筛选模型
     *
     * @param context
     * @param bizType
     * @param listener
     */
    public static void queryFilterModel(Context context, Integer bizType, ApiUICallback listener) {
        // Same output class and array response as queryDeliveryModel. Only bizType is sent.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.search.config.filter/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        apiInfo.setResponseType(ResponseTypeEnum.JSON_ORIGINAL_DATA_ARRAY);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bizType", bizType);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(SearchConfig.class)
                .asyncRequest();
    }

    /**
     * 查询排序模型
     *
     * @param context
     * @param listener
     */
    public static void querySortModel(Context context, Long categoryId, Integer bizType, ApiUICallback listener) {
        // Sends categoryId and bizType, both possibly null, and reads a SearchConfig array.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.search.config.sort/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        apiInfo.setResponseType(ResponseTypeEnum.JSON_ORIGINAL_DATA_ARRAY);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("categoryId", categoryId);
        params.put("bizType", bizType);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(SearchConfig.class)
                .asyncRequest();
    }

    /**
     * 首页档口分类搜索
     *
     * @param context
     * @param info
     * @param listener
     */
    public static void searchHomeAndShop(Context context, SearchQueryInfo info, ApiUICallback listener) {
        // The SearchQueryInfo object is the body. The reply is read as the searchModel
        // SearchShopListInfo imported above.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.search.shopsflow/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        ApiProxy.build(context, apiInfo, info)
                .setOutClass(SearchShopListInfo.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 按名称搜索店铺
     *
     * @param context
     * @param shopName
     * @param pageSize
     * @param currentPage
     * @param listener
     */
    public static void queryShopList(Context context, String shopName, int pageSize, Integer currentPage, ApiUICallback listener) {
        // pageSize is a primitive int, so it is never null, while currentPage may be.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.search.shop.list/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("shopName", shopName);
        params.put("pageSize", pageSize);
        params.put("currentPage", currentPage);
        // Fully qualified because the imported SearchShopListInfo belongs to a different package.
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(com.dorsarex.model.homePageModel.SearchShopListInfo.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 按本机 IP 查询所在城市，结果为 {"city": ...}
     *
     * @param context
     * @param listener
     */
    public static void ipToCity(Context context, ApiUICallback listener) {
        // No parameters and no output class.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.address.ipToCity/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        ApiProxy.build(context, apiInfo, null)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 查询某个厨师的优惠券信息
     *
     * @param context
     * @param shopId
     * @param listener
     */
    public static void getShopCouponList(Context context, Long shopId, ApiUICallback listener) {
        // The path has no version suffix and needSign is never set, unlike most requests here.
        // needLogin is false, and the array reply is read with CouponInfo, the class getCouponList
        // uses.
        ApiInfo apiInfo = new ApiInfo("/coupon/shop/get", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setResponseType(ResponseTypeEnum.JSON_ORIGINAL_DATA_ARRAY);
        apiInfo.setNeedLogin(false);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("shopId", shopId);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(CouponInfo.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 领取优惠券
     *
     * @param context
     * @param token
     * @param captcha
     * @param couponDefinitionId
     * @param shopId
     * @param listener
     */
    public static void drawShopCoupon(Context context, String token, String captcha, Long couponDefinitionId, Long shopId, ApiUICallback listener) {
        // Needs login but is not marked for signing. A GET that sends token, captcha,
        // couponDefinitionId and shopId.
        ApiInfo apiInfo = new ApiInfo("/coupon/app/drawShopCoupon", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedLogin(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("captcha", captcha);
        params.put("couponDefinitionId", couponDefinitionId);
        params.put("shopId", shopId);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(SimpleResponse.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 获取app物流状态映射
     */
    public static void queryDefaultFlowMap(Context context, ApiUICallback listener) {
        // The output class is the raw Map type, so key and value types are not fixed here.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.search.config.flow/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        ApiProxy.build(context, apiInfo, null)
                .setOutClass(Map.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 验证用户的活动商品数量
     */
    public static void verifyActivityGoodsNum(Context context, Long shopId, ApiBasicListener listener) {
        // The path segment is spelled activty. Takes an ApiBasicListener and reads SimpleResponse.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.activty.verifyShop/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);// get 方式
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("shopId", shopId);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(SimpleResponse.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 查询热门词
     *
     * @param context
     * @param wordType 热词分类type
     * @param cityCode 城市code
     * @param cityName 城市名
     * @param listener
     */
    public static void getHotWords(Context context, Integer wordType, String cityCode, String cityName, ApiUICallback listener) {
        // The array reply is read with String as the output class. wordType, cityCode and cityName
        // are sent as given.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.search.hotwords.list/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setResponseType(ResponseTypeEnum.JSON_ORIGINAL_DATA_ARRAY);
        apiInfo.setNeedSign(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("wordType", wordType);
        params.put("cityCode", cityCode);
        params.put("cityName", cityName);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(String.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 查询首页顶部导航样式
     *
     * @param context
     * @param address
     * @param listener
     */
    public static void getHomeTabs(Context context, Address address, ApiUICallback listener) {
        // The path and second argument say 1.1. The array reply is read as HomeTabsInfo.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.home.tab.list/1.1", "1.1");
        apiInfo.setResponseType(ResponseTypeEnum.JSON_ORIGINAL_DATA_ARRAY);
        apiInfo.setRequestMethod(MethodEnum.GET);//get 方式
        apiInfo.setNeedSign(true);
        Map<String, Object> params = new HashMap<String, Object>();
        // Uses address.city directly, not MSLocationService.getCity, and sends all four keys only
        // for a non-null address.
        if (address != null) {
            params.put("cityCode", address.cityCode);
            params.put("city", address.city);
            params.put("lat", address.lat);
            params.put("lng", address.lng);
        }
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(HomeTabsInfo.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 查询专辑内容
     *
     * @param context
     * @param address
     * @param pageSize
     * @param currentPage
     * @param listener
     */
    public static void getAlumbList(Context context, Address address, Integer pageSize, Integer currentPage, ApiUICallback listener) {
        // Sends only cityCode and city from the address, with no coordinates, plus paging.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.album.list/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        Map<String, Object> params = new HashMap<String, Object>();
        if (address != null) {
            params.put("cityCode", address.cityCode);
            params.put("city", address.city);
        }
        params.put("pageSize", pageSize);
        params.put("currentPage", currentPage);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(AlbumListInfo.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 查询店铺营业状态
     *
     * @param context
     * @param shopSid
     * @param listener
     */
    public static void getShopBusinessStatus(Context context, String shopSid,
                                             boolean opeShop, ApiUICallback listener) {
        // The path and second argument say 1.1. The reply is read as LunchShopBusinessInfo.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.lunch.shop.businessStatus.get/1.1", "1.1");
        apiInfo.setRequestMethod(MethodEnum.GET);// get 方式
        apiInfo.setNeedSign(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("shopSid", shopSid);
        // opeShop true sends 5 and false sends 6 under shopForLunchBusOpenType. opeShop itself
        // also goes as the request context.
        if (opeShop) {
            params.put("shopForLunchBusOpenType", 5);
        } else {
            params.put("shopForLunchBusOpenType", 6);
        }
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(LunchShopBusinessInfo.class)
                .reqContext(opeShop)
                .asyncRequest();
    }

    /**
     * 获取店铺概要信息
     *
     * @param context
     * @param shopSid
     * @param address
     * @param listener
     */
    public static void getLunchShopDeteailInfo(Context context, String shopSid, Address address,
                                               ApiUICallback listener) {
        // The path ends in 1.1 while the second ApiInfo argument is 1.0. shopSid is a String key.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.lunch.shop.sumary.get/1.1", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);// get 方式
        apiInfo.setNeedSign(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("shopSid", shopSid);
        // Without an address, lat and lng are sent as 0 rather than left out, unlike the other
        // location-taking methods here.
        if (address != null) {
            params.put("lat", address.lat);
            params.put("lng", address.lng);
        } else {
            params.put("lat", 0);
            params.put("lng", 0);
        }
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(LunchShopDetailSummaryInfo.class)
                .asyncRequest();
    }

    /**
     * 获取菜单信息
     *
     * @param context
     * @param shop
     * @param address
     * @param pageSize
     * @param currentPage
     * @param listener
     */
    public static void getLunchMenuList(Context context, String shop, Long goodsId, boolean b_today, Address address,
                                        Integer pageSize, Integer currentPage, ApiUICallback listener) {
        // The path ends in 1.3 while the second ApiInfo argument is 1.2. The reply is read as
        // LunchMenuListInfo.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.lunch.goods.menu.list/1.3", "1.2");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("shopSid", shop);
        params.put("goodsId", goodsId);
        // b_today true sends dateType 0, and false sends 1. b_today is also handed over as the
        // request context.
        if (b_today) {
            params.put("dateType", 0);
        } else {
            params.put("dateType", 1);
        }
        // For a non-null address, city is read directly from the address rather than through
        // MSLocationService.
        if (address != null) {
            params.put("lat", address.lat);
            params.put("lng", address.lng);
            params.put("city", address.city);
            params.put("cityCode", address.cityCode);
        }
        params.put("pageSize", pageSize);
        params.put("currentPage", currentPage);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(LunchMenuListInfo.class)
                .reqContext(b_today)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 查询店铺详情
     *
     * @param context
     * @param shopSid
     * @param listener
     */
    public static void findLunchShopDetailInfo(Context context, String shopSid, ApiUICallback listener) {
        // Same output class as findShopDetailInfo, but keyed by the String shopSid.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.lunch.shop.detail.get/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);// get 方式
        apiInfo.setNeedSign(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("shopSid", shopSid);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(ShopDetailInfo.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 获取评价初始化信息
     *
     * @param context
     * @param shopId
     * @param orderId
     * @param listener
     */
    public static void getShopLunchEvaInit(Context context, Long shopId, String orderId, ApiUICallback listener) {
        // GET with shopId and orderId. The reply is read as ShopLunchEvaInit, also used by
        // getPopEva.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.lunch.shop.eva.init/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("shopId", shopId);
        params.put("orderId", orderId);
        ApiProxy.build(context, apiInfo, params).addListener(listener).setOutClass(ShopLunchEvaInit.class)
                .asyncRequest();
    }

    /**
     * 评论
     *
     * @param context
     * @param evaLunchBO
     * @param listener
     */
    public static void addLunchEva(Context context, EvaLunchBO evaLunchBO, ApiUICallback listener) {
        // The EvaLunchBO is both the body and the output class.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.lunch.eva.shop.add/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedSign(true);
        ApiProxy.build(context, apiInfo, evaLunchBO).addListener(listener).setOutClass(EvaLunchBO.class)
                .asyncRequest();
    }

    /**
     * 获取配送时间
     *
     * @param context
     * @param orderId  订单id
     * @param listener
     */
    public static void getArriveperiod(Context context, String orderId, ApiUICallback listener) {
        // GET with orderId only. The reply is read as EvaLunchLogisticsBO.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.lunch.eva.logistics.arriveperiod.get/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);// get 方式
        apiInfo.setNeedSign(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        ApiProxy.build(context, apiInfo, params).addListener(listener).setOutClass(EvaLunchLogisticsBO.class)
                .asyncRequest();
    }

    /**
     * 评论列表
     *
     * @param currentPage
     * @param pageSize
     * @param listener
     */
    public static void queryShopEvaList(Context context, Long shopId, Integer pageSize, Integer currentPage, ApiUICallback listener) {
        // GET with paging and shopId. The reply is read as LogisticsEvaListInfo, the same class as
        // queryLogisticsEva.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.lunch.shop.eva.list/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pageSize", pageSize);
        params.put("currentPage", currentPage);
        params.put("shopId", shopId);
        ApiProxy.build(context, apiInfo, params).addListener(listener).setOutClass(LogisticsEvaListInfo.class)
                .asyncRequest();
    }

    /**
     * 快捷登陆
     *
     * @param context
     * @param phoneNumber     手机号码
     * @param smsCaptchaToken
     * @param smsCaptcha      验证码
     * @param listener
     */
    public static void quickLogin(Context context, String phoneNumber, String smsCaptchaToken, String smsCaptcha,
                                  ApiUICallback listener) {
        // Logs in with an SMS captcha and its token instead of a password, so encryptPassword is
        // not used. The reply is read as UserLoginResult.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.user.login.smsCaptcha/1.1", "1.1");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedSign(true);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phoneNumber", phoneNumber);
        params.put("smsCaptchaToken", smsCaptchaToken);
        params.put("smsCaptcha", smsCaptcha);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(UserLoginResult.class)
                .asyncRequest();
    }

    /**
     * 判断用户是否已经设置密码
     *
     * @param context
     * @param account         手机号
     * @param listener
     */
    public static void isPasswordSetted(Context context, String account, ApiUICallback listener) {
        // The phone number is sent under account. The reply is read as an Integer.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.user.password.isset/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("account", account);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(Integer.class)
                .asyncRequest();
    }

    /**
     * 根据不同的配送方式，查询配送信息
     *
     * @param context
     * @param shopId
     * @param businessType  配送方式
     * @param productBiz    产品线
     * @param listener
     */
    public static void getAddressByShopIdAndType(Context context, Long shopId, Integer businessType, Integer productBiz,
                                                 ApiUICallback listener) {
        // businessType is sent under logisticsType. The array reply is read with LogisticsInfo,
        // while getLogisticsInfo reads that class as a single object.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.user.address.get/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setResponseType(ResponseTypeEnum.JSON_ORIGINAL_DATA_ARRAY);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("shopId", shopId);
        params.put("logisticsType", businessType);
        params.put("productBiz", productBiz);
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(LogisticsInfo.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 设置密码
     *
     * @param context
     * @param phoneNumber 手机号码
     * @param token       短信TOKEN
     * @param smsCaptcha  短信验证码
     * @param password    密码
     * @param user        用户ID
     */
    public static void setPassword(Context context, String phoneNumber, String token, String smsCaptcha, String password, Integer user,
                                   ApiUICallback listener) {
        // Needs login. smsCaptcha is sent under captcha and the user id under user.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.user.password.set/1.1", "1.1");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedSign(true);
        apiInfo.setNeedLogin(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phoneNumber", phoneNumber);
        params.put("token", token);
        params.put("captcha", smsCaptcha);
        params.put("user", user);
        // encryptPassword adds the password field and the optional flag last. The plain password
        // then goes into reqContext.
        params = encryptPassword(context, params, "password", password);
        ApiProxy.build(context, apiInfo, params)
                .reqContext(password)
                .addListener(listener)
                .asyncRequest();
    }


    /**
     * 获取能配送的城市addr信息列表
     *
     * @param context
     * @param listener
     */
    public static void getHomeTabAddressList(Context context, ApiUICallback listener) {
        // No parameters. The output class is the raw List type.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.home.tab.address.list/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        ApiProxy.build(context, apiInfo, null)
                .setOutClass(List.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * The ResParam object is the body and reqFlag travels as the request context. The reply is
     * read as RegetInfo, the class getUnReadPop also reads.
     */
    public static void reget(Context context,String reqFlag, PushResData.ResParam data, ApiUICallback listener) {
        ApiInfo apiInfo = new ApiInfo("/dorsarex.push.reget/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        ApiProxy.build(context, apiInfo, data)
                .reqContext(reqFlag)
                .addListener(listener)
                .setOutClass(RegetInfo.class)
                .asyncRequest();
    }

    /**
     * Builds its endpoint from the arguments. Nothing is sent, and the listener is never called,
     * when basePath or requestMethod is empty or paramMap is null.
     */
    public static void doPop(Context context, String basePath, String methodName, String requestMethod, HashMap paramMap, ApiUICallback listener) {
        if (!TextUtils.isEmpty(basePath) && !TextUtils.isEmpty(requestMethod) && paramMap != null) {
            String method = basePath;
            // A leading slash is added only when missing, so api.a and /api.a give the same path.
            if (!basePath.startsWith("/"))
                method = "/" + basePath;
            // methodName is both the last path segment and the second ApiInfo argument. For
            // example, basePath api.a with methodName 1.0 gives /api.a/1.0 and 1.0.
            ApiInfo info = new ApiInfo(method + "/" + methodName, methodName);
            info.setNeedSign(true);
            // Only get, in any letter case, selects GET. Any other text, such as post or put,
            // selects POST.
            if (requestMethod.equalsIgnoreCase("get"))
                info.setRequestMethod(MethodEnum.GET);
            else
                info.setRequestMethod(MethodEnum.POST);
            // The raw paramMap is passed on as given, and no output class is set.
            ApiProxy.build(context, info, paramMap)
                    .addListener(listener)
                    .asyncRequest();
        }
    }

    /**
     * 获取用户IM信息
     */
    public static void getUserImInfo(Context context, ApiUICallback listener) {
        // No parameters and no login flag. The reply is read as UserImInfo.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.user.im.get/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);// get 方式
        apiInfo.setNeedSign(true);
        ApiProxy.build(context, apiInfo, null)
                .setOutClass(UserImInfo.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 获取未读push消息
     */
    public static void getUnReadPop(Context context, ApiUICallback listener) {
        // POST with no body. The reply is read as RegetInfo.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.push.pop.unread/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedSign(true);
        ApiProxy.build(context, apiInfo, null)
                .setOutClass(RegetInfo.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 分享红包
     *
     * @param context
     * @param orderId
     * @param shareType 分享方式
     * @param listener
     */
    public static void getShareBonus(Context context, String orderId, Integer shareType, ApiUICallback listener) {
        // GET with orderId and shareType. The reply is read as ShareBonusInfo.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.order.share.bonus/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        params.put("shareType", shareType);
        ApiProxy.build(context, apiInfo, params).setOutClass(ShareBonusInfo.class).addListener(listener)
                .asyncRequest();
    }

    /**
     * 获取push评论窗数据
     *
     * @param context
     * @param regetInfo
     * @param listener
     */
    public static void getPopEva(Context context, RegetInfo regetInfo, ApiUICallback listener) {
        ApiInfo apiInfo = new ApiInfo("/dorsarex.lunch.pop.eva.init/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        // A null regetInfo still sends the request, with an empty map. Otherwise its orderId and
        // shopId are sent.
        if (regetInfo != null) {
            params.put("orderId", regetInfo.orderId);
            params.put("shopId", regetInfo.shopId);
        }

        // The same regetInfo, possibly null, is handed over as the request context.
        ApiProxy.build(context, apiInfo, params)
                .setOutClass(ShopLunchEvaInit.class)
                .reqContext(regetInfo)
                .addListener(listener).asyncRequest();
    }

    /**
     * 认证进入
     *
     * @param context
     * @param listener
     */
    public static void getAuthBrief(Context context, ApiUICallback listener) {
        // POST with no body, requiring login. The reply is read as AuthBriefInfo.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.identification.get/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        ApiProxy.build(context, apiInfo, null)
                .addListener(listener)
                .setOutClass(AuthBriefInfo.class)
                .asyncRequest();
    }

    /**
     * 查询合作方列表(弹出框)
     *
     * @param context
     * @param listener
     */
    public static void getIdentificationPartnerList(Context context, ApiUICallback listener) {
        // POST with no body. The array reply is read with AuthBo.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.identification.partner.list/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setResponseType(ResponseTypeEnum.JSON_ORIGINAL_DATA_ARRAY);
        apiInfo.setNeedSign(true);
        apiInfo.setNeedLogin(true);
        ApiProxy.build(context, apiInfo, null)
                .setOutClass(AuthBo.class)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 获取认证子项
     *
     * @param context
     * @param shopIdentificateId
     * @param listener
     */
    public static void getAuthSubType(Context context, Long shopIdentificateId, ApiUICallback listener) {
        // Needs login and sends shopIdentificateId. The reply is read as AuthSubTypeInfo.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.identification.subItem.get/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.GET);
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("shopIdentificateId", shopIdentificateId);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .setOutClass(AuthSubTypeInfo.class)
                .asyncRequest();
    }

    /**
     * 设置认证子项
     *
     * @param context
     * @param info
     * @param listener
     */
    public static void setAuthSubType(Context context, AuthSubTypeInfo info, ApiUICallback listener) {
        // Sends an AuthSubTypeInfo as the body, the same class getAuthSubType reads, and sets no
        // output class.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.identification.subItem.set/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        ApiProxy.build(context, apiInfo, info)
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * 删除认证子项
     *
     * @param context
     * @param shopIdentificateId
     * @param listener
     */
    public static void deleteAuthsubItem(Context context, Long shopIdentificateId, ApiUICallback listener) {
        // POST with login and shopIdentificateId only. No output class is set.
        ApiInfo apiInfo = new ApiInfo("/dorsarex.identification.subItem.delete/1.0", "1.0");
        apiInfo.setRequestMethod(MethodEnum.POST);
        apiInfo.setNeedLogin(true);
        apiInfo.setNeedSign(true);
        HashMap<String, Object> params = new HashMap<>();
        params.put("shopIdentificateId", shopIdentificateId);
        ApiProxy.build(context, apiInfo, params)
                .addListener(listener)
                .asyncRequest();
    }

}
