/*
 * Fetches the remote configuration, applies its feature switches and page URLs to shared static
 * settings, and drives the app-upgrade prompt from the upgrade part of that configuration.
 * startCheck sends the request, FindAppUpgradeStatusCallback stores the config and copies its
 * values, then calls showUpgradeNotice when upgrade info is present. The notice either shows a
 * toast, a non-cancelable dialog, or nothing. Each path that ends without a download reports false
 * to the ReturnDateListener, and starting a download reports true. The context given to the
 * constructor doubles as that listener and as the dialog owner.
 */
package com.dorsarex.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.bizenum.AppUpgradeEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.AppUpgrade;
import com.dorsarex.model.ConfigModel.ConfigCenterInfo;
import com.dorsarex.ui.util.ApkDownloadTask;
import com.dorsarex.utils.Constants;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.FileUtils;
import com.dorsarex.utils.H5UrlHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 类功能描述：app升级Service
 */
public class AppUpgradeService {
    /**
     * Passed to the upgrade query and also decides whether a "latest version" toast appears (only
     * on manual checks) and whether an optional upgrade is stored on the application object.
     */
    private boolean mIsAutoUpgrade = true;//是否是自动检查更新

    /**
     * Null until a check succeeds, so getSplash2Url returns null and isOpenGuidPage returns false
     * before the first response arrives.
     */
    private ConfigCenterInfo mConfigCenterInfo;//配置中心对象

    // Log标签
    static final String TAG = "AppUpgradeService";
    // 上下文
    Context mContext = null;
    //是否只是强制升级
    private boolean mOnlyForceUpgrade = true;
    //升级信息
    AppUpgrade mAppUpgrade = null;
    //回调监听
    ReturnDateListener mReturnDateListener;

    /**
     * 返回http请求数据接口
     */
    public interface ReturnDateListener {
        /**
         * Receives true once the user starts the download, and false when the flow ends without
         * one: no new version, notice disabled, optional update filtered out, or declined.
         */
        public void onReturnDateToActivity(boolean updating);
    }

    private class FindAppUpgradeStatusCallback extends ApiUICallback {

        private FindAppUpgradeStatusCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse apiResp, Object postEntity, Object retCodeEnum) {
            // The base callback runs first, before the config values are read and applied.
            super.onSuccess(apiResp, postEntity, retCodeEnum);
            try {
                // The parsed configuration arrives in the third argument; a wrong type throws here
                // and is caught below.
                mConfigCenterInfo = (ConfigCenterInfo) retCodeEnum;
                // With no config nothing is applied and no upgrade notice is shown, so the
                // listener is not called from this path.
                if (mConfigCenterInfo != null) {
                    ((DorsarexApp) DorsarexApp.sAppContext).saveConfigCenter(mConfigCenterInfo);

                    //升级
                    mAppUpgrade = mConfigCenterInfo.upgradeInfo;
                    //收藏夹容量
                    if (mConfigCenterInfo.favoriteInfo != null && mConfigCenterInfo.favoriteInfo.maxLimit != null) {
                        // The favourites limit is only replaced when the server sends one;
                        // otherwise the current static value stays.
                        Constants.sDefaultMaxFavouriteNum = mConfigCenterInfo.favoriteInfo.maxLimit;
                    }
                    //H5的URL
                    if (mConfigCenterInfo.h5Urls != null) {
                        // Each page URL overrides its static default only when non-empty, so a
                        // missing or blank field keeps whatever value was there before.
                        if (!TextUtils.isEmpty(mConfigCenterInfo.h5Urls.incomeUrl)) {
                            H5UrlHelper.sH5UrlIncome = mConfigCenterInfo.h5Urls.incomeUrl;
                        }
                        if (!TextUtils.isEmpty(mConfigCenterInfo.h5Urls.couponUrl)) {
                            H5UrlHelper.sH5UrlCardCoupons = mConfigCenterInfo.h5Urls.couponUrl;
                        }
                        if (!TextUtils.isEmpty(mConfigCenterInfo.h5Urls.chefCertUrl)) {
                            H5UrlHelper.sH5UrlChefCertifition = mConfigCenterInfo.h5Urls.chefCertUrl;
                        }
                        if (!TextUtils.isEmpty(mConfigCenterInfo.h5Urls.chefCouponUrl)) {
                            H5UrlHelper.sH5UrlChefCoupons = mConfigCenterInfo.h5Urls.chefCouponUrl;
                        }
                        if (!TextUtils.isEmpty(mConfigCenterInfo.h5Urls.foodInsuranceUrl)) {
                            H5UrlHelper.sH5UrlFoodInsurance = mConfigCenterInfo.h5Urls.foodInsuranceUrl;
                        }
                        if (!TextUtils.isEmpty(mConfigCenterInfo.h5Urls.schoolUrl)) {
                            H5UrlHelper.sH5UrlChefSchool = mConfigCenterInfo.h5Urls.schoolUrl;
                        }
                        if (!TextUtils.isEmpty(mConfigCenterInfo.h5Urls.customerUrl)) {
                            H5UrlHelper.sH5UrlCustomerHelp = mConfigCenterInfo.h5Urls.customerUrl;
                        }
                        if (!TextUtils.isEmpty(mConfigCenterInfo.h5Urls.deliveryRangeUrl)) {
                            H5UrlHelper.sH5DeliveryNearbyRangeAndCost = mConfigCenterInfo.h5Urls.deliveryRangeUrl;
                        }
                        if (!TextUtils.isEmpty(mConfigCenterInfo.h5Urls.deliveryTimeUrl)) {
                            H5UrlHelper.sH5DeliveryNearbyTime = mConfigCenterInfo.h5Urls.deliveryTimeUrl;
                        }
                        if (!TextUtils.isEmpty(mConfigCenterInfo.h5Urls.expressSettingUrl)) {
                            H5UrlHelper.sH5DeliveryExpressSetting = mConfigCenterInfo.h5Urls.expressSettingUrl;
                        }
                        if (!TextUtils.isEmpty(mConfigCenterInfo.h5Urls.travelTimeUrl)) {
                            H5UrlHelper.sH5DeliveryNearbyTravelTime = mConfigCenterInfo.h5Urls.travelTimeUrl;
                        }
                        if (!TextUtils.isEmpty(mConfigCenterInfo.h5Urls.exchangeKeyUrl)) {
                            H5UrlHelper.sH5UrlExchangeCode = mConfigCenterInfo.h5Urls.exchangeKeyUrl;
                        }
                        //JS
                        if (!TextUtils.isEmpty(mConfigCenterInfo.h5Urls.commonJsUrl)) {
                            // The shared script file is checked and downloaded in the background
                            // through JsService whenever a script URL is provided.
                            JsService.getInstance(DorsarexApp.sAppContext).chechAndDownload(mConfigCenterInfo.h5Urls.commonJsUrl);
                        }
                    }
                    // 优惠券资料是否显示
                    if (mConfigCenterInfo.couponInfo != null && mConfigCenterInfo.couponInfo.isOpen != null) {
                        Constants.sIsCouponOpen = mConfigCenterInfo.couponInfo.isOpen;
                    }
                    // 物流兼容开关
                    Constants.sIsCompatibleLogistics = mConfigCenterInfo.isCompatibleLogistics;
                    //运费计算开关
                    Constants.sPostageCalcSwitch = mConfigCenterInfo.postageCalcSwitch;

                    // Unlike the logistics and postage switches above, which are copied even when
                    // absent, the coupon and identification flags change only when present.
                    if (mConfigCenterInfo.identificationInfo != null && mConfigCenterInfo.identificationInfo.isOpen != null) {
                        Constants.sIsIdentificationInfoOpen = mConfigCenterInfo.identificationInfo.isOpen;
                    }


                    //显示升级Notice
                    if (mAppUpgrade != null) {
                        // Runs last so every static setting is already updated before the user
                        // sees the dialog or the listener is notified.
                        showUpgradeNotice();
                    }

                }
            } catch (Exception e) {
                // Any exception, including one from showUpgradeNotice, is logged and swallowed,
                // which leaves the listener without a callback for this check.
                MsSdkLog.e(TAG, e.toString());
            }

        }
    }

    /**
     * 描述：AppUpgradeService构造函数
     *
     * @param context            上下文
     * @param isAutoUpgrade      是否是自动检查更新
     * @param onlyForceUpgrade   是否只是强制升级
     */
    public AppUpgradeService(Context context, boolean isAutoUpgrade, boolean onlyForceUpgrade) {
        MsSdkLog.d(TAG, "========================AppUpgradeService new ");
        mContext = context;
        mIsAutoUpgrade = isAutoUpgrade;
        mOnlyForceUpgrade = onlyForceUpgrade;
        // The context must implement ReturnDateListener, otherwise this cast throws
        // ClassCastException during construction.
        mReturnDateListener = (ReturnDateListener) mContext;
    }

    /***
     * 描述：获取闪屏2信息
     *
     * @return
     */
    public String getSplash2Url() {

        // Returns the boot-screen URL only when the config, its screen info and a non-empty URL
        // all exist; otherwise null.
        if (mConfigCenterInfo != null && mConfigCenterInfo.bootScreenInfo != null && !TextUtils.isEmpty(mConfigCenterInfo.bootScreenInfo.url)) {
            return mConfigCenterInfo.bootScreenInfo.url;
        } else {
            return null;
        }
    }

    /***
     * 描述：是否开启引导页
     *
     * @return
     */
    public boolean isOpenGuidPage() {
        if (mConfigCenterInfo != null) {
            return mConfigCenterInfo.isOpenGuidPage;
        }
        return false;
    }

    //开始升级检查
    public void startCheck() {
        // Asynchronous: the result is handled in FindAppUpgradeStatusCallback, and every call
        // creates a new callback that runs the whole apply-and-notify flow again.
        ApiClient.findAppUpgradeStatus(mContext, mIsAutoUpgrade, new FindAppUpgradeStatusCallback(mContext));
    }

    /**
     * Decides between toast, dialog or silent return for the received upgrade info; mAppUpgrade
     * must be non-null, which the callback checks before calling.
     */
    private void showUpgradeNotice() {
        //START....................................................删除旧的apk文件
        String apkSavePath = FileUtils.savePath();
        File path = new File(apkSavePath);
        if (!path.exists()) {//不存在，创建目录
            // The download directory is created up front so the target File below points into an
            // existing folder.
            path.mkdirs();
        }
        final File apkSaveFile = new File(apkSavePath, mContext.getString(R.string.apk_name));
        // The old package is removed on every notice, even when no new version exists, so a later
        // download always writes a fresh file.
        if (apkSaveFile.exists()) {//如果已经存在，删除旧的再重新下载
            apkSaveFile.delete();
        }
        //Ended....................................................

        //是否显示升级提示
        if (mAppUpgrade.showNotice) {
            //升级状态
            AppUpgradeEnum appUpgradeEnum = AppUpgradeEnum.createWithCode(mAppUpgrade.upgrade);
            // The numeric upgrade code is mapped to the enum; NO_NEW_VERSION ends the flow with
            // false, and the toast appears only for a manual check.
            if (appUpgradeEnum.equals(AppUpgradeEnum.NO_NEW_VERSION)) {//没有新版本：
                //提示当前已经是最新版本（自动更新检查不需要提示；手动检查需提示）
                if (!mIsAutoUpgrade) {
                    //进行提示最新版本
                    ContextTools.showToastMessage(mContext, 2, mAppUpgrade.desc);
                }

                if (mReturnDateListener != null) {     //没有新版本，通知回调
                    mReturnDateListener.onReturnDateToActivity(false);
                }

            } else {//有新版本（非强制升级; 强制升级）
                // Any code other than NO_NEW_VERSION counts as a new version; only MUST_UPGRADE
                // makes it mandatory.
                final boolean mustUpgrade = appUpgradeEnum.equals(AppUpgradeEnum.MUST_UPGRADE);//是否是强制升级
                // An optional update found by the automatic check is kept on the application
                // object, while mandatory updates and manual checks are not stored.
                if (!mustUpgrade && mIsAutoUpgrade) { //如果不是强制升级 且 是自动升级  就保存升级信息
                    ((DorsarexApp) DorsarexApp.sAppContext).setAppUpgrade(mAppUpgrade);
                }



                //是否只是强制升级，不是，一律可以
                if ((mOnlyForceUpgrade && mustUpgrade) || !mOnlyForceUpgrade) {

                    // Reached when mOnlyForceUpgrade is false, or when it is true and the update
                    // is mandatory; for example onlyForce true with an optional update skips to
                    // the else branch and reports false.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    // Non-cancelable, so back or outside taps cannot close the dialog without one
                    // of the buttons, and each button reports to the listener or exits.
                    builder.setCancelable(false);
                    if (mustUpgrade) {
                        builder.setTitle("请升级到觅食新版本！");
                    } else {
                        builder.setTitle("觅食有新版本啦！");
                    }

                    // The server-supplied description is the message text, the same text used for
                    // the "latest version" toast.
                    builder.setMessage(mAppUpgrade.desc);

                    builder.setPositiveButton("升级", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            //启动异步任务下载升级apk
                            ApkDownloadTask apkDownloadTask = new ApkDownloadTask(mContext, mAppUpgrade.url,
                                    apkSaveFile.getAbsolutePath(), mustUpgrade, mReturnDateListener);
                            // The task is given the download URL, the target path under the
                            // directory prepared above, the mandatory flag and the listener;
                            // further progress reporting is left to it.
                            apkDownloadTask.execute();
                            // Reports true immediately after the download starts, not after it
                            // finishes.
                            mReturnDateListener.onReturnDateToActivity(true); //通知回调正在升级

                        }
                    });
                    if (mustUpgrade) {
                        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                                MsSdkLog.d(TAG, "=================MobclickAgent.onKillProcess ");
                                // The analytics agent is told the process is ending before the
                                // hard exit below.
                                MobclickAgent.onKillProcess(mContext);
                                // Declining a mandatory update ends the whole process, so no
                                // listener call follows.
                                System.exit(0);
                            }
                        });

                    } else {
                        builder.setNegativeButton("不升级", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // 不升级，通知回调
                                if(mReturnDateListener != null){
                                    // Declining an optional update reports false, the same result
                                    // as having no new version.
                                    mReturnDateListener.onReturnDateToActivity(false);
                                }
                            }
                        });
                    }


                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else { // 只是强制更新，并且不是强制更新：

                    // 不需升级，通知回调
                    if(mReturnDateListener != null){
                        // Optional update filtered out because only mandatory updates should
                        // prompt.
                        mReturnDateListener.onReturnDateToActivity(false);
                    }

                }

            }

        } else {

            // 不需升级，通知回调
            if(mReturnDateListener != null){
                // The server asked for no notice, so the flow ends as if no upgrade were needed.
                mReturnDateListener.onReturnDateToActivity(false);
            }

        }
    }

    public void clear() {

    }


}
