/*
 * Static entry point that holds the default base URLs per environment and runs one-time setup.
 * syncInit stores the context in SDKConfig, initialises NetworkSdkSettings and XState, writes
 * protocol and SDK version values, and fixes the user-agent in XState before setting isInit.
 * asyncInit runs the same work on the default thread pool. The public setters push app version,
 * channel, location, user id and sid into reader singletons or XState, and each ignores blank
 * input.
 */
package com.dorsarex.api.global;

import android.content.Context;

import com.dorsarex.api.constants.ApiConstant;
import com.dorsarex.api.constants.EnvModeEnum;
import com.dorsarex.api.protocol.reader.ApiProtocolVersionPReader;
import com.dorsarex.api.protocol.reader.ApiSdkVersionPReader;
import com.dorsarex.api.protocol.reader.AppChannelPReader;
import com.dorsarex.api.protocol.reader.AppVersionPReader;
import com.dorsarex.api.protocol.reader.LocationLatPReader;
import com.dorsarex.api.protocol.reader.LocationLngPReader;
import com.dorsarex.api.protocol.reader.SidPReader;
import com.dorsarex.common.util.StringUtils;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.net.task.ThreadPoolExecutorFactory;
import com.dorsarex.net.util.NetworkSdkSettings;
import com.dorsarex.xstate.XState;
import com.dorsarex.xstate.util.PhoneInfo;

public class ApiSDK {

    private static final String TAG = "ApiSDK.ApiSDK";

    private static boolean isInit = false;
    private static Object initLock = new Object();
    private static SDKConfig sdkConfig = SDKConfig.getInstance();

    /**
     * Sized three and filled by the static block at the index each EnvModeEnum returns from
     * getEnvMode.
     */
    private static String[] defaultBaseUrl = new String[3];
    private static String[] defaultBaseUrlForNew = new String[3];

    static {
        defaultBaseUrl[EnvModeEnum.ONLINE.getEnvMode()] = ApiConstant.BASE_URL_ENV_ONLINE;
        defaultBaseUrl[EnvModeEnum.PREPARE.getEnvMode()] = ApiConstant.BASE_URL_ENV_PREPARE;
        defaultBaseUrl[EnvModeEnum.TEST.getEnvMode()] = ApiConstant.BASE_URL_ENV_TEST;

        defaultBaseUrlForNew[EnvModeEnum.ONLINE.getEnvMode()] = ApiConstant.BASE_URL_ENV_ONLINE_FOR_NEW;
        defaultBaseUrlForNew[EnvModeEnum.PREPARE.getEnvMode()] = ApiConstant.BASE_URL_ENV_PREPARE_FOR_NEW;
        defaultBaseUrlForNew[EnvModeEnum.TEST.getEnvMode()] = ApiConstant.BASE_URL_ENV_TEST_FOR_NEW;
    }

    /**
     * Null falls back to ONLINE here, even though SDKConfig starts in TEST.
     */
    public static String getDefaultBaseUrl(EnvModeEnum envMode) {
        if (envMode != null) {
            return defaultBaseUrl[envMode.getEnvMode()];
        }
        return defaultBaseUrl[EnvModeEnum.ONLINE.getEnvMode()];
    }

    /**
     * Any value other than ONLINE or PREPARE, including null, yields the TEST upload URL. This
     * differs from getDefaultBaseUrl, which maps null to ONLINE.
     */
    public static String getFileUploadBaseUrl(EnvModeEnum envMode) {
        if (envMode == EnvModeEnum.ONLINE) {
            return ApiConstant.BASE_UPLOAD_URL_ENV_ONLINE;
        } else if (envMode == EnvModeEnum.PREPARE) {
            return ApiConstant.BASE_UPLOAD_URL_ENV_PREPARE;
        }
        return ApiConstant.BASE_UPLOAD_URL_ENV_TEST;
    }

    public static String getDefaultBaseUrlForNew(EnvModeEnum envMode) {
        if (envMode != null) {
            return defaultBaseUrlForNew[envMode.getEnvMode()];
        }
        return defaultBaseUrlForNew[EnvModeEnum.ONLINE.getEnvMode()];
    }

    /**
     * The null check runs on the caller's thread, so the exception reaches the caller. Calls made
     * before the task completes each submit a task, but syncInit's isInit checks turn the extra
     * ones into no-ops.
     */
    public static synchronized void asyncInit(final Context context) {
        if (!isInit) {
            if (context == null) {
                MsSdkLog.e(TAG, "[ApiSDK init] The Parameter context can not be null.");
                throw new IllegalArgumentException("The Parameter context can not be null.");
            }
            ThreadPoolExecutorFactory.getDefaulThreadPoolExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    syncInit(context);
                }
            });
        }
    }

    public static synchronized void syncInit(Context context) {
        if (!isInit) {
            if (context == null) {
                MsSdkLog.e(TAG, "[ApiSDK init] The Parameter context can not be null.");
                throw new IllegalArgumentException("The Parameter context can not be null.");
            }
            MsSdkLog.d(TAG, "[init] ApiSDK init called.");
            // isInit is checked again under initLock. An exception from any step is logged and
            // swallowed, leaving isInit false so a later call retries the whole sequence.
            // notifyAll runs whether or not setup succeeded.
            synchronized (initLock) {
                if (!isInit) {
                    MsSdkLog.d(TAG, "[init] ApiSDK init start.");
                    // 填充项目基本信息
                    try {
                        sdkConfig.setGlobalContext(context);
                        NetworkSdkSettings.init(context);
                        XState.init(context);
                        initProtocolParams();
                        // Set only after every step above has returned, so isInit() never reports
                        // true for a partial setup.
                        isInit = true;
                        MsSdkLog.d(TAG, "[init] ApiSDK init success.");
                    } catch (Exception e) {
                        MsSdkLog.e(TAG, "[init] ApiSDK init failed.", e);
                    } finally {
                        initLock.notifyAll();
                    }
                }
            }
        }
    }

    public static boolean isInit() {
        return isInit;
    }

    private static void initProtocolParams() {
        ApiProtocolVersionPReader.getInstance().setValue("1.0");
        ApiSdkVersionPReader.getInstance().setValue("1.0.0");

        resetUA();
    }

    /**
     * Takes the user-agent from XState, then from PhoneInfo. If both are blank, it builds
     * "APISDK/1.0.0 (;;;)" from empty segments; otherwise it replaces the "$$#sdk_version#$$"
     * token with 1.0.0. Either way the result is written back to XState under "ua".
     */
    private static void resetUA() {
        String sdkUA = XState.getValue("ua");
        if (StringUtils.isBlank(sdkUA)) {
            sdkUA = PhoneInfo.getPhoneBaseInfo(sdkConfig.getGlobalContext());
        }
        if (StringUtils.isBlank(sdkUA)) {
            StringBuilder uaBuilder = new StringBuilder();
            uaBuilder.append("APISDK/").append("1.0.0");
            uaBuilder.append(" (").append("").append(";");
            uaBuilder.append("").append(";");
            uaBuilder.append("").append(";");
            uaBuilder.append("").append(")");
            sdkUA = uaBuilder.toString();
            XState.setValue("ua", sdkUA);
        } else {
            sdkUA = sdkUA.replace("$$#sdk_version#$$", "1.0.0");
            XState.setValue("ua", sdkUA);
        }
    }

    /**
     * 设置标准协议应用版本号
     *
     * @param appVersion
     */
    public static void setAppVersion(String appVersion) {
        if (StringUtils.isNotBlank(appVersion)) {
            AppVersionPReader.getInstance().setValue(appVersion);
        }
    }

    /**
     * 设置标准协议应用渠道
     *
     * @param appChannel
     */
    public static void setAppChannel(String appChannel) {
        if (StringUtils.isNotBlank(appChannel)) {
            AppChannelPReader.getInstance().setValue(appChannel);
        }
    }

    /**
     * 设置经纬度
     *
     * @param lng
     * @param lat
     */
    public static void setLocation(String lng, String lat) {
        // Both values must be non-blank; if either is blank, neither reader is updated, so a
        // stored pair is never half-changed.
        if (StringUtils.isNotBlank(lng) && StringUtils.isNotBlank(lat)) {
            LocationLngPReader.getInstance().setValue(lng);
            LocationLatPReader.getInstance().setValue(lat);
        }
    }

    /**
     * 设置用户userId和sid
     *
     * @param userId
     * @param sid
     */
    public static void setUserInfo(String userId, String sid) {
        // userId and sid are handled independently. Each is stored only if non-blank, userId in
        // XState under "userId" and sid in SidPReader.
        if (StringUtils.isNotBlank(userId)) {
            XState.setValue("userId", userId);
        }

        if (StringUtils.isNotBlank(sid)) {
            SidPReader.getInstance().setValue(sid);
        }
    }

    //设置全局环境模式
    public static void setGlobalEnvMode(EnvModeEnum envMode) {
        // Delegates to SDKConfig, which ignores null and turns off log printing for ONLINE.
        SDKConfig.getInstance().setGlobalEnvMode(envMode);
    }
}
