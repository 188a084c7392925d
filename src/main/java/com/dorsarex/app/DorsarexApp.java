/*
 * The app's Application object for the main process. On that process it starts InitTask in the
 * background; in DEBUG and ADHOC builds it first swaps the API hosts for one read from a content
 * provider, and it then configures the API SDK, IM and Fresco on the main thread. It holds
 * process-wide state that screens read and write: pop-up bitmap and flags, upgrade info,
 * launch-list flags, cached config-center data and an Otto bus. Small persistent values (last pop
 * time, last login time, pay channel, config center) are kept through AppConfig as JSON strings
 * under fixed keys. Analytics event files go to Alibaba OSS along fetchFederationToken,
 * initAliOss, uploadEventFilesHelper and uploadEventFile; later passes start from
 * uploadEventFiles, which reuses the stored token info.
 */
package com.dorsarex.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.StsTokenGetter;
import com.alibaba.fastjson.JSON;
import com.belvelor.Initializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.constants.ApiConstant;
import com.dorsarex.api.constants.EnvModeEnum;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.api.global.ApiSDK;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.im.IMData;
import com.dorsarex.model.AppUpgrade;
import com.dorsarex.model.ConfigModel.AliOssInfo;
import com.dorsarex.model.ConfigModel.ConfigCenterInfo;
import com.dorsarex.security.exception.SecurityEncryptException;
import com.dorsarex.security.sign.MSSign;
import com.dorsarex.security.sign.SignKeyPair;
import com.dorsarex.security.sign.SignKeys;
import com.dorsarex.security.util.DecryptHelper;
import com.dorsarex.service.AccountService;
import com.dorsarex.service.CategoryService;
import com.dorsarex.service.FavorService;
import com.dorsarex.service.JsService;
import com.dorsarex.service.MSLocationService;
import com.dorsarex.service.ShopCarService;
import com.dorsarex.share.ShareLibEnv;
import com.dorsarex.ui.UIHelper;
import com.dorsarex.utils.Constants;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.CrashHandler;
import com.dorsarex.utils.FileUtils;
import com.dorsarex.utils.MsAnalyticsHelper;
import com.dorsarex.utils.PicassoBigCache;
import com.dorsarex.utils.Utils;
import com.dorsarex.xstate.util.PhoneInfo;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.squareup.otto.Bus;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Extends MultiDexApplication, which installs the extra dex files when the base context is
 * attached, so classes outside the primary dex can load during onCreate.
 */
public class DorsarexApp extends MultiDexApplication {
    private static final String TAG = "DorsarexApp";

    //存放放图片 app_dir
    public static final String APP_DIR_NAME = "dorsarex";

    //存放缓存数据的目录
    public static final String TEMP_DIR_NAME = "temp";

    /**
     * Set first thing in onCreate. All static helpers below read it, and checkCanPop casts it back
     * to DorsarexApp, so none of them may run before onCreate.
     */
    public static Context sAppContext = null;

    /**
     * Created only inside InitTask. The logout methods use it without a null check, so they
     * rely on InitTask having run.
     */
    public static PicassoBigCache sPicassoBigCache = null;

    /**
     * Starts true and is switched off only by changeServerHostFromProvider, which runs in DEBUG
     * and ADHOC builds. Callers read it through needEncrypt().
     */
    private static boolean sNeedEncrypt = true;

    /**
     * Stays null unless a provider URL was applied; it then holds that URL.
     */
    private static String sUrlPath = null;

    public Bitmap[] szOldBitmap = null;

    private Bitmap       mPopBitmap      = null;
    private AppUpgrade   mAppUpgrade     = null;
    private RefWatcher   mRefWatcher;
    private boolean      mIsPopShowing   = false;
    private boolean      mIsMustShowPop  = false;
    /**
     * The launch-list flags, like the pop flags above, are only stored and returned through their
     * accessors. Nothing in this class acts on them, and they reset when the process restarts.
     */
    private boolean      mIsSelectLunchList = false;
    private boolean      mHasLunchList      = false;

    /**
     * Set only in the federation-token success callback. Until then uploadEventFiles hands
     * UploadTask a null, and that task does nothing.
     */
    AliOssInfo mAliOssInfo;

    /**
     * AppConfig keys. Each value is stored as a JSON string and parsed back by the matching getter
     * or check.
     */
    static final String CONFIG_LAST_POP_TIME = "com.dorsarex.lastpop.time";
    static final String CONFIG_LAST_LOGIN_TIME = "com.dorsarex.login.time";
    static final String CONFIG_LAST_SELECT_PAY_CHANNEL = "com.dorsarex.select.paychannel";
    static final String CONFIG_CENTER_INFO_KEY = "com.dorsarex.configcenter.data";
    /**
     * In-memory copy of the config center, loaded lazily by getConfigCenter or set by
     * saveConfigCenter. checkCanPop reads this field directly, so it only sees a config already
     * loaded or saved in this process.
     */
    private ConfigCenterInfo mConfigCenterInfo = null;

    /**
     * Built with Otto's default constructor, which enforces the main thread for register,
     * unregister and post.
     */
    private final Bus mEventBus = new Bus();

    @Override
    public void onCreate() {
        super.onCreate();
        MsSdkLog.d(TAG, "==================onCreate");

        // Assigned before the process check, so the static helpers work in every process,
        // including those that skip the full setup.
        sAppContext = getApplicationContext();

        // Application.onCreate runs once in every process of the app. Only the main process gets
        // the full setup; the ":dorsarex_tools" and ":xg_service_v2" processes, and an empty process
        // name, initialise nothing.
        String processName = ContextTools.getCurProcessName(this);
        if (!TextUtils.isEmpty(processName)) {
            if (processName.equalsIgnoreCase("com.dorsarex.android.mainapp")) {
                long ccc = System.currentTimeMillis();


                // Started first so its work overlaps the rest of onCreate. When onCreate returns,
                // the services, crash handler, image cache and Reservoir may not be ready yet.
                new InitTask(this).execute();

                // The host override runs before initApiSDK, so the replaced ApiConstant URLs are
                // already in place when the SDK's environment mode is set.
                if (MSAppEnvHelper.currentEnv() == AppEnvEnum.DEBUG
                        || MSAppEnvHelper.currentEnv() == AppEnvEnum.ADHOC) {
                    changeServerHostFromProvider();
                }

                initApiSDK();

                IMData.INSTANCE.initIM(this);

                // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves
                // decoded-bitmap memory but drops alpha.
                Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                        .setBitmapsConfig(android.graphics.Bitmap.Config.RGB_565)
                        .build());

                // Measures only the main-thread part. InitTask logs its own cost separately.
                MsSdkLog.d(TAG, "==================onCreate init app cost = " + (System.currentTimeMillis() - ccc));
            } else if (processName.equalsIgnoreCase("com.dorsarex.android.mainapp:dorsarex_tools")) {

            } else if (processName.equalsIgnoreCase("com.dorsarex.android.mainapp:xg_service_v2")) {

            }
        }
        MsSdkLog.d(TAG, "==================CurProcessName = " + processName);
    }


    /**
     * Reads column 0 of the provider's first row. A non-empty value replaces the base URL of all
     * three environments, and the gateway bases get "/gw" appended. If the value contains "api",
     * every occurrence becomes "upload" for the upload bases; for example, "x-api" gives
     * "x-upload" and a gateway base of "x-api/gw". An empty first row changes nothing.
     */
    private void changeServerHostFromProvider() {
        Uri authorityUri = Uri.parse("content://com.dorsarex.urlprovider/buyer");
        // The query gives null when no provider answers, and the loop is then skipped.
        Cursor cs = getContentResolver().query(authorityUri, null, null, null, null);
        while (cs != null && cs.moveToNext()) {
            String url = cs.getString(0);
            if (!TextUtils.isEmpty(url)) {
                ApiConstant.BASE_URL_ENV_ONLINE = url;
                ApiConstant.BASE_URL_ENV_PREPARE = url;
                ApiConstant.BASE_URL_ENV_TEST = url;
                ApiConstant.BASE_URL_ENV_ONLINE_FOR_NEW = url + "/gw";
                ApiConstant.BASE_URL_ENV_PREPARE_FOR_NEW = url + "/gw";
                ApiConstant.BASE_URL_ENV_TEST_FOR_NEW = url + "/gw";

                if (url.contains("api")) {
                    String uploadUrl = url.replace("api", "upload");
                    ApiConstant.BASE_UPLOAD_URL_ENV_ONLINE = uploadUrl;
                    ApiConstant.BASE_UPLOAD_URL_ENV_PREPARE = uploadUrl;
                    ApiConstant.BASE_UPLOAD_URL_ENV_TEST = uploadUrl;
                }

                // Applying an override also turns encryption off for the rest of this process and
                // records the URL for getURLPath.
                sNeedEncrypt = false;
                sUrlPath = url;
            }
            // Closing and nulling cs inside the loop ends it after the first row. The check below
            // closes the cursor only when it had no rows.
            cs.close();
            cs = null;
        }
        if (cs != null) {
            cs.close();
        }
    }

    public static boolean needEncrypt() {
        return sNeedEncrypt;
    }

    public static String getURLPath() {
        return sUrlPath;
    }

    /**
     * Runs on InitTask's background thread. Each call creates or fetches a singleton bound to the
     * application context.
     */
    private void initServices() {
        AccountService.getAccountService(getApplicationContext());
        CategoryService.getCategoryService(getApplicationContext());
        FavorService.getInstance(getApplicationContext());
        ShopCarService.getInstance(getApplicationContext());
        MSLocationService.getInstance(getApplicationContext()).init();
        // Passing null works here only because the line above has already created the location
        // singleton with a real context.
        MSLocationService.getInstance(null).getCurrentLocal(null, false, true);
        JsService.getInstance(sAppContext).init();
    }

    private void initApiSDK() {
        // Refreshes device info and starts the SDK's own asynchronous init before the version,
        // channel, environment and sign keys are set on it.
        PhoneInfo.resetbaseInfo(this);
        ApiSDK.asyncInit(getApplicationContext());
        ApiSDK.setAppVersion(Utils.getFullVersionInfo(getApplicationContext()));
        try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // The channel comes from manifest meta-data. If the package lookup fails,
            // Constants.sUmengChannel keeps whatever it held and is still passed to setAppChannel.
            Constants.sUmengChannel = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            MsSdkLog.e(TAG, "=========meta not found========");
        }
        ApiSDK.setAppChannel(Constants.sUmengChannel);

        // ONLINE and PREPARE map to their matching modes. DEBUG, ADHOC and any other value all use
        // TEST.
        switch (MSAppEnvHelper.currentEnv()) {
            case ONLINE:
                ApiSDK.setGlobalEnvMode(EnvModeEnum.ONLINE);
                break;
            case PREPARE:
                ApiSDK.setGlobalEnvMode(EnvModeEnum.PREPARE);
                break;
            case DEBUG:
                ApiSDK.setGlobalEnvMode(EnvModeEnum.TEST);
                break;
            case ADHOC:
                ApiSDK.setGlobalEnvMode(EnvModeEnum.TEST);
                break;
            default:
                ApiSDK.setGlobalEnvMode(EnvModeEnum.TEST);
                break;
        }

        MSSign.setSignKeys(new SignKeys(new SignKeyPair("YOUR_SIGN_APP_KEY", "YOUR_SIGN_APP_SECRET"),
                new SignKeyPair("YOUR_SIGN_APP_KEY_NEW", "YOUR_SIGN_APP_SECRET_NEW")));
    }

    private void initShareSDK() {
        ShareLibEnv shareEnv = ShareLibEnv.getInstance();
        // Share debug logging is on only for DEBUG and unknown environments. ADHOC is treated like
        // a release here, unlike the API mode mapping and the debug tools.
        switch (MSAppEnvHelper.currentEnv()) {
            case ONLINE:
                shareEnv.setDebug(false);
                break;
            case PREPARE:
                shareEnv.setDebug(false);
                break;
            case DEBUG:
                shareEnv.setDebug(true);
                break;
            case ADHOC:
                shareEnv.setDebug(false);
                break;
            default:
                shareEnv.setDebug(true);
                break;
        }
    }

    /**
     * Returns "<external root>/dorsarex/temp/" and creates it if needed. A failed mkdirs is only
     * logged and the path is still returned. When storage is not mounted, the prefix becomes the
     * text "null".
     */
    public String imageStorePath() {
        String imagePath = getSDPath() + "/" + APP_DIR_NAME + "/" + TEMP_DIR_NAME
                + "/";
        File file = new File(imagePath);
        // mkdirs creates any missing parent folders in the same call.
        if (!file.exists()) {
            boolean suc = file.mkdirs();

            if (!suc) {
                MsSdkLog.d(TAG, "failed to mkdir");
            }
        }

        MsSdkLog.d(TAG, "imageStorePath = " + imagePath);

        return imagePath;
    }

    /**
     * Called from InitTask on every main-process start. It empties the temp folder that
     * imageStorePath hands out and removes APK, JPG and PNG files lying directly in the app
     * folder. Anything written there in an earlier run is gone after the next launch.
     */
    public void clearTemp() {
        MsSdkLog.d(TAG, "================clearTemp");
        FileUtils.deleteDirectory(getSDPath() + "/" + APP_DIR_NAME + "/"
                + TEMP_DIR_NAME, true);
        FileUtils.deleteFileAtDirByExt(getSDPath() + "/" + APP_DIR_NAME, "APK");
        FileUtils.deleteFileAtDirByExt(getSDPath() + "/" + APP_DIR_NAME, "JPG");
        FileUtils.deleteFileAtDirByExt(getSDPath() + "/" + APP_DIR_NAME, "PNG");
    }

    /**
     * Gives the external storage root's absolute path only when the state is exactly
     * MEDIA_MOUNTED. Any other state, such as read-only, gives null.
     */
    private String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取跟目录

        }
        return sdDir != null ? sdDir.getAbsolutePath() : null;
    }

    /**
     * Same steps as doUserLogout but without opening the login screen. The image memory cache is
     * cleared first, then the stored password, then the logged-in state.
     */
    public void doClearLoginStatus() {
        MsSdkLog.d(TAG, "===============doClearLoginStatus clearPicassoMemoryCache");
        DorsarexApp.sPicassoBigCache.clearPicassoMemoryCache();
        AccountService as = AccountService.getAccountService(null);
        as.clearStoredPassword();
        as.setUserLogout();
    }

    /**
     * Same steps as doClearLoginStatus, then asks UIHelper to bring up login.
     */
    public void doUserLogout() {
        MsSdkLog.d(TAG, "===============doUserLogout clearPicassoMemoryCache");
        //清理内存缓存
        DorsarexApp.sPicassoBigCache.clearPicassoMemoryCache();
        AccountService as = AccountService.getAccountService(null);
        as.clearStoredPassword();
        as.setUserLogout();
        //注销后进行登录操作
        UIHelper.popLoginFromLogout(this, false, 0);
    }

    /**
     * Resolves a content Uri to a file path through the MediaStore DATA column. It gives null when
     * the query returns no cursor, the cursor has no rows or the column is missing, and it closes
     * the cursor on every path past the null check.
     */
    public String getRealPathFromURI(Uri contentUri) {

        String[] proj = {MediaStore.Images.Media.DATA};

        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);

        if (cursor == null) {
            return null;
        }

        String realPath = null;

        if (cursor.moveToFirst()) {

            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

            if (column_index >= 0) {
                realPath = cursor.getString(column_index);
            }

        }

        cursor.close();

        return realPath;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        MsSdkLog.d(TAG, "================onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        MsSdkLog.d(TAG, "================onTrimMemory level = " + level);

        switch (level) {
            case TRIM_MEMORY_RUNNING_MODERATE:
                //内存不足(后台进程超过5个)，并且该进程优先级比较高，需要清理内存
                MsSdkLog.d(TAG, "内存不足(后台进程超过5个)，并且该进程优先级比较高，需要清理内存。你的应用正在运行，并且不会被杀死，但设备已经处于低内存状态，并且开始杀死LRU缓存里的内存");
                break;

            case TRIM_MEMORY_RUNNING_LOW:
                //内存不足(后台进程不足5个)，并且该进程优先级比较高，需要清理内存， 
                // 你的应用正在运行，并且不会被杀死，但设备处于内存更低的状态，所以你应该释放无用资源以提高系统性能(直接影响app性能)
                MsSdkLog.d(TAG, "内存不足(后台进程不足5个)，并且该进程优先级比较高，需要清理内存， 你的应用正在运行，并且不会被杀死，但设备处于内存更低的状态，所以你应该释放无用资源以提高系统性能(直接影响app性能)");
                break;

            case TRIM_MEMORY_RUNNING_CRITICAL:
                //内存不足(后台进程不足3个)，并且该进程优先级比较高，需要清理内存。
                // 你的应用还在运行，但系统已经杀死了LRU缓存里的大多数进程，所以你应该在此时释放所有非关键的资源。
                // 如果系统无法回收足够的内存，它会清理掉所有LRU缓存，并且开始杀死之前优先保持的进程，像那些运行着service的。
                MsSdkLog.d(TAG, "内存不足(后台进程不足3个)，并且该进程优先级比较高，需要清理内存。" +
                        "你的应用还在运行，但系统已经杀死了LRU缓存里的大多数进程，所以你应该在此时释放所有非关键的资源。" +
                        "如果系统无法回收足够的内存，它会清理掉所有LRU缓存，并且开始杀死之前优先保持的进程，像那些运行着service的。");
                break;

            case TRIM_MEMORY_UI_HIDDEN:
                //内存不足，并且该进程的UI已经不可见了
                MsSdkLog.d(TAG, "内存不足，并且该进程的UI已经不可见了,4.0增加");
                // The null check matters because the cache is created late in InitTask and is
                // never created in the secondary processes.
                if (sPicassoBigCache != null) {
                    sPicassoBigCache.clearPicassoMemoryCache();
                }
                break;

            case TRIM_MEMORY_BACKGROUND:
                //内存不足，并且该进程是后台进程,4.0增加。
                //系统运行在低内存状态，并且你的进程已经接近LRU列表的顶端(即将被清理).
                //虽然你的app进程还没有很高的被杀死风险，系统可能已经清理LRU里的进程，你应该释放那些容易被恢复的资源，如此可以让你的进程留在缓存里，并且当用户回到app时快速恢复.
                MsSdkLog.d(TAG, "内存不足，并且该进程是后台进程,4.0增加。" +
                        "系统运行在低内存状态，并且你的进程已经接近LRU列表的顶端(即将被清理)." +
                        "虽然你的app进程还没有很高的被杀死风险，系统可能已经清理LRU里的进程，你应该释放那些容易被恢复的资源，" +
                        "如此可以让你的进程留在缓存里，并且当用户回到app时快速恢复.");
                break;

            case TRIM_MEMORY_MODERATE:
                //内存不足，并且该进程在后台进程列表的中部,4.0增加。
                //系统运行在低内存状态，你的进程在LRU列表中间附近。
                //如果系统变得内存紧张，可能会导致你的进程被杀死

                MsSdkLog.d(TAG, "内存不足，并且该进程在后台进程列表的中部,4.0增加。" +
                        "系统运行在低内存状态，你的进程在LRU列表中间附近。" +
                        "如果系统变得内存紧张，可能会导致你的进程被杀死");
                break;

            case TRIM_MEMORY_COMPLETE:
                //内存不足，并且该进程在后台进程列表的最后一个，马上就要被清理,4.0增加。
                //系统运行在低内存状态，如果系统没有恢复内存，你的进程是首先被杀死的进程之一。你应该释放所有不重要的资源来恢复你的app状态。
                MsSdkLog.d(TAG, "内存不足，并且该进程在后台进程列表最后一个，马上就要被清理,4.0增加。" +
                        "系统运行在低内存状态，如果系统没有恢复内存，你的进程是首先被杀死的进程之一。你应该释放所有不重要的资源来恢复你的app状态。");
                break;

            default:
                break;
        }


    }

    /**
     * Called from InitTask only in DEBUG and ADHOC builds. Elsewhere the watcher stays null, and
     * getRefWatcher returns null.
     */
    public void setRefWatcher(RefWatcher refWatcher) {
        mRefWatcher = refWatcher;
    }

    /** The process-wide Otto bus: screens register on it and post events (and @Produce them) through it. */
    public Bus getEventBus() {
        return mEventBus;
    }

    /**
     * The cast throws ClassCastException if the given context's application is not a DorsarexApp.
     */
    public static RefWatcher getRefWatcher(Context context) {
        DorsarexApp application = (DorsarexApp) context.getApplicationContext();
        return application.mRefWatcher;
    }

    /**
     * Static so that it holds the app only through its explicit field. It runs the heavier setup
     * off the main thread, in the order written below.
     */
    private static class InitTask extends AsyncTask<Void, Void, Void> {

        DorsarexApp dorsarexApp;

        public InitTask(DorsarexApp dorsarexApp) {
            this.dorsarexApp = dorsarexApp;
        }

        @Override
        protected Void doInBackground(Void... params) {

            long initSDKTime = System.currentTimeMillis();

            if (MSAppEnvHelper.currentEnv() == AppEnvEnum.DEBUG
                    || MSAppEnvHelper.currentEnv() == AppEnvEnum.ADHOC) {
                // The block-detection tool and LeakCanary are installed only in DEBUG and ADHOC
                // builds.
                Initializer.initialize(dorsarexApp, new DorsarexBlockCanaryContext()).start();
                RefWatcher refWatcher = LeakCanary.install(dorsarexApp);
                dorsarexApp.setRefWatcher(refWatcher);
            }

            // The crash handler is installed before the services and uploads, so failures in later
            // steps go through it.
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.init(dorsarexApp);
            dorsarexApp.initServices();
            // Lists pending event files and requests the OSS token. The upload itself continues
            // later in the API callback, not on this task's thread.
            dorsarexApp.fetchFederationToken();
            dorsarexApp.clearTemp();
            dorsarexApp.initShareSDK();

            sPicassoBigCache = new PicassoBigCache();

            sPicassoBigCache.getPicassoBigCache(dorsarexApp);
            try {
                // Gives Reservoir a disk cache of 100 MB (104,857,600 bytes). Any failure is
                // ignored and the rest of setup continues.
                com.anupcowkur.reservoir.Reservoir.init(dorsarexApp, 100 * 1024 * 1024L);
            } catch (Exception e) {

            }

            // Turns off Umeng's automatic per-Activity duration tracking.
            com.umeng.analytics.MobclickAgent.openActivityDurationTrack(false);
            if (MSAppEnvHelper.currentEnv() == AppEnvEnum.DEBUG || MSAppEnvHelper.currentEnv() == AppEnvEnum.ADHOC) {
                com.umeng.analytics.MobclickAgent.setDebugMode(true);
            }
            // Records an app-start event after setup. It lands in an event file that a later
            // upload pass picks up.
            MsAnalyticsHelper.INSTANCE.writeActionEvent(new MsAnalyticsHelper.EventObj(null, "e_app_st", null, null, "1"));
            MsSdkLog.d(TAG, "=================InitTask cost = "
                    + (System.currentTimeMillis() - initSDKTime));

            return null;
        }
    }

    /**
     * The file list is taken before the token request. The first upload covers only files that
     * existed at that moment, and files written afterwards wait for uploadEventFiles or the next
     * start.
     */
    private void fetchFederationToken() {

        final File[] fileList = MsAnalyticsHelper.INSTANCE.listEventFiles();

        ApiClient.getFederationToken(this, new ApiUICallback() {
            @Override
            public void onSuccess(ApiResponse response, Object userData, Object realData) {
                super.onSuccess(response, userData, realData);

                // Any other payload type is ignored, and no failure handler is overridden here, so
                // a failed request leaves mAliOssInfo unset.
                if (realData instanceof AliOssInfo) {
                    DorsarexApp.this.mAliOssInfo = (AliOssInfo) realData;
                    initAliOss(DorsarexApp.this.mAliOssInfo, fileList);
                }
            }
        });
    }


    /**
     * Returns quietly, with nothing uploaded, when the info is null or invalid, the expiration
     * does not parse, or either key fails to decrypt. Otherwise it configures the global OSS
     * service and uploads the given files.
     */
    final void initAliOss(final AliOssInfo aliOssInfo, File[] fileList) {
        if (aliOssInfo == null || !aliOssInfo.isObjectValid()) {
            return;
        }
        String dateStr = aliOssInfo.expiration;
        Context context = sAppContext;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final long expirationInSeconds;
        try {
            // Parsed in the device's default time zone and turned into whole seconds by integer
            // division; for example, 1,700,000,000,123 ms gives 1,700,000,000 s.
            expirationInSeconds = simpleDateFormat.parse(dateStr).getTime() / 1000;
        } catch (ParseException e) {
            return;
        }

        DecryptHelper decryptHelper = DecryptHelper.instance(context);
        final String ak, sk;
        try {
            // The key id and secret arrive encrypted and are decrypted locally before use.
            ak = decryptHelper.decrypt(aliOssInfo.accessKeyId);
            sk = decryptHelper.decrypt(aliOssInfo.accessKeySecret);
        } catch (SecurityEncryptException e) {
            return;
        }
        OSSService builder;

        builder = com.alibaba.sdk.android.oss.OSSServiceProvider.getService();
        builder.setApplicationContext(this);
        builder.setGlobalDefaultHostId("oss-cn-hangzhou.aliyuncs.com");
        builder.setAuthenticationType(com.alibaba.sdk.android.oss.model.AuthenticationType.FEDERATION_TOKEN);
        // The getter builds its token from values captured in this call. Every later request gets
        // the same credentials and expiry until initAliOss runs again.
        builder.setGlobalDefaultStsTokenGetter(new StsTokenGetter() {
            @Override
            public OSSFederationToken getFederationToken() {
                return new OSSFederationToken(ak, sk, aliOssInfo.securityToken, expirationInSeconds);
            }
        });

        uploadEventFilesHelper(aliOssInfo, fileList);
    }

    /**
     * Public entry for later upload passes. It uses the OSS service configured in initAliOss and
     * the token info saved by fetchFederationToken.
     */
    public void uploadEventFiles() {
        new UploadTask(this, mAliOssInfo).execute();
    }

    private static class UploadTask extends AsyncTask<Void, Void, Void> {

        DorsarexApp dorsarexApp;
        AliOssInfo aliOssInfo;

        public UploadTask(DorsarexApp dorsarexApp, AliOssInfo aliOssInfo) {
            this.dorsarexApp = dorsarexApp;
            this.aliOssInfo = aliOssInfo;
        }

        @Override
        protected Void doInBackground(Void... params) {

            long uploadTime = System.currentTimeMillis();

            if (aliOssInfo != null) {
                // Lists the files again when the task runs, so events written after startup are
                // included.
                File[] fileList = MsAnalyticsHelper.INSTANCE.listEventFiles();
                dorsarexApp.uploadEventFilesHelper(aliOssInfo, fileList);
                MsSdkLog.d(TAG, "=================UploadTask cost = "
                        + (System.currentTimeMillis() - uploadTime));
            }

            return null;
        }
    }

    /**
     * Runs on the caller's thread: the API callback when called from initAliOss, or UploadTask's
     * background thread. Zero-length files are deleted locally without upload, and a null list
     * does nothing.
     */
    private void uploadEventFilesHelper(final AliOssInfo aliOssInfo, File[] fileList) {
        if (fileList != null) {
            for (final File file : fileList) {
                if (file.length() > 0) {
                    uploadEventFile(aliOssInfo, file);
                } else {
                    file.delete();
                }
            }
        }
    }

    private void uploadEventFile(final AliOssInfo aliOssInfo, final File file) {
        // The object key is the configured path with a trailing slash ensured, plus the file name;
        // for example, "logs" and "e1.txt" give "logs/e1.txt", and so does "logs/".
        String saveKey = aliOssInfo.path;
        if (saveKey.charAt(saveKey.length() - 1) != '/') {
            saveKey += "/";
        }
        saveKey = saveKey + file.getName();
        OSSFile put = com.alibaba.sdk.android.oss.OSSServiceProvider.getService().getOssFile(
                new OSSBucket(aliOssInfo.bucket), saveKey);
        try {
            // Uploaded as text/plain. If the file has vanished, this file is skipped.
            put.setUploadFilePath(file.getAbsolutePath(), "text/plain");
        } catch (FileNotFoundException e) {
            return;
        }
        put.enableUploadCheckMd5sum();
        // The local file is deleted only on success. On failure it stays on disk, so a later pass
        // can send it again.
        put.uploadInBackground(new SaveCallback() {
            @Override
            public void onSuccess(String objectKey) {
                MsSdkLog.d(TAG, "===========uploadEventFile onSuccess path = " + file.getAbsolutePath());
                file.delete();
            }

            @Override
            public void onProgress(String objectKey, int progress, int total) {
            }

            @Override
            public void onFailure(String objectKey, OSSException error) {
            }
        });
    }

    /**
     * A null argument is ignored, keeping both the in-memory and stored values. Otherwise both are
     * replaced.
     */
    public void saveConfigCenter(final ConfigCenterInfo configCenterInfo) {
        if (configCenterInfo != null) {
            mConfigCenterInfo = configCenterInfo;
            AppConfig.getAppConfig(sAppContext).set(CONFIG_CENTER_INFO_KEY, JSON.toJSONString(configCenterInfo));
        }
    }

    /**
     * Returns the in-memory copy when present. Otherwise it parses the stored JSON once, and any
     * exception leaves the result null.
     */
    public ConfigCenterInfo getConfigCenter() {
        if (mConfigCenterInfo != null) {
        } else {
            try {
                mConfigCenterInfo =
                        JSON.parseObject(AppConfig.getAppConfig(sAppContext).get(CONFIG_CENTER_INFO_KEY), ConfigCenterInfo.class);
            } catch (Exception e) {
                MsSdkLog.e(TAG, e.toString());
            }
        }
        return mConfigCenterInfo;
    }

    public static void saveLastPopTime() {
        long popTime = System.currentTimeMillis();
        // Stores the current time in milliseconds, serialised by JSON as a plain number string.
        AppConfig.getAppConfig(sAppContext).set(CONFIG_LAST_POP_TIME, JSON.toJSONString(popTime));
    }

    /**
     * A pop is allowed when no time is stored or it can't be parsed. Otherwise at least the
     * interval must have passed: 5 minutes (300,000 ms) by default, or popIntervalTime seconds
     * times 1000 when the config is loaded, so 600 gives 600,000 ms. For example, a pop 200,000 ms
     * ago with the default gives false.
     */
    public static boolean checkCanPop() {
        Long lastPopTime = null;
        try {
            lastPopTime = JSON.parseObject(AppConfig.getAppConfig(sAppContext).get(CONFIG_LAST_POP_TIME), Long.class);
        } catch (Exception e) {
            MsSdkLog.e(TAG, e.toString());
        }

        boolean canPop = lastPopTime == null;
        if (!canPop) {
            // The cast relies on sAppContext being this application object.
            DorsarexApp dorsarexApp = (DorsarexApp) sAppContext;
            long popInterval = 5 * 60 * 1000; //默认5分钟
            if (dorsarexApp.mConfigCenterInfo != null && dorsarexApp.mConfigCenterInfo.popIntervalTime != null) {
                popInterval = dorsarexApp.mConfigCenterInfo.popIntervalTime * 1000;
            }
            long currentTime = System.currentTimeMillis();
            canPop = currentTime - lastPopTime > popInterval;
        }
        return canPop;
    }

    public static void saveLastLoginTime() {
        long time = System.currentTimeMillis();
        AppConfig.getAppConfig(sAppContext).set(CONFIG_LAST_LOGIN_TIME, JSON.toJSONString(time));
    }

    /**
     * Gives true only when logged in with a stored login time more than 20 minutes (1,200,000 ms)
     * old. Logged in 25 minutes ago gives true, 10 minutes gives false, and logged out or no
     * stored time gives false.
     */
    public static boolean isLoginOutOfTime() {
        boolean isLo = AccountService.getAccountService(null).isLogin();
        if (isLo) {
            long currentTime = System.currentTimeMillis();
            Long lastLoginTime = null;
            try {
                lastLoginTime = JSON.parseObject(AppConfig.getAppConfig(sAppContext).get(CONFIG_LAST_LOGIN_TIME), Long.class);
            } catch (Exception e) {
                MsSdkLog.e(TAG, e.toString());
            }
            if (lastLoginTime != null && currentTime - lastLoginTime > 20 * 60 * 1000) {
                isLo = true;
            } else {
                isLo = false;
            }
        }

        return isLo;
    }

    public void setIsSelectLunchList(boolean selected) {
        mIsSelectLunchList = selected;
    }

    public boolean isSelectLunchList() {
        return mIsSelectLunchList;
    }

    public void setHasLunchList(boolean isSuc) {
        mHasLunchList = isSuc;
    }

    public boolean hasLunchList() {
        return mHasLunchList;
    }

    /**
     * A null channel is ignored, so the previous choice stays. For example, 3 is stored as "3",
     * which getPayChannel reads back with Integer.parseInt.
     */
    public static void savePayChannel(Integer payChannel) {

        if (payChannel != null) {
            AppConfig.getAppConfig(sAppContext).set(CONFIG_LAST_SELECT_PAY_CHANNEL, JSON.toJSONString(payChannel));
        }
    }

    /**
     * Gives null when nothing is stored. A value that does not parse is logged, and null is
     * returned.
     */
    public static Integer getPayChannel() {
        Integer payChannel = null;
        try {
            String s = AppConfig.getAppConfig(sAppContext).get(CONFIG_LAST_SELECT_PAY_CHANNEL);
            if (s != null) {
                payChannel = Integer.parseInt(s);
            }
        } catch (Exception e) {
            MsSdkLog.e(TAG, e.toString());
        }

        return payChannel;
    }

    /**
     * Upgrade info is held in memory only and is lost when the process dies.
     */
    public void setAppUpgrade(AppUpgrade upgrade) {

        mAppUpgrade = upgrade;

    }

    public AppUpgrade getAppUpgrade() {

        return mAppUpgrade;
    }

    /**
     * The pop bitmap and the two pop flags below are plain in-memory holders shared between
     * screens. Nothing here recycles the bitmap.
     */
    public void setPopBitmap(Bitmap bt) {

        mPopBitmap = bt;
    }

    public Bitmap getPopBitmap() {

        return mPopBitmap;
    }

    public boolean isPopShowing() {
        return mIsPopShowing;
    }

    public void setPopShowing(boolean showing) {
        mIsPopShowing = showing;
    }

    public boolean isMustShowPop() {
        return mIsMustShowPop;
    }

    public void setMustShowPop(boolean should) {
        mIsMustShowPop = should;
    }
}
