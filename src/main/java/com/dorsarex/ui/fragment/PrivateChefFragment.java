/*
 * Shows a shop owner's home screen and routes taps from it to the order, goods, settings,
 * activity, school, forum and advertisement screens. Each onResume for a logged-in user with a
 * shop requests a ShopMgrHomeBO through ApiClient. ShopMgrHomeCallback stores the result in
 * mShopMgrHomeBo and calls displayView, which fills the counters, the header prompt, the add-goods
 * and order/income rows, and the forum and advertisement entries. The fragment is retained, so
 * mShopMgrHomeBo, mHadOrderFlag, mTopInfoFlag and mAlertHasShow persist when the view is rebuilt,
 * and onCreateView redraws from the cached data. The penalty notice and the certification tip
 * share mAlertHasShow, so at most one of them pops up per instance.
 */
package com.dorsarex.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.baseui.widget.CircleImageView;
import com.dorsarex.bizenum.ChefBgStatusEnum;
import com.dorsarex.bizenum.FlowstatusEnum;
import com.dorsarex.bizenum.PunishTypeEnum;
import com.dorsarex.bizenum.ShopTaskEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.ChefModel.ShopMgrHomeBO;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.BaseFragment;
import com.dorsarex.ui.UIHelper;
import com.dorsarex.ui.activities.ActivitiesEntranceActivity;
import com.dorsarex.ui.chef.ChefGoodsManageActivity;
import com.dorsarex.ui.common.WebViewActivity;
import com.dorsarex.ui.shop.MyIncomeActivity;
import com.dorsarex.ui.shop.ShopIntroduceAndImageActivity;
import com.dorsarex.ui.shop.ShopScheduleActivity;
import com.dorsarex.ui.shop.ShopSettingsActivity;
import com.dorsarex.ui.shop.ShopSupplySettingsEnterActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.H5UrlHelper;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CustomMessagePromptView;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

/**
 * The same instance is registered as both click and touch listener: clicks navigate, and touches
 * mirror the pressed state onto each row's icon.
 */
@SuppressWarnings("deprecation")
public class PrivateChefFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Page name passed to both onPageStart in onResume and onPageEnd in onPause; keep the two calls using the
	 * same value.
	 */
	private static final String UM_PAGE_NAME = "seller_homepage_signin";
	private static final String TAG = "PrivateChefFragment";
	/**
	 * Message code that mHandler handles by opening the penalty notice screen.
	 */
	private static final int POP_PENALTY_NOTICE = 0;

	@InjectView(R.id.lay_add_goods)LinearLayout layAddGoods;
	@InjectView(R.id.lay_order_manager)LinearLayout llOrderManager;
	@InjectView(R.id.tv_order_or_income)TextView tvOrderOrIncome;
	@InjectView(R.id.imv_order_or_income)ImageView imvOrderOrIncome;
	@InjectView(R.id.tv_shop_name)TextView tvShopName;
	@InjectView(R.id.imv_chef_icon)CircleImageView imvChefIcon;
	@InjectView(R.id.lay_header_prompt)CustomMessagePromptView layHeaderPrompt;
	@InjectView(R.id.tv_shop_address)TextView tvShopAddress;
	@InjectView(R.id.tv_neworder_count)TextView tvNewOrderCount;
	@InjectView(R.id.tv_wait_delivery_count)TextView tvWaitDeliveryCount;
	@InjectView(R.id.tv_drawback_count)TextView tvDrawbackCount;
	@InjectView(R.id.tv_shelves_up_count)TextView tvShelvesUpCount;
	@InjectView(R.id.tv_shelves_down_count)TextView tvShelvesDownCount;
	@InjectView(R.id.lay_bbs_enter)View layBBSEnter;
	@InjectView(R.id.tv_bbs_tip)TextView tvBBSTip;
	@InjectView(R.id.lay_sale_lunch_enter)View laySaleLunchEnter;
	@InjectView(R.id.tv_sale_lunch)TextView tvSaleLunch;
	@InjectView(R.id.imv_sale_lunch)ImageView imvSaleLunch;
	@InjectView(R.id.actionbar_right_text_btn) TextView tvSubmit;
	@InjectView(R.id.actionbar_tv_title) TextView tvTitle;

	/**
	 * Root view inflated in onCreateView; llAddGoods, displayView, setGroupDisable and onTouch all
	 * look up views through it, so none of them may run before onCreateView.
	 */
	View view = null;

	/**
	 * Latest home data from the server; it is null until the first successful response, and
	 * displayView reads it without a null check, so it must be set before displayView is called.
	 */
	ShopMgrHomeBO mShopMgrHomeBo = null;

    /**
     * Parsed from the account's shop id in onResume and passed to the chef menu screen; it stays
     * null until a resume finds a shop id.
     */
    private Long mShopId = null;
    /**
     * Whether the header prompt should be visible; displayView branches set it to true, and only
     * the PASS_AUDITING case in chefBgStatusCode can set it back to false.
     */
    private boolean mTopInfoFlag = false;
	/**
	 * Starts true, so before any data arrives initUI shows the toggle row in income mode;
	 * afterwards it holds the last hasOrder value and decides where lay_order_or_income leads.
	 */
	private boolean mHadOrderFlag = true;
	/**
	 * Set once either popup has been launched; because the instance is retained, this survives
	 * view rebuilds and repeated refreshes.
	 */
	private boolean mAlertHasShow = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MsSdkLog.d(TAG, "============onCreate");
		// Keeps this instance across configuration changes, which is what lets onCreateView redraw
		// from the cached mShopMgrHomeBo.
		this.setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MsSdkLog.d(TAG, "============onCreateView");
		view = inflater.inflate(R.layout.fragment_private_chef, container , false);
		// Must run before initUI and setListener, which read the injected fields.
		ButterKnife.inject(this, view);

		initUI();
		setListener();

		// Shows the icon and shop name stored in the account right away, before the network
		// response replaces them in displayView.
		String icon = AccountService.getAccountService(null).getUserIcon();
		if (icon != null) {
			Utils.loadUserIcon(icon, imvChefIcon, false);
		}

		String shopName = AccountService.getAccountService(null).getUserShopName();
		if(shopName != null) {
			tvShopName.setText(shopName);
		}

		// After a view rebuild, data fetched earlier is shown at once instead of waiting for the
		// next response.
		if(mShopMgrHomeBo != null){
			displayView();
		}

		return view;
	}

    /**
     * Applies mTopInfoFlag to the header prompt: visible when true, GONE otherwise.
     */
    void tvShopTaskDesc(boolean topInfoFlag) {
		if (topInfoFlag) {
			layHeaderPrompt.setVisibility(View.VISIBLE);
		} else {
			layHeaderPrompt.setVisibility(View.GONE);
		}

	}

	/**
	 * flag true means the shop has orders: the add-goods row is hidden, the order manager is shown
	 * and the toggle reads income. When false the toggle reads orders, the order manager is
	 * hidden, and the add-goods row appears only while the unfinished current task is
	 * PUBLISH_GOODS. For example, with hasOrder false and currentTask mapping to PUBLISH_GOODS,
	 * the add-goods row and its top line are both visible.
	 */
	void llAddGoods(boolean flag) {
		if (flag) {
			layAddGoods.setVisibility(View.GONE);//有订单时不显示“发布新菜式”
			llOrderManager.setVisibility(View.VISIBLE);
			imvOrderOrIncome.setBackgroundResource(R.drawable.fragment_pc_icon_income_selector);
			tvOrderOrIncome.setText(R.string.fragment_pc_income);
			view.findViewById(R.id.ui_ll_pc_add_goods_top_line).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.ui_ll_pc_add_goods_top_line).setVisibility(View.GONE);
			imvOrderOrIncome.setBackgroundResource(R.drawable.fragment_pc_icon_order_selector);
			tvOrderOrIncome.setText(R.string.fragment_pc_order);
			llOrderManager.setVisibility(View.GONE);
			//发布菜式第一次显示，需要添加"发布新菜式"
			if (mShopMgrHomeBo != null && mShopMgrHomeBo.shopTask != null && !mShopMgrHomeBo.shopTask.isTaskFinish) {
				if (ShopTaskEnum.createWithCode(mShopMgrHomeBo.shopTask.currentTask) == ShopTaskEnum.PUBLISH_GOODS) {
					layAddGoods.setVisibility(View.VISIBLE);
					view.findViewById(R.id.ui_ll_pc_add_goods_top_line).setVisibility(View.VISIBLE);
				} else {
					layAddGoods.setVisibility(View.GONE);
				}
			} else {
				layAddGoods.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 初始化界面上序列控件
	 */
	public void initUI() {

		// Runs before any server data; llAddGoods then uses mHadOrderFlag, which is true on first
		// creation and the last hasOrder after a rebuild.
		tvTitle.setText(R.string.tab_private_chef);
		tvSubmit.setText(getString(R.string.title_activity_add_goods));

		llAddGoods(mHadOrderFlag);
	}

	public void displayView() {
		if (mShopMgrHomeBo.shelfGoods != null) {
			// Appending an empty string turns the count into text; a null count leaves the
			// previous text in place.
			tvShelvesUpCount.setText(mShopMgrHomeBo.shelfGoods + "");
		}

		if (mShopMgrHomeBo.offShelfGoods != null) {
			tvShelvesDownCount.setText(mShopMgrHomeBo.offShelfGoods + "");
			// The off-shelf count and its divider are shown only for a positive value: 3 shows
			// "3", while 0 hides both.
			if (mShopMgrHomeBo.offShelfGoods > 0) {
				tvShelvesDownCount.setVisibility(View.VISIBLE);
				view.findViewById(R.id.ui_tv_pc_goods_line).setVisibility(View.VISIBLE);
			} else {
				tvShelvesDownCount.setVisibility(View.GONE);
				view.findViewById(R.id.ui_tv_pc_goods_line).setVisibility(View.GONE);
			}
		}


		if (mShopMgrHomeBo.chefIcon != null) {
			Utils.loadUserIcon(mShopMgrHomeBo.chefIcon, imvChefIcon, false);
			AccountService.getAccountService(null).updateUserIcon(mShopMgrHomeBo.chefIcon);
		}
		if (mShopMgrHomeBo.shopName != null) {
			tvShopName.setText(mShopMgrHomeBo.shopName);
			AccountService.getAccountService(null).updateUserShopName(mShopMgrHomeBo.shopName);
		}
		if (mShopMgrHomeBo.addr != null) {
			tvShopAddress.setText(mShopMgrHomeBo.addr);
		}

		// Each order counter is shown only for a positive value; INVISIBLE rather than GONE keeps
		// its space, so the layout does not shift when a count drops to zero.
		if (mShopMgrHomeBo.userStat != null && mShopMgrHomeBo.userStat.newOrder != null && mShopMgrHomeBo.userStat.newOrder > 0) {
			tvNewOrderCount.setVisibility(View.VISIBLE);
			tvNewOrderCount.setText(mShopMgrHomeBo.userStat.newOrder + "");
		} else {
			tvNewOrderCount.setVisibility(View.INVISIBLE);
		}

		if (mShopMgrHomeBo.userStat != null && mShopMgrHomeBo.userStat.refundOrder != null && mShopMgrHomeBo.userStat.refundOrder > 0) {
			tvDrawbackCount.setVisibility(View.VISIBLE);
			tvDrawbackCount.setText(mShopMgrHomeBo.userStat.refundOrder + "");
		} else {
			tvDrawbackCount.setVisibility(View.INVISIBLE);
		}

		if (mShopMgrHomeBo.userStat != null && mShopMgrHomeBo.userStat.deliveryOrder != null && mShopMgrHomeBo.userStat.deliveryOrder > 0) {
			tvWaitDeliveryCount.setVisibility(View.VISIBLE);
			tvWaitDeliveryCount.setText(mShopMgrHomeBo.userStat.deliveryOrder + "");
		} else {
			tvWaitDeliveryCount.setVisibility(View.INVISIBLE);
		}
		// When the shop is open, an unfinished task takes the header prompt (type 0); otherwise
		// the background status decides it. When the shop is closed, a type 3 warning links to the
		// schedule screen. refreshPunishInfo runs afterwards and, for a punishment, replaces the
		// click listener and possibly the text.
		if(mShopMgrHomeBo.isOpen){
			//Task任务提示
	    	if (mShopMgrHomeBo.shopTask != null && !mShopMgrHomeBo.shopTask.isTaskFinish) {
	    		layHeaderPrompt.chooseType(0);
				layHeaderPrompt.setData(mShopMgrHomeBo.shopTask.displayDesc);

				layHeaderPrompt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads mShopMgrHomeBo at click time, so a refresh after the prompt was
						// drawn changes where the click leads.
						if (mShopMgrHomeBo.shopTask != null) {
							taskActionByTaskCode(mShopMgrHomeBo.shopTask.currentTask);
						}
					}
				});

				mTopInfoFlag = true;
				// Storing false clears the flag that the PASS_AUDITING case checks, so an approval
				// notice the user closed earlier can appear again later.
				AccountService.getAccountService(null).saveChefBgStatus(false);
			} else {
				if (mShopMgrHomeBo.bgStatus != null) {
					chefBgStatusCode(mShopMgrHomeBo.bgStatus);
				}
			}
		}else{
			//提示店铺处于关闭状态的信息
			mTopInfoFlag = true;
			layHeaderPrompt.chooseType(3);
			layHeaderPrompt.setData(getString(R.string.warning_out_of_business),true);
			layHeaderPrompt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(),ShopScheduleActivity.class));
				}
			});
		}
		//显示处罚信息
		if (!refreshPunishInfo()) {
			showCertificationTips();
		}
		//刷新提示笼子
		tvShopTaskDesc(mTopInfoFlag);
		// Saved for the lay_order_or_income click and for initUI after a view rebuild.
		mHadOrderFlag = mShopMgrHomeBo.hasOrder;
		//显示私厨菜单
		llAddGoods(mShopMgrHomeBo.hasOrder);
		// With no forumInfo the entry's visibility is left as it was.
		if(null != mShopMgrHomeBo.forumInfo){
			if(mShopMgrHomeBo.forumInfo.isOpen){
				layBBSEnter.setVisibility(View.VISIBLE);
				if(!TextUtils.isEmpty(mShopMgrHomeBo.forumInfo.noteSummary)){
					tvBBSTip.setText(mShopMgrHomeBo.forumInfo.noteSummary);
				}
			}else{
				layBBSEnter.setVisibility(View.GONE);
			}

		}
		if(mShopMgrHomeBo.isShowAdvertisement){
			laySaleLunchEnter.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(mShopMgrHomeBo.advertisementName)){
				tvSaleLunch.setText(mShopMgrHomeBo.advertisementName);
			}
			if(!TextUtils.isEmpty(mShopMgrHomeBo.advertisementIcon)){
				Utils.loadNetWorkUrlForImageView(mShopMgrHomeBo.advertisementIcon, R.drawable.icon_sale_lunch, imvSaleLunch);
			}
		}else{
			laySaleLunchEnter.setVisibility(View.GONE);
		}
		laySaleLunchEnter.setVisibility(mShopMgrHomeBo.isShowAdvertisement?View.VISIBLE:View.GONE);
	}

	/**
	 * Returns true only when punishType is positive, punishInfo is present, no popup has been
	 * shown yet and the type needs an alert. For example, punishType 0 or null returns false and
	 * leaves the prompt untouched. For any positive type, the prompt switches to type 3, its click
	 * opens the notice when the type needs an alert, and some menu groups may be disabled.
	 */
	private boolean refreshPunishInfo() {
		boolean ret = true;
		if(mShopMgrHomeBo.punishType != null && mShopMgrHomeBo.punishType.intValue() > 0){
			mTopInfoFlag = true;
			layHeaderPrompt.chooseType(3);
			if(mShopMgrHomeBo.punishInfo != null){
				if(!TextUtils.isEmpty(mShopMgrHomeBo.punishInfo.displayDesc)){
					layHeaderPrompt.setData(mShopMgrHomeBo.punishInfo.displayDesc,true);
				}
				PunishTypeEnum pte = PunishTypeEnum.createWithCode(mShopMgrHomeBo.punishType);
				if(!mAlertHasShow && pte.needShowAlert()){
					// The notice opens 300 ms later through mHandler; mAlertHasShow is set
					// immediately, so another displayView before the message arrives does not
					// queue a second one.
					mHandler.sendEmptyMessageDelayed(POP_PENALTY_NOTICE,300);
					mAlertHasShow = true;
				}else{
					ret = false;
				}

			}else{
				ret = false;
			}

			layHeaderPrompt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(PunishTypeEnum.createWithCode(mShopMgrHomeBo.punishType).needShowAlert()){
						ContextTools.gotoPenaltyNoticeActivity(getActivity(), mShopMgrHomeBo.punishInfo,mShopMgrHomeBo.punishType);
					}

				}
			});
			//处罚的菜单可点击性
			PunishTypeEnum pte = PunishTypeEnum.createWithCode(mShopMgrHomeBo.punishType);
			// PUNISH_SHOP_CLEAR disables five menu groups and hides the add-goods action button.
			// PUNISH_SHOP_CLOSED_DOWN disables only the goods group and hides the button. Disabled
			// views do not deliver clicks, which blocks navigation from those rows.
			if(pte.equals(PunishTypeEnum.PUNISH_SHOP_CLEAR)){
				setGroupDisable(R.id.lay_setting);//店铺设置
				setGroupDisable(R.id.lay_mygoods);//我发布的菜式
				setGroupDisable(R.id.lay_pc_activity);//活动中心
				setGroupDisable(R.id.lay_delivery_rule);//配送范围设置
				setGroupDisable(R.id.lay_school);//私厨学堂
				view.findViewById(R.id.actionbar_right_text_btn).setVisibility(View.INVISIBLE);//添加商品
			}else if(pte.equals(PunishTypeEnum.PUNISH_SHOP_CLOSED_DOWN)){
				setGroupDisable(R.id.lay_mygoods);
				view.findViewById(R.id.actionbar_right_text_btn).setVisibility(View.INVISIBLE);
			}
		}else {
			ret = false;
		}
		return ret;
	}
	/**
	 * Disables the group and its direct children only; deeper descendants keep their state, and an
	 * id not found under view is skipped.
	 */
	private void setGroupDisable(int groupId){
		ViewGroup group = (ViewGroup) view.findViewById(groupId);
		if(group != null){
			group.setEnabled(false);
			for(int i = 0;i<group.getChildCount(); i++){
				group.getChildAt(i).setEnabled(false);
			}
		}
	}
	private void showCertificationTips(){
		// Launches the certification tip only if no popup has been shown yet, the home data's task
		// is unfinished, and the shop task carries an identity notice.
		if(!mAlertHasShow && !mShopMgrHomeBo.isTaskFinish && mShopMgrHomeBo.shopTask != null && mShopMgrHomeBo.shopTask.identityNotice != null){
			ContextTools.gotoCertificationTip(getActivity(), mShopMgrHomeBo.shopTask.identityStatusList);
			mAlertHasShow = true;
		}
	}
	/**
	 * 确认私厨当前的状态
	 */
	private void chefBgStatusCode(int status) {
		ChefBgStatusEnum cbse = ChefBgStatusEnum.createWithCode(status);
		if (cbse != null) {
			switch (cbse) {
				case STATUS_NONE:
				case FREEZING_OPERATION:
				case FREEZING_WITHDRAW:
					AccountService.getAccountService(null).saveChefBgStatus(false);
					mTopInfoFlag = true;
					break;
				case PASS_AUDITING:
					layHeaderPrompt.chooseType(5);
					layHeaderPrompt.setData(mShopMgrHomeBo.notice);
					layHeaderPrompt.setClickable(true);

					layHeaderPrompt.setOnCloseListener(new CustomMessagePromptView.OnCloseListener() {

						@Override
						public void onClose() {
							tvShopTaskDesc(false);
							AccountService.getAccountService(null).saveChefBgStatus(true);
						}
					});
					mTopInfoFlag = true;
					if (AccountService.getAccountService(null).getChefBgStatus()) {
						mTopInfoFlag = false;
					}
					break;
				case FAIL_AUDITING:
					layHeaderPrompt.chooseType(3);
					layHeaderPrompt.setData(mShopMgrHomeBo.notice);
					layHeaderPrompt.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setMessage(mShopMgrHomeBo.frontMemo);
							builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							});
							// Not cancelable, so the dialog closes only through its confirm
							// button.
							builder.setCancelable(false);
							builder.create().show();
						}
					});
					mTopInfoFlag = true;
					AccountService.getAccountService(null).saveChefBgStatus(false);
					break;
				case WAIT_AUDITING:
					layHeaderPrompt.chooseType(6);
					layHeaderPrompt.setData(mShopMgrHomeBo.notice, false);
					mTopInfoFlag = true;
					layHeaderPrompt.setClickable(true);
					AccountService.getAccountService(null).saveChefBgStatus(false);
					break;
				default:

					break;
			}
		}
	}

	/**
	 * 根据不同的taskCode进行相应的跳转
	 */
	final void taskActionByTaskCode(int taskCode) {
		// An unknown code maps to nothing or to the default case, and no screen opens; all four
		// identity tasks lead to the same certification screen.
		ShopTaskEnum ste = ShopTaskEnum.createWithCode(taskCode);
		if (ste != null) {
			switch (ste) {
				case BIND_ALIPAY:
					startActivity(new Intent(getActivity(), ShopSettingsActivity.class));
					break;
				case FINISH_SEND_DES:
					startActivity(new Intent(getActivity(), ShopSupplySettingsEnterActivity.class));
					break;
				case SET_SHOP_PICTURE_DES:
					startActivity(new Intent(getActivity(), ShopIntroduceAndImageActivity.class));
					break;
				case PUBLISH_GOODS:
					UIHelper.popAddGoodes(getActivity());
					break;
				case APPLY_ACTIVITY:
					startActivity(new Intent(getActivity(), ActivitiesEntranceActivity.class));
					break;
				case SHOP_IDEN_REAL:
				case SHOP_IDEN_HEALTH:
				case SHOP_IDEN_AREA:
				case SHOP_IDEN_SAFE_COM:
					ContextTools.gotoNativeChefCertification(getActivity());
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Most rows get both listeners so their icons can mirror presses. The back button, the action
	 * button, lay_my_chef_menu, lay_add_goods and the forum and advertisement entries get click
	 * only.
	 */
	private void setListener() {
		view.findViewById(R.id.actionbar_btn_back).setOnClickListener(this);
		view.findViewById(R.id.actionbar_right_text_btn).setOnClickListener(this);
		view.findViewById(R.id.lay_my_chef_menu).setOnClickListener(this);
		view.findViewById(R.id.lay_mygoods).setOnClickListener(this);
		view.findViewById(R.id.lay_new_order).setOnClickListener(this);
		view.findViewById(R.id.lay_setting).setOnClickListener(this);
		view.findViewById(R.id.lay_wait_delivery_order).setOnClickListener(this);
		view.findViewById(R.id.lay_mygoods).setOnTouchListener(this);
		view.findViewById(R.id.lay_new_order).setOnTouchListener(this);
		view.findViewById(R.id.lay_setting).setOnTouchListener(this);
		view.findViewById(R.id.lay_wait_delivery_order).setOnTouchListener(this);
		view.findViewById(R.id.lay_application_for_drawback).setOnTouchListener(this);
		view.findViewById(R.id.lay_all_order).setOnTouchListener(this);
		view.findViewById(R.id.lay_all_order).setOnClickListener(this);
		view.findViewById(R.id.lay_application_for_drawback).setOnClickListener(this);
		view.findViewById(R.id.lay_add_goods).setOnClickListener(this);
		view.findViewById(R.id.lay_pc_activity).setOnClickListener(this);
		view.findViewById(R.id.lay_pc_activity).setOnTouchListener(this);
		view.findViewById(R.id.lay_delivery_rule).setOnClickListener(this);
		view.findViewById(R.id.lay_delivery_rule).setOnTouchListener(this);
		view.findViewById(R.id.lay_school).setOnClickListener(this);
		view.findViewById(R.id.lay_school).setOnTouchListener(this);
		view.findViewById(R.id.lay_order_or_income).setOnClickListener(this);
		view.findViewById(R.id.lay_order_or_income).setOnTouchListener(this);
		layBBSEnter.setOnClickListener(this);
		laySaleLunchEnter.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.actionbar_btn_back:
				getActivity().finish();
				break;
			case R.id.actionbar_right_text_btn:
				UIHelper.popAddGoodes(getActivity());
				break;

			case R.id.lay_new_order:
					// The order list opens filtered by the FlowstatusEnum code of the row that was
					// tapped.
					ContextTools.goToChefOrderListActivity(getActivity(),
							FlowstatusEnum.STATUS_NEW_ORDER.getCode());
				break;
			case R.id.lay_wait_delivery_order:
					ContextTools.goToChefOrderListActivity(getActivity(),
							FlowstatusEnum.STATUS_WAIT_DELIVER_GOODS.getCode());
				break;

			case R.id.lay_application_for_drawback:
					ContextTools.goToChefOrderListActivity(getActivity(),
							FlowstatusEnum.STATUS_APPLY_ANNUL_ORDER.getCode());
				break;
			case R.id.lay_my_chef_menu:
				ContextTools.goToChefMenu(getActivity(), mShopId, null, false);
				break;
			case R.id.lay_all_order:
					ContextTools.goToChefOrderListActivity(getActivity(),
							FlowstatusEnum.STATUS_ALL.getCode());
				break;
			case R.id.lay_add_goods:
				UIHelper.popAddGoodes(getActivity());
				break;
			case R.id.lay_setting:
				startActivity(new Intent(getActivity(),
						ShopSettingsActivity.class));
				break;
			case R.id.lay_mygoods:
				startActivity(new Intent(getActivity(),
						ChefGoodsManageActivity.class));
				break;
			case R.id.lay_pc_activity:
				startActivity(new Intent(getActivity(),
						ActivitiesEntranceActivity.class));
				break;
			case R.id.lay_delivery_rule:
				startActivity(new Intent(getActivity(),
						ShopSupplySettingsEnterActivity.class));
				break;
			case R.id.lay_order_or_income:
				// Matches the label chosen in llAddGoods: true opens the income screen, false
				// opens the full order list.
				if (mHadOrderFlag) {
					startActivity(new Intent(getActivity(),
							MyIncomeActivity.class));
				} else {
					ContextTools.goToChefOrderListActivity(getActivity(),
							FlowstatusEnum.STATUS_ALL.getCode());
				}
				break;
			case R.id.lay_school:
					// The current time in milliseconds is appended as the v query parameter, so
					// each open requests a different URL.
					Long v1 = new Date().getTime();
					Intent intent1 = new Intent(getActivity(),
							WebViewActivity.class);
					String url = H5UrlHelper.sH5UrlChefSchool + "?v=" + v1;
					Log.i("log", "url" );
					intent1.putExtra("data",
							url);
					startActivity(intent1);
				break;
			case R.id.lay_sale_lunch_enter:
				// Opens the advertisement page only when data has arrived and carries a non-empty
				// URL.
				if(mShopMgrHomeBo != null && !TextUtils.isEmpty(mShopMgrHomeBo.advertisementUrl)){
					ContextTools.gotoWebviewActivity(getActivity(),mShopMgrHomeBo.advertisementUrl);
				}
				break;
			case R.id.lay_bbs_enter:
				if(mShopMgrHomeBo.forumInfo != null && !TextUtils.isEmpty(mShopMgrHomeBo.forumInfo.homePage)){
					ContextTools.gotoWebviewActivity(getActivity(),mShopMgrHomeBo.forumInfo.homePage);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN and ACTION_UP change the icon state; every other action falls through
		// unchanged.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
				case R.id.lay_new_order:
					view.findViewById(R.id.imv_private_chef_icon2).setPressed(true);
					break;

				case R.id.lay_wait_delivery_order:
					view.findViewById(R.id.imv_private_chef_icon4).setPressed(true);
					break;

				case R.id.lay_application_for_drawback:
					view.findViewById(R.id.imv_private_chef_icon5).setPressed(true);
					break;

				case R.id.lay_all_order:
					view.findViewById(R.id.imv_private_chef_icon6).setPressed(true);
					break;
				case R.id.lay_setting:
					view.findViewById(R.id.imv_setting).setPressed(true);
					break;
				case R.id.lay_mygoods:
					view.findViewById(R.id.imv_mygoods).setPressed(true);
					break;
				case R.id.lay_pc_activity:
					view.findViewById(R.id.imv_pc_activity).setPressed(true);
					break;
				case R.id.lay_delivery_rule:
					view.findViewById(R.id.imv_delivery_rule).setPressed(true);
					break;
				case R.id.lay_order_or_income:
					imvOrderOrIncome.setPressed(true);
					break;
				case R.id.lay_school:
					view.findViewById(R.id.imv_school).setPressed(true);
					break;
				default:
					break;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (v.getId()) {
				case R.id.lay_new_order:
					view.findViewById(R.id.imv_private_chef_icon2).setPressed(false);
					break;
				case R.id.lay_wait_delivery_order:
					view.findViewById(R.id.imv_private_chef_icon4).setPressed(false);
					break;
				case R.id.lay_application_for_drawback:
					view.findViewById(R.id.imv_private_chef_icon5).setPressed(false);
					break;
				case R.id.lay_all_order:
					view.findViewById(R.id.imv_private_chef_icon6).setPressed(false);
					break;
				case R.id.lay_setting:
					view.findViewById(R.id.imv_setting).setPressed(false);
					break;
				case R.id.lay_mygoods:
					view.findViewById(R.id.imv_mygoods).setPressed(false);
					break;
				case R.id.lay_pc_activity:
					view.findViewById(R.id.imv_pc_activity).setPressed(false);
					break;
				case R.id.lay_delivery_rule:
					view.findViewById(R.id.imv_delivery_rule).setPressed(false);
					break;
				case R.id.lay_order_or_income:
					imvOrderOrIncome.setPressed(false);
					break;
				case R.id.lay_school:
					view.findViewById(R.id.imv_school).setPressed(false);
					break;
				default:
					break;
			}
		}
		// Returning false leaves the event unconsumed, so the same tap still reaches onClick.
		return false ;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		final AccountService as = AccountService.getAccountService(null);
		// Data is requested only for a logged-in user who has a shop; it is fetched again on every
		// resume, so returning from another screen refreshes the counts.
		if (as.isLogin() && as.isUserHasShop()) {
			if (as.getUserShopId() != null) {
				// The shop id is converted through its string form into the Long that the chef
				// menu screen receives.
				mShopId = Long.parseLong(as.getUserShopId().toString());

				ApiClient.findShopMgrHomeByShopId(getActivity(), as
								.getUserShopId(),
						new ShopMgrHomeCallback(getActivity()));
			}
		}
		// Paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart(UM_PAGE_NAME);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(UM_PAGE_NAME);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 *店铺首页信息
	 */
	public class ShopMgrHomeCallback extends ApiUICallback {
		public ShopMgrHomeCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(ApiResponse response, Object extra, Object result) {
			super.onSuccess(response, extra, result);
			if(!ContextTools.isFragmentNotAttached(PrivateChefFragment.this) && !ContextTools.isActivityFinish(PrivateChefFragment.this.getActivity())){
				// A result of any other type is ignored, and the previous data stays on screen.
				if (result instanceof ShopMgrHomeBO) {

					try {
						mShopMgrHomeBo = (ShopMgrHomeBO) result;
						// The open state is stored in the account before drawing, so it is saved
						// even if displayView throws.
						AccountService.getAccountService(null).setIsOpen(mShopMgrHomeBo.isOpen);

						displayView();
					} catch (Exception e) {
						MsSdkLog.d(TAG, e.toString());
					}
				}
			}
		}
	}

	/**
	 * Created without a Looper argument, so it binds to the thread that constructs the fragment.
	 * handleMessage reads mShopMgrHomeBo when the delayed message arrives, not when it was queued.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case POP_PENALTY_NOTICE:
					ContextTools.gotoPenaltyNoticeActivity(getActivity(), mShopMgrHomeBo.punishInfo,mShopMgrHomeBo.punishType);
					break;

				default:
					break;
			}
		};
	};
}
