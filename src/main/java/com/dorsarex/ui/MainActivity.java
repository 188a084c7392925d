/*
 * Hosts the app's four-tab main screen on a fragment tab host (home, order list, discovery,
 * profile) and acts as the hub for app-wide lifecycle work. onCreate starts the shared services,
 * the push manager, the tabs, the EventBus subscription and the chat new-message receiver, then
 * routes any launch link through parseSchme2; onNewIntent routes later links the same way.
 * onResumeFragments clears the saved-state flag that guards tab switches, applies a tab index
 * queued by a new intent, and marks the app active after a return from background; it also
 * refreshes the profile badge and any pending upgrade prompt. onEventMainThread dispatches posted
 * objects by type to requests or navigation, and onDestroy undoes the registrations.
 */
package com.dorsarex.ui;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EasyUtils;
import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.UiCallListener;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.app.AppEnvEnum;
import com.dorsarex.app.AppStatus;
import com.dorsarex.app.MSAppEnvHelper;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.baseui.FuncUtils;
import com.dorsarex.baseui.ToastTools;
import com.dorsarex.bizenum.AppStatusEnum;
import com.dorsarex.bizenum.FlowstatusEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.event.CategoriesCancelEvent;
import com.dorsarex.event.PopPushEvent;
import com.dorsarex.im.ChatBannerHelper;
import com.dorsarex.im.FetchOngoingOrders;
import com.dorsarex.im.IMData;
import com.dorsarex.im.IMUtils;
import com.dorsarex.im.OngoingOrders;
import com.dorsarex.im.OpenShop;
import com.dorsarex.im.ShopIMController;
import com.dorsarex.im.ShopImCtrlParams;
import com.dorsarex.im.ShowLocationParams;
import com.dorsarex.listener.IAutoLogin;
import com.dorsarex.listener.OnDealPushListener;
import com.dorsarex.model.AppUpgrade;
import com.dorsarex.model.Category;
import com.dorsarex.model.PushResData;
import com.dorsarex.model.lunch.CouponPromptTemp;
import com.dorsarex.model.mine.UserStat;
import com.dorsarex.service.AccountService;
import com.dorsarex.service.AppUpgradeService;
import com.dorsarex.service.CategoryService;
import com.dorsarex.service.FavorService;
import com.dorsarex.service.FindUserStatService;
import com.dorsarex.service.PushManager;
import com.dorsarex.service.ShopCarService;
import com.dorsarex.ui.fragment.BuyerOrderListFragment;
import com.dorsarex.ui.fragment.DiscoveryFragment;
import com.dorsarex.ui.fragment.HomeFragment;
import com.dorsarex.ui.fragment.ProfileFragment;
import com.dorsarex.ui.util.ApkDownloadTask;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.FileUtils;
import com.dorsarex.utils.MsAnalyticsHelper;
import com.dorsarex.utils.PushContentHelper;
import com.dorsarex.utils.ViewServer;
import com.dorsarex.widget.MSFragmentTabHost;
import com.squareup.leakcanary.RefWatcher;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class MainActivity extends FragmentActivity implements IAutoLogin, OnDealPushListener, AppUpgradeService.ReturnDateListener, FindUserStatService.FindUserStatReturnDateListener {
    private static final String TAG = "MainActivity";
    private long mExitTime;
    MSFragmentTabHost mTabHost;

    /**
     * Tab classes, label strings and icons form three parallel arrays indexed by tab position, so
     * all three must keep the same length and order; initView loops over mFragmentArray.length and
     * reads the other two at the same index.
     */
    private Class<?> mFragmentArray[] = { HomeFragment.class, BuyerOrderListFragment.class,
            DiscoveryFragment.class, ProfileFragment.class };

    /**
     * The label strings also serve as tab tags, which is how findFragmentByTag and
     * setCurrentTabByTag locate a tab's fragment elsewhere in this class.
     */
    int mTextviewArray[] = { R.string.tab_home, R.string.tab_order_list,
            R.string.tab_discovery, R.string.tab_profile };

    private int mImageViewArray[] = { R.drawable.tab_home_selecotr,
            R.drawable.tab_order_selector, R.drawable.tab_discovery_selector,
            R.drawable.tab_my_selector };

    /**
     * Both views are assigned only when getTabItemView builds index 3, the profile tab;
     * setProfileCount and refreshUserStat dereference them and so depend on initView having run.
     */
    TextView tvProfileCount = null;
    View vProfileSymbol = null;

    private PushManager mPushManager = null;
    List<Category> mCategories = new ArrayList<>();

    private LayoutInflater mLayoutInflater;

    // 记录category展开收缩状态
    private boolean mMoreVisible = false;

    private GestureDetector mGestureDetector;
    private boolean mIsGestureSlide = false;

    private FindUserStatService mFindUserStatService;

    /**
     * Starts true, so tab switches through setCurrentTab and setCurrentTabByTag are skipped until
     * the first onResumeFragments sets it false; onSaveInstanceState sets it back to true.
     */
    private boolean mIsAfterSaveInstance = true;

    private String mTipsAddress = "";

    /**
     * Holds the tab id parsed from a home-tab link; -1 means no link has supplied one. It is
     * exposed through getSelectTabId.
     */
    private int mSelectTabId = -1;//用于bHome

    /**
     * A tab index waiting to be applied on the next onResumeFragments; -1 means nothing is
     * pending.
     */
    private int mIntentTabIndex = -1;
    /**
     * Used both as the pending-intent request code and as the id of the single new-message
     * notification.
     */
    private static final int M_NOTIFI_ID = 7567;
    private NewMessageBroadcastReceiver mMsgReceiver;
    protected NotificationManager mNotificationManager;

    public MainActivity() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MsSdkLog.d(TAG, "================onCreate this = " + this);
        setContentView(R.layout.activity_mian);
        // Shared services are fetched with a null argument and initialized here; onDestroy
        // releases the same instances.
        FavorService.getInstance(null).init();
        ShopCarService.getInstance(null).init();
        CategoryService.getCategoryService(null).findAllGoodsCategory(this);
        CategoryService.getCategoryService(null).queryDefaultFlowMap(this);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mPushManager = new PushManager();
        // The activity is passed as both the context and the push listener, so push results come
        // back through onDealPush.
        mPushManager.init(this, this);
        // Must run before parseSchme2, because a home-tab link looks up the home fragment by its
        // tab tag.
        initView();

        EventBus.getDefault().register(this);

        // 注册环信新消息广播接收者
        mMsgReceiver = new NewMessageBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        intentFilter.setPriority(3);
        // Priority 3 lets this receiver see the chat SDK's ordered new-message broadcast before
        // lower-priority receivers, which matters because onReceive may abort it.
        registerReceiver(mMsgReceiver, intentFilter);
        EMChat.getInstance().setAppInited();

        // 按用户设置配置消息的“声音”和“震动”
        boolean showNotification = HXSDKHelper.getInstance().getModel().getSettingMsgNotification();
        // 获取到EMChatOptions对象
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        // Sound/vibrate and the notification switch both follow the user's single notification
        // setting, while speaker use follows its own setting.
        options.setNotifyBySoundAndVibrate(showNotification);
        options.setNotificationEnable(showNotification);
        options.setUseSpeaker(HXSDKHelper.getInstance().getModel().getSettingMsgSpeaker());
        //通过设置这个参数设置到options中
        EMChatManager.getInstance().setChatOptions(options);

        // Handles the data URI of the launching intent; onNewIntent calls it again for URIs
        // delivered to an existing instance.
        parseSchme2();

        if (getIntent().getData() != null) {
            MsAnalyticsHelper.INSTANCE.writeActionEvent(new MsAnalyticsHelper.EventObj(null, "e_app_st", null, null, "3"));
        }
        iniCategory();

        if( mFindUserStatService == null ) {
            mFindUserStatService = new FindUserStatService( this );
            mFindUserStatService.setFindUserStatListener( this );
        }

        MsAnalyticsHelper.INSTANCE.writePageEvent(new MsAnalyticsHelper.EventObj("dorsarex"));

        // The view-inspection server is attached only in DEBUG and ADHOC environments; onResume
        // and onDestroy check the same condition.
        if (MSAppEnvHelper.currentEnv() == AppEnvEnum.DEBUG || MSAppEnvHelper.currentEnv() == AppEnvEnum.ADHOC) {
            ViewServer.get(this).addWindow(this);
        }
    }

    /**
     * Picks one of three routes by URI prefix: goods detail, home sub-tab, or a generic push-style
     * action built from the host and query. Missing or non-numeric ids are logged and passed on as
     * null instead of aborting, except a bad tabId, which returns early.
     */
    private void parseSchme2() {

        Uri uri = getIntent().getData();
        if(null != uri){
            String strUrl = uri.toString();
            MsSdkLog.d(TAG, "==============strUrl = " + strUrl);
            String prefix = "dorsarex://item/detail";
            if(strUrl.startsWith(prefix)){
                String szGoodsId = uri.getQueryParameter("goods_id");
                Long goodsId = null;
                if(!TextUtils.isEmpty(szGoodsId)){
                    try {
                        goodsId = Long.valueOf(szGoodsId);
                    } catch (NumberFormatException e) {
                        MsSdkLog.e(TAG, "invalid goods_id = " + szGoodsId);
                    }
                }

                String szCategoryId = uri.getQueryParameter("category_id");
                Long categoryId = null;
                if(!TextUtils.isEmpty(szCategoryId)){
                    try {
                        categoryId = Long.valueOf(szCategoryId);
                    } catch (NumberFormatException e) {
                        MsSdkLog.e(TAG, "invalid category_id = " + szCategoryId);
                    }
                }

                // goodsId and categoryId may each be null here when the parameter was absent or
                // failed to parse.
                ContextTools.goToGoodsDetail(this, goodsId, 11, categoryId);
            }else if(strUrl.startsWith("dorsarex://bHome")){//点击首页的tab 类跳转至首页的tabbar
                String szCategoryId = uri.getQueryParameter("tabId");
                if(!TextUtils.isEmpty(szCategoryId)){
                    try {
                        // A non-numeric tabId returns before the home fragment is touched, so
                        // mSelectTabId keeps its previous value.
                        mSelectTabId = Integer.valueOf(szCategoryId);
                    } catch (NumberFormatException e) {
                        MsSdkLog.e(TAG, "invalid tabId = " + szCategoryId);
                        return;
                    }
                    String home = getString(R.string.tab_home);
                    Fragment fragmentHome = getSupportFragmentManager().findFragmentByTag(home);
                    // The fragment exists only after the tab host has created it, so on a cold
                    // start this lookup can return null and the call is skipped.
                    if( fragmentHome != null && fragmentHome instanceof HomeFragment) {
                        ((HomeFragment) fragmentHome).setCurrentItemByTabId();
                    }
                }

            }else{
                // Builds the same PushResData that push messages use, with reget false. For
                // example, a URI with host shop and query bt=2&rid=9 gives tp "shop", bt 2, p.rid
                // "9" and map {rid=9}.
                PushResData prData = new PushResData();
                prData.tp = uri.getHost();
                prData.reget = false;
                if( uri.getQueryParameter("bt") != null ) {
                    try {
                        // A non-numeric bt is logged and bt keeps its default value.
                        prData.bt = Integer.parseInt(uri.getQueryParameter("bt"));
                    } catch (NumberFormatException e) {
                        MsSdkLog.e(TAG, "invalid bt = " + uri.getQueryParameter("bt"));
                    }
                }
                if( uri.getQueryParameter("rid") != null ) {
                    if( prData.p == null ) {
                        prData.p = new PushResData.ResParam();
                    }
                    prData.p.rid = uri.getQueryParameter("rid");
                }
                Set<String> queryParameters = uri.getQueryParameterNames();
                for( String key : queryParameters ) {
                    // Every query key except bt is copied into the map, rid included. The match
                    // ignores case, so a key spelled "BT" is left out of the map; because
                    // getQueryParameter matches case-sensitively, it is not parsed as bt either.
                    if( !key.equalsIgnoreCase("bt") ) {
                        if( prData.map == null ) {
                            prData.map = new HashMap<>();
                        }
                        prData.map.put( key,uri.getQueryParameter(key) );
                    }
                }
                // The activity is passed as both context and push listener, so a result that picks
                // a tab arrives through onDealPush.
                PushContentHelper.parsePush( prData,this,this,false );
            }

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (MSAppEnvHelper.currentEnv() == AppEnvEnum.DEBUG || MSAppEnvHelper.currentEnv() == AppEnvEnum.ADHOC) {
            ViewServer.get(this).setFocusedWindow(this);
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Fragment state is restored at this point, so tab switches become allowed again; the
        // queued index is applied only after this flag clears.
        mIsAfterSaveInstance = false;

        // A tab index queued by onNewIntent is applied once and then reset to -1.
        if (mIntentTabIndex >= 0) {
            setCurrentTab(mIntentTabIndex);
            mIntentTabIndex = -1;
        }
        mPushManager.onActivityStart();
        MobclickAgent.onResume(this);

        // Runs only when onStop previously marked the app as background, so the status report, the
        // expired-login check and the return event happen once per return to foreground.
        if (AppStatusEnum.APP_STATUS_BACKGROUND == AppStatus.sAppStatus) {
            AppStatus.sAppStatus = AppStatusEnum.APP_STATUS_ACTIVE;
            ApiClient.updateUserAppStatus(this, AppStatus.sAppStatus.getCode(), null);

            if (DorsarexApp.isLoginOutOfTime()) {
                onAutoLogin();
            }
            MsAnalyticsHelper.INSTANCE.writeActionEvent(new MsAnalyticsHelper.EventObj(null, "e_app_st", null, null, "4"));
        }

        final AccountService accountService = AccountService.getAccountService(null);
        if (accountService.isLogin()) {
            // The coupon prompt opens 200 ms after resume, using the coupon data the account
            // service holds, and the data is flagged as coming from a successful registration
            // before the screen opens.
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    CouponPromptTemp couponTemp = accountService.getCouponPromptTemp();
                    if(null != couponTemp) {
                        couponTemp.isFromRegSuccess = true;
                        ContextTools.goToCouponPromptActivity(MainActivity.this, couponTemp);
                    }
                }
            }, 200);

            // A logged-in user gets a fresh stat fetch for the badge; a logged-out user gets the
            // badge cleared.
            updateUserStat(true);
        } else {
            updateUserStat(false);
        }

        // Shows an upgrade dialog if the application holds a pending upgrade, then clears it.
        showUpgrade();

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        MsSdkLog.d(TAG, "=============onSaveInstanceState");
        // From here until the next onResumeFragments, setCurrentTab and setCurrentTabByTag do
        // nothing, which keeps tab changes from being made after the state has been saved.
        mIsAfterSaveInstance = true;
    }

    public boolean isAfterSaveInstance() {
        return mIsAfterSaveInstance;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onActivityStart in onResumeFragments, so the push manager sees one start for
        // each stop.
        mPushManager.onActivityStoped();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // parseSchme2 reads getIntent(), so the new intent has to replace the old one before that
        // call.
        setIntent(intent);
        MsSdkLog.d(TAG, "================onNewIntent this = " + this);
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                // getInt returns 0 when the key is absent, so any extras bundle without this key
                // queues tab 0, the home tab.
                mIntentTabIndex = bundle.getInt("key_intent_select_tab_index");
            }

            parseSchme2();
            if(intent.getData() != null){
                MsAnalyticsHelper.INSTANCE.writeActionEvent(new MsAnalyticsHelper.EventObj(null, "e_app_st", null, null, "3"));
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The background work runs only when no screen of the app is in the foreground, not on
        // every stop of this activity; it reports the status, uploads the stored event files and
        // logs an exit event.
        if (!AppStatus.isAppOnForeground(this)) {
            MsSdkLog.d(TAG, "==========onStop APP_STATUS_BACKGROUND");
            AppStatus.sAppStatus = AppStatusEnum.APP_STATUS_BACKGROUND;
            ApiClient.updateUserAppStatus(this, AppStatus.sAppStatus.getCode(), null);
            ((DorsarexApp) getApplication()).uploadEventFiles();
            MsAnalyticsHelper.INSTANCE.writeActionEvent(new MsAnalyticsHelper.EventObj(null, "e_app_ex", null, null, "2"));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first stops EventBus from delivering onEventMainThread to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        FavorService.getInstance(null).relese();
        FavorService.getInstance(null).unregister();
        ShopCarService.getInstance(null).relese();
        // Clears the category listener set in iniCategory, because that anonymous listener writes
        // into this activity's mCategories.
        CategoryService.getCategoryService(null).setReturnCategorysDateListener( null );
        mPushManager.unInit();
        // mPushManager is nulled after unInit; later lifecycle calls that use it, such as
        // onResumeFragments and onPause, assume it is set.
        mPushManager = null;

        if(mMsgReceiver != null)
            unregisterReceiver(mMsgReceiver);

        ToastTools.cancelToast();

        RefWatcher refWatcher = DorsarexApp.getRefWatcher( this );
        if( refWatcher != null ) {
            // In builds where the application supplies a leak watcher, the destroyed activity is
            // handed to it for tracking.
            refWatcher.watch( this );
        }

        if (MSAppEnvHelper.currentEnv() == AppEnvEnum.DEBUG || MSAppEnvHelper.currentEnv() == AppEnvEnum.ADHOC) {
            ViewServer.get(this).removeWindow(this);
        }
        MsSdkLog.d(TAG, "================onDestroy");
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mLayoutInflater = LayoutInflater.from(this);
        mTabHost = (MSFragmentTabHost) findViewById(android.R.id.tabhost);
        // Fragments for the tabs are placed in the realtabcontent container and managed by this
        // activity's support fragment manager.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.getTabWidget().setDividerDrawable(null);

        for (int i = 0; i < mFragmentArray.length; i++) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(getString(mTextviewArray[i]))
                    .setIndicator(getTabItemView(i));
            mTabHost.addTab(tabSpec, mFragmentArray[i], null);
        }

        // Runs during onCreate while mIsAfterSaveInstance still holds its initial true, so
        // setCurrentTab skips the switch at this point.
        setCurrentTab(0);
        //clicking the home tab while it is shown scrolls back to the first item
        mTabHost.getTabWidget().getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String homeTag = getString(R.string.tab_home);
                if(homeTag.equals(mTabHost.getCurrentTabTag())){
                    Fragment fragmentHome = getSupportFragmentManager().findFragmentByTag(homeTag);
                    if(fragmentHome instanceof HomeFragment){
                        ((HomeFragment) fragmentHome).gotoFirstListItem();
                    }
                }else{
                    setCurrentTabByTag(homeTag);
                }
            }
        });

        // Overrides the discovery tab's click so that switching to it also logs a page event.
        mTabHost.getTabWidget().getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = getString(mTextviewArray[2]);
                setCurrentTabByTag(tag);
                MsAnalyticsHelper.INSTANCE.writePageEvent(new MsAnalyticsHelper.EventObj("explo_page"));

            }
        });

        AccountService accountService = AccountService.getAccountService(null);
        // Records that a logged-in user who owns a shop has logged in as a chef, once, when that
        // flag is not already set.
        if(accountService.isUserHasShop() && accountService.isLogin() && !accountService.getChefHasLogin())
            accountService.saveHasChefLogin(true);
    }

    private View getTabItemView(int index) {
        View view = mLayoutInflater.inflate(R.layout.tab_item_view, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(mImageViewArray[index]);

        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(getString(mTextviewArray[index]));

        // Only the profile tab's view carries the count badge and the underway-order marker, so
        // their references are kept for later updates.
        if (index == 3) {
            tvProfileCount = (TextView) view.findViewById(R.id.fragment_count);
            vProfileSymbol = view.findViewById(R.id.fragment_has_underway_order);
        }

        return view;
    }


    /**
     * Adds new orders, refund orders and unread coupons, skipping null or non-positive values. For
     * example, newOrder 3, refundOrder null and unreadNum 2 show "5"; a total of 120 shows "..."
     * since anything above 99 is shortened. A null userStat leaves the badge as it is, and the
     * marker view is never changed here.
     */
    public void setProfileCount(UserStat userStat) {
        if ( userStat != null) {
            int sum = 0;
            if( userStat.newOrder != null && userStat.newOrder  > 0 ) {
                sum += userStat.newOrder;
            }
            if( userStat.refundOrder != null && userStat.refundOrder > 0 ) {
                sum += userStat.refundOrder;
            }
            if( userStat.couponBo != null && userStat.couponBo.unreadNum != null && userStat.couponBo.unreadNum > 0 ) {
                sum += userStat.couponBo.unreadNum;
            }
            if( sum <= 0 ) {
                tvProfileCount.setVisibility(View.GONE);
            } else {
                tvProfileCount.setVisibility(View.VISIBLE);
                tvProfileCount.setText( "" + sum );
                if( sum > 99 ) {
                    tvProfileCount.setText( "..." );
                }
            }
        }
    }

    private void checkCouponinfoShow( UserStat userStat ) {
        refreshUserStat(userStat);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_add_goods) {
            UIHelper.popAddGoodes(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        // On the home tab with the category panel open, back posts a cancel event to close the
        // panel and does not count toward the exit double-press.
        if( keyCode == KeyEvent.KEYCODE_BACK && mMoreVisible && mTabHost.getCurrentTab() == 0 ){
            //取消category选择界面
            EventBus.getDefault().post(new CategoriesCancelEvent());
            return true;
        } else if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            // mExitTime starts at 0, so the first back press always shows the hint and stamps the
            // time; a second press within 2000 ms ends the activity. For example, presses at t and
            // t+1500 exit, while t and t+2500 show the hint twice.
            if ( (System.currentTimeMillis() - mExitTime) > 2000) {
                ContextTools.showToastMessage(this, 2, "再按一次退出觅食");
                mExitTime = System.currentTimeMillis();
            } else {
                MsAnalyticsHelper.INSTANCE.writeActionEvent(new MsAnalyticsHelper.EventObj(null, "e_app_ex", null, null, "1"));

                MobclickAgent.onKillProcess(this);
                // Before finishing, the analytics agent is told the process is ending and the
                // large-image memory cache is cleared.
                DorsarexApp.sPicassoBigCache.clearPicassoMemoryCache();
                MainActivity.this.finish();
            }
            return  true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(@android.support.annotation.NonNull MotionEvent event) {
        // A touch-down that FuncUtils reports as a fast repeat click is consumed here, so the
        // whole gesture never reaches any view; the fall-through into default only breaks.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (FuncUtils.isFastDoubleClick()) {
                    return true;
                }
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }


    /**
     * implement OnDealPushListener
     */
    @Override
    public void onDealPush(int message) {
        MsSdkLog.e(TAG, "OnDealPush==========tabIndex = " + message);
        // The push message carries a 1-based tab number, so message 1 selects tab index 0 (home)
        // and message 4 selects the profile tab.
        setCurrentTab(message - 1);
    }

    @Override
    public void onUpdateUserStatInfo(UserStat userStat) {
        if (userStat != null) {
            checkCouponinfoShow(userStat);
        }
    }

    public void setCurrentTab(int index) {
        // Skipped while mIsAfterSaveInstance is true; callers get no feedback that the switch did
        // not happen.
        if (mTabHost != null && !mIsAfterSaveInstance)
            mTabHost.setCurrentTab(index);
    }

    public void setCurrentTabByTag(String tag) {
        if (mTabHost != null && !mIsAfterSaveInstance && !TextUtils.isEmpty(tag))
            mTabHost.setCurrentTabByTag(tag);
    }

    public void updateUserStatForProfile(UserStat userStat) {
        refreshUserStat(userStat);
    }

    /**
     * A null stat hides both the count badge and the underway-order marker; a non-null stat
     * updates only the count.
     */
    public void refreshUserStat(UserStat userStat) {
        // Refresh user order stat ui
        if (userStat == null) {
            tvProfileCount.setVisibility(View.GONE);
            vProfileSymbol.setVisibility(View.GONE);
        } else {
            setProfileCount(userStat);
        }
    }

    /**
     * EventBus回调要求在方法名中描述接收消息的执行线程（onEvent,onEventMainThread,onEventBackgroundThread,onEventAsync）
     */
    public void onEventMainThread(Object object) {
        if (object instanceof ShopImCtrlParams) {
            // The chat SDK's own service account and empty ids are skipped. For other users the
            // shop controller is fetched and stamped with the user id, then posted back on the bus
            // for other subscribers; the posted result also reaches this method but matches no
            // branch.
            final ShopImCtrlParams params = (ShopImCtrlParams) object;
            // easemob system id
            if(TextUtils.isEmpty(params.userId) || params.userId.equals(ChatActivity.CUSTOM_SERVICE_USERNAME))
                return;
            ApiClient.shopImController(this, params.userId, new ApiUICallback() {
                @Override
                public void onSuccess(ApiResponse apiResponse, Object tag, Object entity) {
                    super.onSuccess(apiResponse, tag, entity);
                    if (entity instanceof ShopIMController) {
                        ShopIMController result = (ShopIMController) entity;
                        result.mMsUid = String.valueOf(params.userId);
                        EventBus.getDefault().post(result);
                    }
                }
            });
        } else if (object instanceof OpenShop) {
            ContextTools.goToChefMenu(this, ((OpenShop) object).mShopId, null, false);
        } else if (object instanceof ChatBannerHelper.ResolvedParamExtra2) {
            ChatBannerHelper.ResolvedParamExtra2 params = (ChatBannerHelper.ResolvedParamExtra2) object;
            if (params.mType == ChatBannerHelper.ChatBannerType.FOOD_DETAIL) {
                // mId is parsed as a long, and the numeric code passed here differs from the one
                // used for deep links.
                ContextTools.goToGoodsDetail(this, Long.valueOf(params.mId), 8, null);
            } else if (params.mType == ChatBannerHelper.ChatBannerType.ORDER_DETAIL
                    || params.mType == ChatBannerHelper.ChatBannerType.ONGOING_ORDER) {
                // mExpand is expected to hold a Long uid. When it equals the logged-in uid the
                // buyer order detail opens; otherwise the chef order detail opens with the
                // all-status filter.
                if (((Long) params.mExpand).longValue()
                        == AccountService.getAccountService(null).getLoginUid().intValue()) {
                    ContextTools.goToBuyerOrderDetailActivity(this, params.mId, 4);
                } else {
                    ContextTools.goToChefOrderDetailActivity(this, params.mId, FlowstatusEnum.STATUS_ALL.getCode());
                }
            }
        } else if (object instanceof FetchOngoingOrders) {
            final FetchOngoingOrders fetchOrders = (FetchOngoingOrders) object;
            ApiClient.getOrderBriefByUserIds(this, fetchOrders.mOtherSideUid, new ApiUICallback() {
                @Override
                public void onSuccess(ApiResponse apiResponse, Object tag, Object entity) {
                    super.onSuccess(apiResponse, tag, entity);
                    if (entity instanceof OngoingOrders) {
                        OngoingOrders result = (OngoingOrders) entity;
                        // The fetched orders are cached under the other party's uid before being
                        // posted, so subscribers that react to the post can also read them from
                        // IMData.
                        IMData.INSTANCE.putOngoingOrders(fetchOrders.mOtherSideUid, result);
                        EventBus.getDefault().post(result);
                    }
                }
            });
        } else if (object instanceof ShowLocationParams) {
            ShowLocationParams showLocationParams = (ShowLocationParams) object;
            ContextTools.goToMapActivity(showLocationParams.mContext, showLocationParams.mAddress);
        }
        // 帐号在其他设备登陆事件
        else if (object instanceof String) {
            String event = (String) object;
            if (event.equals("conflict")) {
                AlertDialog.Builder exceptionBuilder = new AlertDialog.Builder(this);
                // The dialog cannot be dismissed by back; the positive button retries the IM login
                // and cancel simply closes it.
                exceptionBuilder.setCancelable(false);
                exceptionBuilder.setMessage(R.string.im_conflict);
                exceptionBuilder.setNegativeButton(R.string.cancel, null);
                exceptionBuilder.setPositiveButton(R.string.reload_im,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AccountService.getAccountService(null).autoLoginIM(null);
                            }
                        });
                exceptionBuilder.show();
            }
        } else if (object instanceof PopPushEvent) {
            // Records when a popup push was last shown, for the application to refer to later.
            DorsarexApp.saveLastPopTime();
        }
    }


    /**
     * 消息广播接收者
     *
     */
    private class NewMessageBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The unread count is refreshed for every new message, before the decision whether to
            // notify.
            IMUtils.refreshUnreadMsgCount();
            String fromUserId = intent.getStringExtra("from");
            String fromMsgId = intent.getStringExtra("msgid");
            EMMessage fromMessage = EMChatManager.getInstance().getMessage(fromMsgId);
            // Notifies when no chat screen is open, or when the open chat is with another party:
            // group messages are compared by their target group, single messages by sender. In
            // those cases the ordered broadcast is aborted so lower-priority receivers never get
            // it; a message for the open chat passes on.
            if (ChatActivity.activityInstance == null
                    || (fromMessage.getChatType() == EMMessage.ChatType.GroupChat ?
                    !fromMessage.getTo().equals(ChatActivity.activityInstance.getToChatUsername())
                    : !fromUserId.equals(ChatActivity.activityInstance.getToChatUsername()))) {
                abortBroadcast();
                boolean isNotify = HXSDKHelper.getInstance().getModel().getSettingMsgNotification();
                if(isNotify)
                    notifyNewMessage(fromMessage);
            }
        }
    }

    protected void notifyNewMessage(EMMessage message) {
        // 只在应用处于前台时发出提醒
        if (!EasyUtils.isAppRunningForeground(this)) {
            return;
        }

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(getApplicationInfo().icon)
                    .setWhen(System.currentTimeMillis()).setAutoCancel(true);


            String messageStr = CommonUtils.getMessageDigest(message, this);
            String ticker = messageStr;
            if (message.getType() == EMMessage.Type.TXT)
                ticker = ticker.replaceAll("\\[.{2,3}\\]",
                        getResources().getString(R.string.expression));

            String name = "";
            try {
                // A message without the nickname attribute leaves the name empty, giving a ticker
                // that starts with ": ".
                name = message.getStringAttribute("IM_USER_NICK_NAME");
            } catch (EaseMobException e) {
            }
            mBuilder.setTicker(name + ": " + ticker);


            Intent intent = new Intent(this, com.easemob.chatuidemo.activity.MainActivity.class);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mBuilder.setContentIntent(PendingIntent.getActivity(this, M_NOTIFI_ID,
                    intent, PendingIntent.FLAG_ONE_SHOT));

            Notification notification = mBuilder.build();
            mNotificationManager.notify(M_NOTIFI_ID, notification);
            // The notification is cancelled under the same id straight after it is posted.
            mNotificationManager.cancel(M_NOTIFI_ID);

    }

    private void iniCategory() {
        CategoryService categoryService = CategoryService.getCategoryService(null);
        //给服务设置接口 请求完网络会callback设置好的对象
        categoryService.setReturnCategorysDateListener(new CategoryService.ReturnCategorysDateListener(){
            @Override
            public void returnCategoryList(List<Category> mCategoryList){
                MsSdkLog.d(TAG, "本地缓存中不存在  网络请求成功 initCategory();");
                //从网络请求相应的返回的categorys
                mCategories = mCategoryList;
            }
        });
        //首先 从缓存中拿出数据  如果没有数据 then 请求网络
        List<Category> mCategory = categoryService.getCategoryList();
        // A non-empty cached list is used at once; only when the cache is empty is a network
        // request made, and its result arrives through the listener above.
        if(mCategory != null && mCategory.size() >0){
            mCategories = categoryService.getCategoryList();
        }
        MsSdkLog.d(TAG, "从本地缓存中拿  categories");
        //可以判断本地是否有该类型对象
        if(mCategories != null && mCategories.size() >0){
            MsSdkLog.d(TAG, "本地缓存中存在  categories initCategory");
        }else{
            MsSdkLog.d(TAG, "本地缓存中不存在  categories");
            categoryService.findAllGoodsCategory(this);
        }
    }


    public boolean getMoreVisible() {
        return mMoreVisible;
    }

    public void setMoreVisible(boolean mMoreVisible) {
        this.mMoreVisible = mMoreVisible;
    }

    @Override
    public void onReturnDateToActivity(boolean success) {

    }

    public GestureDetector getDetector() {
        return mGestureDetector;
    }

    public void setDetector(GestureDetector mDetector) {
        this.mGestureDetector = mDetector;
    }

    public boolean isGestureSlide() {
        return mIsGestureSlide;
    }

    public void setIsGestureSlide(boolean isGestureSlide) {
        this.mIsGestureSlide = isGestureSlide;
    }

    /**
     * With a detector set, the event goes to it and mIsGestureSlide becomes true; without one, the
     * activity's own onTouchEvent handles it. The flag is reset only through setIsGestureSlide.
     */
    public boolean onGestureEvent(MotionEvent ev) {
        boolean rlt = false;
        if (mGestureDetector != null) {
            mIsGestureSlide = true;
            rlt = mGestureDetector.onTouchEvent(ev);
        } else {
            rlt = super.onTouchEvent(ev);
        }
        return rlt;
    }

    private void showUpgrade() {
        String saveDir = FileUtils.savePath();
        File saveDirFile = new File(saveDir);
        // Makes sure the download folder exists, then deletes any earlier APK so the new download
        // starts from an empty file.
        if (!saveDirFile.exists()) saveDirFile.mkdirs();
        final File apkFile = new File(saveDir, getString(R.string.apk_name));
        if (apkFile.exists()) apkFile.delete();
        // The pending upgrade is held by the application object and cleared after this check
        // whether or not a dialog was shown, so each stored upgrade prompts only once.
        final AppUpgrade appUpgrade = ((DorsarexApp) DorsarexApp.sAppContext).getAppUpgrade();
        if (appUpgrade != null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            // The dialog cannot be dismissed with back; the positive button starts the APK
            // download to apkFile, and the negative button just closes it.
            builder.setCancelable(false);
            builder.setTitle("觅食有新版本啦！");
            builder.setMessage(appUpgrade.desc);
            builder.setPositiveButton("升级", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    new ApkDownloadTask(MainActivity.this, appUpgrade.url, apkFile.getAbsolutePath(), false, MainActivity.this).execute();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("不升级", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
        ((DorsarexApp) DorsarexApp.sAppContext).setAppUpgrade(null);
    }

    private void updateUserStat(boolean isLogin) {
        if (isLogin) {
            // No fetch is started while the profile tab (index 3) is showing; results come back
            // through onFindUserStatReturnDate.
            if (mTabHost.getCurrentTab() != 3) {
                mFindUserStatService.startFindUserStat();
            }
        } else {
            updateUserStatForProfile(null);
        }

    }

    @Override
    public void onFindUserStatReturnDate(UserStat userStat) {
        MsSdkLog.d(TAG, "===========onFindUserStatReturnDate event = " + userStat.toString());
        // Fetched stats go through updateUserStatForProfile, which refreshes the profile badge.
        updateUserStatForProfile(userStat);
    }

    public String getTipsAddress() {
        return mTipsAddress;
    }

    public void setTipsAddress(String tipsAddress) {
        this.mTipsAddress = tipsAddress;
    }

    public int getSelectTabId() {
        return mSelectTabId;
    }

    @Override
    public void onAutoLogin() {
        // Re-logs the user in with the stored account; on success the login time is saved, which
        // the expiry check in onResumeFragments relies on, and a failure is ignored.
        AccountService.getAccountService(null).doAutoLogin(new UiCallListener() {
            @Override
            public void onSuccess(Object data) {
                DorsarexApp.saveLastLoginTime();
            }

            @Override
            public void onFailed(int code) {
            }
        });
    }

}
