/*
 * Builds the profile tab: it inflates the layout, wires its rows to this fragment as click
 * handler, and on each resume fills the header from the account service when logged in or resets
 * it to a guest state otherwise. When logged in, a user-stat request is started, and its listener
 * stores the reply so displayView can push order and coupon counts into badges and on to
 * MainActivity. Clicks log analytics events, and most entries need a login, falling back to the
 * fast-login popup. The customer-service row fetches IM info through ApiClient and opens a chat
 * from the callback, while EventBus registration between onResume and onPause lets unread-message
 * refreshes reach the badge.
 */
package com.dorsarex.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.im.IMUtils;
import com.dorsarex.model.ConfigModel.ConfigCenterInfo;
import com.dorsarex.model.ConfigModel.UserImInfo;
import com.dorsarex.model.mine.UserStat;
import com.dorsarex.service.AccountService;
import com.dorsarex.service.FavorService;
import com.dorsarex.service.FindUserStatService;
import com.dorsarex.ui.AboutActivity;
import com.dorsarex.ui.BaseFragment;
import com.dorsarex.ui.MainActivity;
import com.dorsarex.ui.UIHelper;
import com.dorsarex.ui.account.AccountSettingsdActivity;
import com.dorsarex.ui.custom.AdviseForDorsaRexActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.MsAnalyticsHelper;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.dorsarex.utils.Utils;
import com.umeng.analytics.MobclickAgent;

public class ProfileFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "ProfileFragment";
    private static final int REQUEST_CODE_GALAXY = 100;
    private static final int REQUEST_CODE_PHOTO_CROPPING = 200;
    /**
     * Only REQUEST_CODE_LOGIN_NUMBER is acted on in onActivityResult.
     */
    private static final int REQUEST_CODE_LOGIN_NUMBER = 300;
    /**
     * Umeng page names: the first is used when logged in and the second for guests, and onResume
     * starts and onPause ends whichever matches the login state at that moment.
     */
    private static final String UM_PAGE_NAME = "my_index_signin";
    private static final String UM_PAGE_NAME2 = "my_index_vistor";

    ImageView imvUserFace;

    /**
     * new favorites indicator
     */
    ImageView imvHaveNewFav;

    TextView tvNickName;
    TextView tvMobileNumber;
    TextView tvChefCount;

    /**
     * im msgs unread count
     */
    TextView tvImUnreadCount;
    TextView tvCardCouponsCount;
    TextView tvCardCouponsUnreadNum;

    View btnImContainer;


    RelativeLayout layPrivateChef;

    /**
     * Last stats reported by FindUserStatService, null until a reply arrives, and read by
     * displayView and the coupon click.
     */
    UserStat mUserStat = null;

    private AccountService mAccountService = null;

    /**
     * Makes the page-view event in onCreate fire only on the first onCreate of this instance.
     */
    private boolean mIsFirstCreate = true;

    private FindUserStatService mFindUserStatService;//获取用户数据接口

    TextView tvLoginOrReg;
    TextView tvCustomCallphone = null;
    /**
     * Customer-service phone and hours come from the config center and stay null when the config
     * lacks them or they are empty, which makes the phone dialog fall back to string resources.
     */
    private ConfigCenterInfo mConfigCenterInfo = null;
    String mPhoneNum = null ;
    private String mCustomPeriod = null ;
    public ProfileFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MsSdkLog.d(TAG, "===============onCreate");

        if (mIsFirstCreate) {
            MsAnalyticsHelper.INSTANCE.writePageEvent(
                    new MsAnalyticsHelper.EventObj("i_page"));
            mIsFirstCreate = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        MsSdkLog.d(TAG, "===============onCreateView");


        // The view is built fresh on every onCreateView, while the services below are kept on the
        // fragment instance.
        View view = inflater.inflate(R.layout.fragment_profile, container,
                false);

        initUi(view);

        // The service and the stat loader are created once per fragment instance and survive view
        // recreation, so the listener is not set again when the view is rebuilt.
        if (mAccountService == null) {
            mAccountService = AccountService.getAccountService(null);
        }

        if (mFindUserStatService == null) {
            mFindUserStatService = new FindUserStatService(getActivity());
            mFindUserStatService
                    .setFindUserStatListener(new FindUserStatService.FindUserStatReturnDateListener() {

                        @Override
                        public void onFindUserStatReturnDate(UserStat userStat) {
                            // The reply is stored even when null, but only a non-null one triggers
                            // a redraw, so a null reply leaves the old badges on screen.
                            mUserStat = userStat;
                            if (mUserStat != null) {
                                displayView();
                            }
                        }
                    });
        }

        return view;
    }

    private void initUi(View view) {
        view.findViewById(R.id.lay_my_favor).setOnClickListener(this);
        view.findViewById(R.id.lay_about_us).setOnClickListener(this);
        view.findViewById(R.id.lay_account_setting).setOnClickListener(this);
        view.findViewById(R.id.lay_advice_to_dorsarex).setOnClickListener(this);
        view.findViewById(R.id.lay_customer_service).setOnClickListener(this);
        view.findViewById(R.id.lay_customer_service_phone).setOnClickListener(this);
        tvCustomCallphone = (TextView) view.findViewById(R.id.tv_custom_callphone);
        // Config is read only here, so a config change shows only after the view is built again.
        mConfigCenterInfo = ((DorsarexApp)DorsarexApp.sAppContext).getConfigCenter();
        
        if(null != mConfigCenterInfo && null != mConfigCenterInfo.customerInfo){
            if(!TextUtils.isEmpty(mConfigCenterInfo.customerInfo.phone)){
               mPhoneNum =  mConfigCenterInfo.customerInfo.phone;
               tvCustomCallphone.setText(mPhoneNum);
            }
            if(!TextUtils.isEmpty(mConfigCenterInfo.customerInfo.customerPeriod)){
                mCustomPeriod =  mConfigCenterInfo.customerInfo.customerPeriod;
            }

        }
        layPrivateChef = (RelativeLayout) view
                .findViewById(R.id.lay_private_chef);
        layPrivateChef.setOnClickListener(this);

        view.findViewById(R.id.lay_private_exchange_code).setOnClickListener(
                this);

        btnImContainer = view.findViewById(R.id.lay_actionbar_im_container);
        btnImContainer.setOnClickListener(this);

        tvMobileNumber = (TextView) view.findViewById(R.id.tv_mobile_number);
        imvUserFace = (ImageView) view.findViewById(R.id.imv_user_face);
        tvNickName = (TextView) view.findViewById(R.id.tv_nick_name_title);
        tvChefCount = (TextView) view.findViewById(R.id.tv_chef_count);

        tvImUnreadCount = (TextView) view
                .findViewById(R.id.tv_actionbar_im_unread_count);

        view.findViewById(R.id.lay_card_coupons).setOnClickListener(this);

        tvCardCouponsCount = (TextView) view
                .findViewById(R.id.tv_card_coupons_count);
        tvCardCouponsUnreadNum = (TextView) view
                .findViewById(R.id.tv_card_coupons_unread_num);

        imvHaveNewFav = (ImageView) view.findViewById(R.id.imv_my_fav_having);

        tvLoginOrReg = (TextView) view.findViewById(R.id.tv_login_or_reg);

    }

    public void displayView() {
        // Does nothing until stats have arrived, and also when the fragment has no host activity.
        if (mUserStat != null && getActivity() != null) {
            refreshChefCount(mUserStat);

            // update profileFragment
            ((MainActivity) getActivity()).updateUserStatForProfile(mUserStat);

            // Coupon label and unread badge keep their old state when couponBo is null. A number
            // of 3 gives 粮票（共3张）, and zero or null gives plain 粮票. The unread badge uses INVISIBLE
            // rather than GONE, which keeps its space in the layout.
            if (mUserStat.couponBo != null) {
                if (mUserStat.couponBo.number != null
                        && mUserStat.couponBo.number.intValue() > 0) {
                    tvCardCouponsCount.setText("粮票（共" + mUserStat.couponBo.number
                            + "张）");
                } else {
                    tvCardCouponsCount.setText("粮票");
                }

                // update coupons unread num
                if (mUserStat.couponBo.unreadNum != null
                        && mUserStat.couponBo.unreadNum.intValue() > 0) {
                    tvCardCouponsUnreadNum.setText(""
                            + mUserStat.couponBo.unreadNum);
                    tvCardCouponsUnreadNum.setVisibility(View.VISIBLE);
                } else {
                    tvCardCouponsUnreadNum.setVisibility(View.INVISIBLE);
                }
            }

        }

    }

    private void refreshChefCount(UserStat userStat) {

        // Only positive newOrder and refundOrder values are summed, and null or negative counts
        // add nothing, e.g. newOrder 3 with refundOrder -1 gives 3.
        int orderCount = 0;
        if (userStat != null && userStat.newOrder != null
                && userStat.newOrder.intValue() > 0) {
            orderCount += userStat.newOrder;
        }

        if (userStat != null && userStat.refundOrder != null
                && userStat.refundOrder.intValue() > 0) {
            orderCount += userStat.refundOrder;
        }

        setChefCount(orderCount);

    }

    private void setChefCount(int orderCount) {
        // Zero or less hides the badge. Above 99 the number is overwritten by an ellipsis, e.g. 60
        // new plus 45 refund orders gives 105 and shows "...".
        if (orderCount <= 0) {
            tvChefCount.setVisibility(View.GONE);
        } else {
            tvChefCount.setVisibility(View.VISIBLE);
            tvChefCount.setText("" + orderCount);

            if (orderCount > 99) {
                tvChefCount.setText("...");
            }
        }
    }

    private void setFavourTipState() {
        // The new-favorites dot is shown only when FavorService reports favorites not yet looked
        // at.
        boolean hasNoLook = FavorService.getInstance(null)
                .hasFavoriteNoLook();
        if (hasNoLook) {
            imvHaveNewFav.setVisibility(View.VISIBLE);
        } else {
            imvHaveNewFav.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so onEventMainThread only gets events while
        // the fragment is resumed.
        EventBus.getDefault().register(this);

        // Login is read again on every resume, so a login or logout done on another screen shows
        // when the user comes back.
        if (mAccountService.isLogin()) {
            tvLoginOrReg.setVisibility(View.GONE);

            String userIcon = mAccountService.getUserIcon();
            if (userIcon != null) {
                displayUserIcon(userIcon);
            }

            // A missing nickname shows a gray hint asking the user to set one instead of text.
            if (mAccountService.getNickName() == null) {
                tvNickName.setHint(R.string.please_setting_nickname);
                tvNickName.setHintTextColor(getResources().getColor(R.color.ms_alpha_light_gray));
            } else {
                tvNickName.setText(mAccountService.getNickName());
            }

            tvMobileNumber.setText(Utils.numberFormat(mAccountService.getUserPhonenum()));

            if (mFindUserStatService != null) {
                // Fresh stats are requested on each resume, and the reply reaches displayView
                // through the listener set in onCreateView.
                mFindUserStatService.startFindUserStat(true);

            }

            MobclickAgent.onPageStart(UM_PAGE_NAME);

            // The IM button is visible in both states, and a guest tap on it opens the fast-login
            // popup from onClick.
            btnImContainer.setVisibility(View.VISIBLE);

            setIMUnreadCount();
            setFavourTipState();

        } else {
            // Guest path: initData clears everything the logged-in path fills in.
            MobclickAgent.onPageStart(UM_PAGE_NAME2);

            initData();
            btnImContainer.setVisibility(View.VISIBLE);
        }


    }


    private void initData() {
        // Resets the avatar, texts and badges to the guest look and passes null stats to
        // MainActivity.
        imvUserFace.setImageResource(R.drawable.user_default_icon_square);
        tvLoginOrReg.setVisibility(View.VISIBLE);
        tvNickName.setText("");
        tvNickName.setHint("");
        tvMobileNumber.setText("");
        imvHaveNewFav.setVisibility(View.INVISIBLE);
        tvCardCouponsCount.setText("粮票");
        tvCardCouponsUnreadNum.setVisibility(View.INVISIBLE);
        setChefCount(0);
        ((MainActivity) getActivity()).updateUserStatForProfile(null);

    }

    @Override
    public void onPause() {
        super.onPause();

        EventBus.getDefault().unregister(this);
        // Ends the Umeng page named by the current login state, matching the choice onResume
        // makes.
        if (AccountService.getAccountService(null).isLogin()) {
            MobclickAgent.onPageEnd(UM_PAGE_NAME);
        } else {
            MobclickAgent.onPageEnd(UM_PAGE_NAME2);
        }

    }

    private void setIMUnreadCount() {
        // The count comes from the IM SDK. The badge is hidden at zero, and its text is produced
        // by IMUtils from the raw count.
        int unreadCount = EMChatManager.getInstance().getUnreadMsgsCount();
        int unreadVisibility = unreadCount > 0 ? View.VISIBLE : View.GONE;

        tvImUnreadCount.setText(IMUtils.getRefreshUnreadMsgCount(unreadCount));
        tvImUnreadCount.setVisibility(unreadVisibility);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.lay_actionbar_im_container:
            MsAnalyticsHelper.INSTANCE.writeActionEvent(
                    new MsAnalyticsHelper.EventObj("i_page", "e_i_im"));

            UmengAnalyticsHelper.umengEvent("buyerhp_to_contactlist");

            // Login is checked at click time, so each tap reflects the current account.
            AccountService accountService = AccountService.getAccountService(null);
            if (accountService.isLogin()) {
                ContextTools.goToIMConversationHistory(getActivity());
            } else {
                UIHelper.popFastLogin(getActivity(), true);
            }

            break;

        case R.id.lay_account_setting:
            MsAnalyticsHelper.INSTANCE
                    .writeActionEvent(new MsAnalyticsHelper.EventObj(
                            "i_page", "e_i_settings"));
            
            if (mAccountService.isLogin()) {
                startActivity(new Intent(getActivity(),
                        AccountSettingsdActivity.class));
            } else {
                UIHelper.popFastLogin(getActivity(), true);
            }
            break;

        case R.id.lay_my_favor:
            MsAnalyticsHelper.INSTANCE
                    .writeActionEvent(new MsAnalyticsHelper.EventObj(
                            "i_page", "e_i_fav_my"));

            if (mAccountService.isLogin()) {
                ContextTools.goToWantEat(getActivity());
            } else {
                UIHelper.popFastLogin(getActivity(), true);
            }

            break;

        case R.id.lay_card_coupons:
            MsAnalyticsHelper.INSTANCE
                    .writeActionEvent(new MsAnalyticsHelper.EventObj(
                            "i_page", "e_i_coupon"));

            if (mAccountService.isLogin()) {

                // Skipped when no stats have arrived yet, and the coupon screen still opens.
                if (mUserStat != null && mUserStat.couponBo != null) {
                    // important: update readStatus value
                    mUserStat.couponBo.readStatus = 0;

                    ((MainActivity) getActivity()).setProfileCount(mUserStat);
                }

                ContextTools.gotoCardCoupons(getActivity());

            } else {
                UIHelper.popFastLogin(getActivity(), true);
            }
            
            break;

        // Opens the chef screen without any login check.
        case R.id.lay_private_chef:
            MsAnalyticsHelper.INSTANCE
                    .writeActionEvent(new MsAnalyticsHelper.EventObj(
                            "i_page", "e_i_open_shop"));

            startActivity(new Intent(getActivity(), ChefFragmentActivity.class));
            break;

        case R.id.lay_private_exchange_code:
            if (mAccountService.isLogin()) {
                ContextTools.gotoExchangeCode(getActivity());
            } else {
                UIHelper.popFastLogin(getActivity(), true);
            }
            break;

        case R.id.lay_about_us:
            MsAnalyticsHelper.INSTANCE
                    .writeActionEvent(new MsAnalyticsHelper.EventObj(
                            "i_page", "e_i_about"));
            startActivity(new Intent(getActivity(), AboutActivity.class));
            break;

        case R.id.lay_advice_to_dorsarex:
            MsAnalyticsHelper.INSTANCE
                    .writeActionEvent(new MsAnalyticsHelper.EventObj(
                            "i_page", "e_i_feed_back"));

            startActivity(new Intent(getActivity(),
                    AdviseForDorsaRexActivity.class));
            break;

        case R.id.lay_customer_service:
            if (mAccountService.isLogin()) {
                // Only starts an API call, and the chat is opened later by GetUserImInfoCallback
                // if the reply allows it.
                getUserImInfo();
            } else {
                UIHelper.popFastLogin(getActivity(), true);
            }
            break;
        case R.id.lay_customer_service_phone:
            // The message is the configured service hours or, when there are none, a string
            // resource. Because the dialog is not cancelable, back and outside touches do not
            // close it, only its two buttons.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("欢迎联系觅食客服");
            if(TextUtils.isEmpty(mCustomPeriod)){
                builder.setMessage(getString(R.string.customer_service_hotline_title));
            }else{
                builder.setMessage(mCustomPeriod);
            }
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                   
                    // Dials the configured number, or the number from resources when the config
                    // had none.
                    if(TextUtils.isEmpty(mPhoneNum)){
                        ContextTools.callingUp(getActivity(), getString(R.string.contact_us_phone));
                    }else{
                        ContextTools.callingUp(getActivity(), mPhoneNum);
                    }
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            break;

        default:
            break;
        }
    }

    private void getUserImInfo() {
        ApiClient.getUserImInfo(getActivity(), new GetUserImInfoCallback(getActivity()));
    }

    /**
     * Handles the IM-info reply for the outer fragment. It checks that the fragment is still
     * attached and its activity not finishing before it touches the UI, then hands a non-null
     * model to gotoChatActivity.
     */
    public class GetUserImInfoCallback extends ApiUICallback {
        public GetUserImInfoCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object tag, Object model) {
            super.onSuccess(response, tag, model);
            if (ContextTools.isFragmentNotAttached(ProfileFragment.this)
                    || ContextTools.isActivityFinish(ProfileFragment.this.getActivity())) {
                return;
            }

            // The loading dialog is hidden only on the attached path, and a null model then does
            // nothing further.
            ProfileFragment.this.hideLoadingDialog();

            UserImInfo wrapper = (UserImInfo) model;
            if (wrapper != null) {
                gotoChatActivity(wrapper);
            }

        }

    }

    private void gotoChatActivity(UserImInfo wrapper) {
        // Login is checked again because the reply arrives some time after the click.
        AccountService accountService = AccountService.getAccountService(null);
        if (accountService.isLogin()) {
            // The chat opens only when the server marks the user activated and the account has IM;
            // otherwise nothing visible happens.
            boolean isActivated = false;
            if (wrapper != null) {
                isActivated = wrapper.activated;
            }

            if (isActivated && accountService.hasIM()) {
                if (accountService.hasIMLogin()) {

                     IMUtils.singleChat(getActivity(),
                     ChatActivity.CUSTOM_SERVICE_USERNAME,
                     Utils.getIMSingleChatParams(getActivity(),
                     ChatActivity.CUSTOM_SERVICE_USERNAME,
                     ChatActivity.CUSTOM_SERVICE_ICON,
                     ChatActivity.CUSTOM_SERVICE_NICK_NAME),
                     null);

                } else {
                    // IM not logged in: an automatic IM login is started and a failure message
                    // shown, and the chat is not opened on this tap.
                    accountService.autoLoginIM(null);
                    showFailedMessage(getString(R.string.im_login_failed));
                }
            }

        } else {
            UIHelper.popFastLogin(getActivity(), true);
        }
    }

    private void displayUserIcon(final String userIcon) {

        Utils.loadUserIcon(userIcon, imvUserFace, true);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        MsSdkLog.d(TAG, "-- onActivityResult");

        // Cancelled or failed results are ignored. The login-number result shows the phone number
        // raw, without the Utils.numberFormat used in onResume.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
        case REQUEST_CODE_LOGIN_NUMBER:
            AccountService accountService = AccountService.getAccountService(null);
            tvMobileNumber.setText(accountService.getUserPhonenum());
            break;
        }

    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    /**
     * EventBus calls this on the main thread for each posted event while registered. Only the
     * string refresh_unread_msg_count acts, by redrawing the IM badge.
     */
    public void onEventMainThread(Object information) {
        if (information instanceof String) {
            String infoString = (String) information;

            if(infoString.equals("refresh_unread_msg_count")){
                setIMUnreadCount();
            }

        }

    }

}
