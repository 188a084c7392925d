/*
 * Shows a home chef's profile page: the shop id comes from the intent extras, the shop detail
 * request fills a list header with video, avatar, certifications, address and photos, and a paged
 * list of evaluations sits below it. Control runs from onCreate through initUI and the detail
 * request to FindLunchShopInfoCallback, which calls prepareHeaderData and then loadEvaList(1).
 * QueryShopEvaCallback then feeds mPageInfo and mEvaInfoList and calls refreshUI. mShopDetailInfo,
 * mShopId and mPageInfo are shared by the click handlers, both callbacks and the load-more logic.
 * The activity is registered on EventBus only between onResume and onPause, so it updates the IM
 * unread badge only while in the foreground.
 */
package com.dorsarex.ui.lunch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMChatManager;
import com.dorsarex.R;
import com.dorsarex.adapter.LunchEvaluationListAdapter;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.baseui.widget.CircleImageView;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.im.IMUtils;
import com.dorsarex.model.homePageModel.EvaInfo;
import com.dorsarex.model.homePageModel.LogisticsEvaListInfo;
import com.dorsarex.model.homePageModel.PageInfo;
import com.dorsarex.model.homePageModel.ShopAttachmentPhotoInfo;
import com.dorsarex.model.homePageModel.ShopDetailInfo;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.ui.UIHelper;
import com.dorsarex.ui.common.MapActivity;
import com.dorsarex.ui.common.WebViewActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CustomAddressDisplayView;
import com.dorsarex.widget.VideoViewPlayer;
import com.dorsarex.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于厨师界面
 */
public class AboutLunchChefActivity extends AppStatusActivity implements View.OnClickListener, XListView.IXListViewListener {
	private static final String TAG = "AboutChefActivity";
	private static final String UM_PAGE_NAME = "chief_intro";

	private XListView mChefInfoListview = null;
	private LunchEvaluationListAdapter mLunchEvaluationListAdapter = null;
	/**
	 * Backing list handed to the adapter when the adapter is created; page 1 responses clear it
	 * and later pages append to it, so notifyDataSetChanged on that adapter reflects both cases.
	 */
	private List<EvaInfo> mEvaInfoList = new ArrayList<EvaInfo>();

	/**
	 * Stays null until the detail request succeeds; click handlers that read it check for null
	 * first.
	 */
	private ShopDetailInfo mShopDetailInfo = null;

	private ViewGroup mHeaderItemView = null;
	private AboutChefHeaderItemViewHolder mHeaderItemHolder = null;
	/**
	 * Paging state copied from each evaluation response; onLoadMore uses it to decide whether to
	 * request the next page, and refreshUI uses it for the evaluation count line.
	 */
	private PageInfo mPageInfo = new PageInfo();
	/**
	 * Numeric shop id taken from the detail response; while it is null loadEvaList sends nothing,
	 * and the detail callback then hides the loading dialog itself.
	 */
	private Long mShopId = null;
	LinearLayout layLunchAuth;

	LinearLayout layChefAuth;

	MSTextView tvCertificationTit;

	TextView tvTitle = null;

	/**
	 * Full-screen overlay listing the chef's certifications; it is opened from the header entry
	 * and closed by tapping it, its close icon or the back key.
	 */
	View layChefCertification = null;
		
	/**
	 * actionbar
	 */
	View layActionbarImContainer;
	TextView tvActionbarImUnreadCount;
	/**
	 * String id sent to the detail request and to the menu screen; it stays null when the intent
	 * carries neither extra.
	 */
	private String mShopSid = null;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_lunch_chef);
		Intent intent = getIntent();
		if(intent != null){
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				if(bundle.get("key_intent_shops_id") != null){
					mShopSid = (String) bundle.get("key_intent_shops_id");
				}
				
				// This check runs after the shops id check, so when both extras are present the
				// rid value is the one kept.
				if(bundle.get("key_intent_rid") != null){
					mShopSid = (String) bundle.get("key_intent_rid");
				}
				
				MsSdkLog.d(TAG, "==========mShopSid = " + mShopSid);
			}
		}
		
		// Views must be found before the request goes out, because both callbacks write into them.
		initUI();
		// The dialog is hidden by a callback: by the evaluation callback normally, or by the
		// detail callback when no shop id came back.
		showLoadingDialog();
		ApiClient.findLunchShopDetailInfo(this, mShopSid, new FindLunchShopInfoCallback(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration is paired with the unregister in onPause; the badge is refreshed here to
		// catch messages that arrived while the page was paused.
		EventBus.getDefault().register(this);
		setIMUnreadCount();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player only holds media after prepareHeaderData starts a video, so releasing it on
		// destroy covers the case where a URL was loaded.
		if (mHeaderItemHolder != null && mHeaderItemHolder.layPlayer != null){
			mHeaderItemHolder.layPlayer.releasePlayer();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.actionbar_btn_back:
			finish();
			break;
			
		case R.id.lay_actionbar_im_container:
			// Logged-in users go to their conversation list; anyone else gets the quick login
			// prompt instead.
			if(AccountService.getAccountService(null).isLogin()){
				ContextTools.goToIMConversationHistory(AboutLunchChefActivity.this);
				UmengAnalyticsHelper.umengEvent("chefinfo_to_contactlist");
			}else{
				UIHelper.popFastLogin(this, true);
			}
			break;

		case R.id.actionbar_btn_share:
			// The share button is hidden in initUI, but if it is shown the share template is
			// marked to display at the bottom before being passed on.
			if (mShopDetailInfo != null && mShopDetailInfo.shareTemp != null) {
				mShopDetailInfo.shareTemp.inBottom = true;
				ContextTools.goToShareActivity(AboutLunchChefActivity.this, mShopDetailInfo.shareTemp);
			}
			break;
			
		case R.id.actionbar_btn_home:
			ContextTools.backToMainActivity(this);
			break;
			
		case R.id.contact_chef:
			String phoneNumber = getChefPhoneNumber();
			// getChefPhoneNumber returns an empty string when no number exists, so this branch
			// shows a message and stops there instead of dialing.
			if (TextUtils.isEmpty(phoneNumber)) {
				showFailedMessage(getString(R.string.chef_not_provide_contact));
				return;
			}
			ContextTools.showCallConcact(AboutLunchChefActivity.this, phoneNumber);
			break;

		case R.id.enter_his_menu:
			// mShopSid is null when the intent carried no id extra, and the tap then does nothing.
			if (mShopSid != null) {
				ContextTools.goToLunchMenu(this, mShopSid, null);
			}
			break;
			
		case R.id.lay_chef_label:
			// Opens the tag's redirect URL in the web view, passed under the "data" extra.
			if (mShopDetailInfo != null && mShopDetailInfo.shopTagBo != null && mShopDetailInfo.shopTagBo.redirectUrl != null){
				Intent intent = new Intent(this, WebViewActivity.class);
				String url = mShopDetailInfo.shopTagBo.redirectUrl;
				 	Log.i("log", "url");
					intent.putExtra("data", url);
					startActivity(intent);
			}
			break;
			
		case R.id.lay_set_address:
			if (mShopDetailInfo != null){
				Intent intent = new Intent(this, MapActivity.class);
				// The address object is serialized to a JSON string with fastjson so the map
				// screen can rebuild it from the extra.
				intent.putExtra("key_intent_address_id", JSON.toJSONString(mShopDetailInfo.addr));
				startActivity(intent);
			}
			break;
			
		case R.id.lay_lunch_chef_certification:
			if (layChefCertification != null){
				layChefCertification.setVisibility(View.VISIBLE);
			}
			break;
			
		// Tapping the overlay background and tapping its close icon both hide the overlay.
		case R.id.lay_chef_certification:
		case R.id.ui_iv_close:
			if (layChefCertification != null && layChefCertification.isShown()){
				layChefCertification.setVisibility(View.GONE);
			}
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// While the certification overlay is showing, back closes it instead of leaving the page.
		if (layChefCertification != null && layChefCertification.isShown()){
			layChefCertification.setVisibility(View.GONE);
		}else{
			super.onBackPressed();
		}
	}

	/**
	 * 打开与chef的单聊
	 */
	private void gotoChatActivity() {
		// Needs mShopDetailInfo to be loaded with a non-null sellerId, since longValue() is called
		// on it directly.
		IMUtils.singleChat(
				AboutLunchChefActivity.this, 
				mShopDetailInfo.getIMUsername(), 
				Utils.getIMSingleChatParams(
						AboutLunchChefActivity.this,
						mShopDetailInfo.sellerId.longValue(),
						mShopDetailInfo.chefIcon,
						mShopDetailInfo.chefNickName
					),
				null);
	}
	
	/**
	 * Wires the action bar and the overlay to this listener. The share, home and IM buttons are
	 * hidden, and the list, contact and menu buttons stay invisible until the detail request
	 * succeeds.
	 */
	private void initUI() {
		//初始化actionbar
		View actionbar = findViewById(R.id.chef_introduce_actionbar);
		actionbar.findViewById(R.id.actionbar_btn_back).setOnClickListener(this);
		layActionbarImContainer = actionbar.findViewById(R.id.lay_actionbar_im_container);
		tvActionbarImUnreadCount = (TextView)layActionbarImContainer.findViewById(R.id.tv_actionbar_im_unread_count);
		layActionbarImContainer.setOnClickListener(this);
		actionbar.findViewById(R.id.actionbar_btn_share).setVisibility(View.GONE);
		actionbar.findViewById(R.id.actionbar_btn_home).setOnClickListener(this);
		actionbar.findViewById(R.id.actionbar_btn_home).setVisibility(View.GONE);
		layActionbarImContainer.setVisibility(View.GONE);
		tvTitle = (TextView) actionbar.findViewById(R.id.actionbar_tv_title);
		//初始化list
		mChefInfoListview = (XListView) findViewById(R.id.chef_info_list);
		mChefInfoListview.setVisibility(View.INVISIBLE);
		// Pull-to-refresh is switched off and load-more is on; refreshUI turns load-more off again
		// when the chef has no evaluations.
		mChefInfoListview.addHeader(); // 添加header
		mChefInfoListview.setDivider(null);// 去掉分割线
		mChefInfoListview.setXListViewListener(this);
		mChefInfoListview.setPullRefreshEnable(false);
		mChefInfoListview.setPullLoadEnable(true);
		mChefInfoListview.setHeaderDividersEnabled(false);
		mChefInfoListview.setFooterDividersEnabled(false);
		// Inflated without a parent so it can be added as a list header; prepareHeaderView must
		// fill the holder before prepareHeaderData reads it.
		mHeaderItemView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.adapter_about_chef_list_header_item, null);
		prepareHeaderView();
		mChefInfoListview.addHeaderView(mHeaderItemView);	
		
		//联系厨师和进入他的菜单
		findViewById(R.id.contact_chef).setOnClickListener(this);
		findViewById(R.id.enter_his_menu).setOnClickListener(this);
		// Kept invisible rather than gone so the layout holds its space until the detail callback
		// reveals them.
		findViewById(R.id.contact_chef).setVisibility(View.INVISIBLE);
		findViewById(R.id.enter_his_menu).setVisibility(View.INVISIBLE);	
		//厨师认证弹框
		layChefCertification = findViewById(R.id.lay_chef_certification);
		layChefCertification.setOnClickListener(this);
		layChefCertification.findViewById(R.id.ui_iv_close).setOnClickListener(this);
		layLunchAuth = (LinearLayout) findViewById(R.id.lay_lunch_auth);
		layChefAuth = (LinearLayout) findViewById(R.id.lay_chef_auth);
		tvCertificationTit = (MSTextView) findViewById(R.id.tv_certification_tit);
	}

	/**
	 * Creates the adapter over mEvaInfoList on the first call only, and updates the evaluation
	 * count line only when page 1 has just loaded.
	 */
	private void refreshUI() {
		// chef评价列表适配
		if (mLunchEvaluationListAdapter == null) {
			mLunchEvaluationListAdapter = new LunchEvaluationListAdapter(this, mEvaInfoList);
			mChefInfoListview.setAdapter(mLunchEvaluationListAdapter);					
		}
		
		// 如果是第一页，更新评价数量
		if (1 == mPageInfo.currentPage){
			if (mPageInfo.totalItem == 0){ // 还未评价
				mChefInfoListview.setPullLoadEnable(false);
				mHeaderItemHolder.tvChefEvaNum.setText("");
				mHeaderItemHolder.tvChefEvaNum.setVisibility(View.GONE);
			}else{
				mChefInfoListview.setPullLoadEnable(true);
				// Example: totalItem 12 gives "共有12条评价"; the span runs from 2 to "12".length() + 2
				// = 4, so only the number after the two-character prefix turns red.
				String text = String.format("共有%s条评价", mPageInfo.totalItem);
				SpannableStringBuilder style = new SpannableStringBuilder(text);
				style.setSpan(
						new ForegroundColorSpan(getResources().getColor(R.color.ms_red)), 
						2, 
						((""+mPageInfo.totalItem).length()+2),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				mHeaderItemHolder.tvChefEvaNum.setText(style);
				mHeaderItemHolder.tvChefEvaNum.setVisibility(View.VISIBLE);
			}
		}
		
		mLunchEvaluationListAdapter.notifyDataSetChanged();
	}
	

	/**
	 * 准备基础头部布局
	 */
	private void prepareHeaderView() {
		// Finds the header views once; the null check keeps a second call from rebuilding the
		// holder.
		if (mHeaderItemHolder == null) {
			mHeaderItemHolder = new AboutChefHeaderItemViewHolder();
			mHeaderItemHolder.layPlayer = (VideoViewPlayer)mHeaderItemView.findViewById(R.id.lay_player);
			mHeaderItemHolder.layHealthCertification = mHeaderItemView.findViewById(R.id.lay_health_certification);
			mHeaderItemHolder.layHealthCertification.setVisibility(View.GONE);
			//chef
			mHeaderItemHolder.vSellerFace = (CircleImageView) mHeaderItemView.findViewById(R.id.ui_iv_chef_icon);
			mHeaderItemHolder.vSellerFace.setOnClickListener(this);
			mHeaderItemHolder.layChefCertificationTag = mHeaderItemView.findViewById(R.id.lay_chef_certification_tag);
			mHeaderItemHolder.layLunchChefCertification = mHeaderItemView.findViewById(R.id.lay_lunch_chef_certification);
			mHeaderItemHolder.layChefCertificationTag.setVisibility(View.INVISIBLE);
			mHeaderItemHolder.layLunchChefCertification.setOnClickListener(this);
			
			//address
			mHeaderItemHolder.tvChefName = (TextView) mHeaderItemView.findViewById(R.id.tv_chef_name);
			mHeaderItemHolder.tvShopName = (TextView) mHeaderItemView.findViewById(R.id.tv_shop_name);
			mHeaderItemHolder.tvEatNum = (TextView) mHeaderItemView.findViewById(R.id.tv_eat_num);
			mHeaderItemHolder.tvChefHomeTown = (TextView) mHeaderItemView.findViewById(R.id.tv_chef_hometown);
			mHeaderItemHolder.tvShopOpenTime = (TextView) mHeaderItemView.findViewById(R.id.tv_shop_open_time);
			mHeaderItemHolder.addressDisplayView = (CustomAddressDisplayView) mHeaderItemView.findViewById(R.id.lay_set_address);
			mHeaderItemHolder.tvChefIntroduce = (TextView) mHeaderItemView.findViewById(R.id.tv_chef_introduce);
			mHeaderItemHolder.layPhotoIntroduce = (LinearLayout) mHeaderItemView.findViewById(R.id.lay_photo_introduce);
			mHeaderItemHolder.tvChefEvaNum = (TextView) mHeaderItemView.findViewById(R.id.tv_service_eva_num);			
			mHeaderItemHolder.addressDisplayView.setOnClickListener(this);
			mHeaderItemHolder.btnChefLable = mHeaderItemView.findViewById(R.id.lay_chef_label);
			mHeaderItemHolder.btnChefLable.setOnClickListener(this);
			mHeaderItemHolder.tvChefLableTitle = (TextView) mHeaderItemView.findViewById(R.id.ui_tv_chef_lable_title);
			mHeaderItemHolder.tvChefLableShopName = (TextView) mHeaderItemView.findViewById(R.id.ui_tv_chef_lable_shop_name);
			mHeaderItemHolder.tvChefTagText = (TextView) mHeaderItemView.findViewById(R.id.tv_chef_tag_text);
			mHeaderItemHolder.tvChefInfoTit = (TextView) mHeaderItemView.findViewById(R.id.tv_chef_info_tit);
				
			mHeaderItemView.setTag(mHeaderItemHolder);
		}

	}

	
	/**
	 * Dereferences mShopDetailInfo without a null check, so it may only run after the detail
	 * callback has stored a non-null result. Text fields are written only when the matching value
	 * is non-empty, and otherwise keep their layout defaults.
	 */
	private void prepareHeaderData() {
		layLunchAuth.setVisibility(View.VISIBLE);
		layChefAuth.setVisibility(View.GONE);
		tvCertificationTit.setText("家厨已完成");
		mHeaderItemHolder.addressDisplayView.setTitle("家厨地址");
		mHeaderItemHolder.tvChefInfoTit.setText("家厨介绍");
		mHeaderItemHolder.tvChefTagText.setText("认证家厨");
		if (!TextUtils.isEmpty(mShopDetailInfo.chefNickName)){
			tvTitle.setText(String.format(getString(R.string.format_chef_name), mShopDetailInfo.chefNickName));
		}

		// With no video URL the player is left at its layout visibility and no media is loaded.
		if (!TextUtils.isEmpty(mShopDetailInfo.videoUrl))
		{
			mHeaderItemHolder.layPlayer.setVisibility(View.VISIBLE);
			mHeaderItemHolder.layPlayer.initPlayerByUrl(mShopDetailInfo.videoUrl);
		}
		if(mShopDetailInfo.hasHealthCert != null && mShopDetailInfo.hasHealthCert){
			mHeaderItemHolder.layHealthCertification.setVisibility(View.VISIBLE);
		}
		else
			mHeaderItemHolder.layHealthCertification.setVisibility(View.GONE);
		
		//加载chef头像
		if(!TextUtils.isEmpty(mShopDetailInfo.chefIcon)){
			Utils.loadUserIcon(mShopDetailInfo.chefIcon, mHeaderItemHolder.vSellerFace, true);
		}

		//是否显示认证标签
		//拆分后认证标签与认证名称
		if (mShopDetailInfo.authList != null && mShopDetailInfo.authList.size() > 0){
			mHeaderItemHolder.layChefCertificationTag.setVisibility(View.INVISIBLE);
			mHeaderItemHolder.layLunchChefCertification.setVisibility(View.VISIBLE);
		}else{
			mHeaderItemHolder.layChefCertificationTag.setVisibility(View.GONE);
			mHeaderItemHolder.layLunchChefCertification.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(mShopDetailInfo.chefNickName)){
			mHeaderItemHolder.tvChefName.setText(mShopDetailInfo.chefNickName);
		}
		
		//chef 商铺名
		if(!TextUtils.isEmpty(mShopDetailInfo.shopName)){
			mHeaderItemHolder.tvShopName.setText(mShopDetailInfo.shopName);
		}
		
		//品尝数量
		if(mShopDetailInfo.saleCount != null && mShopDetailInfo.saleCount>0){
			mHeaderItemHolder.tvEatNum.setVisibility(View.VISIBLE);
			mHeaderItemHolder.tvEatNum.setText(String.format("共%s次品尝", mShopDetailInfo.saleCount));
		}else{
			mHeaderItemHolder.tvEatNum.setVisibility(View.GONE);
		}
		
		//加载地址返回填充View
		if(mShopDetailInfo.addr != null){
			mHeaderItemHolder.tvChefHomeTown.setText(mShopDetailInfo.hometown);
			mHeaderItemHolder.addressDisplayView.setData(mShopDetailInfo.addr.getAddressDisplay(), true);
		}

		//开张时间
		if(!TextUtils.isEmpty(mShopDetailInfo.createTime)){
			mHeaderItemHolder.tvShopOpenTime.setText(String.format("开张时间: %s", Utils.getYearMonth(mShopDetailInfo.createTime)));
		}

		//chef描述
		if(!TextUtils.isEmpty(mShopDetailInfo.shopDesc)){
			mHeaderItemHolder.tvChefIntroduce.setText(mShopDetailInfo.shopDesc);
		}
		
		//chef照片
		if(mShopDetailInfo.picList != null){
			int len = mShopDetailInfo.picList.size();
			for(int i=0; i<len; ++i){
				ShopAttachmentPhotoInfo item = mShopDetailInfo.picList.get(i);
				if(item != null){
					View picContent = LayoutInflater.from(this).inflate(R.layout.photo_desc_item, null);
					//加载图片
					if(item.url != null){
						//设置大小
						ImageView iv = (ImageView)picContent.findViewById(R.id.ui_aci_image);
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)iv.getLayoutParams();
						int margin = ContextTools.dip2px(this, 13+13);
						// Height is three quarters of the screen width minus 26dp of side margins.
						// Example: a 1080px wide screen where dip2px gives 78px yields (1080 - 78)
						// * 3 / 4 = 751px.
						lp.height = (ContextTools.getDisplayWidth(this) - margin) * 3 / 4;
						Utils.loadNetWorkUrlForImageView(item.url, iv);
						//设置文字描述
						TextView tvIntro = (TextView)picContent.findViewById(R.id.ui_aci_intro);
						// A missing or empty description hides the caption view so no empty line
						// is left under the photo.
						if(tvIntro != null && item.desc != null && !"".equals(item.desc)){
							tvIntro.setText(item.desc);
						}else if(tvIntro != null){
							tvIntro.setVisibility(View.GONE);
						}
						
						mHeaderItemHolder.layPhotoIntroduce.addView(picContent);
					}
				}
			}
		}
		
		// Without a banner the tag button keeps its layout visibility and its texts are not set.
		if (mShopDetailInfo != null && mShopDetailInfo.shopTagBo != null && mShopDetailInfo.shopTagBo.banner != null){
			mHeaderItemHolder.btnChefLable.setVisibility(View.VISIBLE);
			mHeaderItemHolder.tvChefLableTitle.setText(mShopDetailInfo.shopTagBo.banner);
			mHeaderItemHolder.tvChefLableShopName.setText(mShopDetailInfo.shopName);
		}
		setLunchCertification();
	}

	/**
	 * 设置认证内容
	 */
	private void setLunchCertification(){
		// Appends one row per certification to the overlay list. The first row gets a 76dp top
		// margin and the others 10dp, and the last row gets a 66dp bottom margin, so a single
		// entry gets both the 76dp top and the 66dp bottom.
		if (mShopDetailInfo.authList == null){
			return;
		}
		for (int i = 0; i < mShopDetailInfo.authList.size(); i++){
			View certContent = LayoutInflater.from(this).inflate(R.layout.layout_chef_certification_item, null);
			LinearLayout.LayoutParams certParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			certParams.leftMargin = ContextTools.dip2px(this, 27);
			certParams.gravity = Gravity.CENTER_VERTICAL;
			if (i == 0){
				certParams.topMargin = ContextTools.dip2px(this, 76);
			}else{
				certParams.topMargin = ContextTools.dip2px(this, 10);
			}
				
			if (i == (mShopDetailInfo.authList.size() - 1)){
				certParams.bottomMargin = ContextTools.dip2px(this, 66);
			}
				
			// The icon and the name are filled only when present, so a row can show just one of
			// them.
			if (mShopDetailInfo.authList.get(i).icon != null){
				ImageView imvCertIcon = (ImageView)certContent.findViewById(R.id.imv_cert_icon);
				Utils.loadNetWorkUrlForImageView(mShopDetailInfo.authList.get(i).icon, R.color.ms_transparent, imvCertIcon);
			}
				
			if (mShopDetailInfo.authList.get(i).name != null){
				TextView certName = (TextView)certContent.findViewById(R.id.tv_cert_name);
				certName.setText(mShopDetailInfo.authList.get(i).name);
			}
				
			layLunchAuth.addView(certContent, certParams);
		}
	}
	
	/**
	 * 获得chef的电话号码
	 * 
	 * @return
	 */
	private String getChefPhoneNumber() {
		// Prefers contactPhone when it is non-empty, then falls back to the contact's number, and
		// returns an empty string when no detail is loaded or there is no contact.
		if (mShopDetailInfo == null) {
			return "";
		}

		if (!TextUtils.isEmpty(mShopDetailInfo.contactPhone)) {
			return mShopDetailInfo.contactPhone;
		}

		return mShopDetailInfo.contact == null ? "" : mShopDetailInfo.contact.getPhoneNumber();
	}

	/**
	 * Filled once by prepareHeaderView, then read by prepareHeaderData, refreshUI and onDestroy.
	 */
	public static final class AboutChefHeaderItemViewHolder {
		View layHealthCertification;
		/** 视频播放控件 */
		VideoViewPlayer layPlayer;
		
		/** 卖家头像 */
		CircleImageView vSellerFace;
		
		View layChefCertificationTag;
		
		View layLunchChefCertification;

		TextView tvChefName;

		TextView tvShopName;

		TextView tvChefTagText; // 认证标签
		
		TextView tvEatNum;

		TextView tvChefHomeTown;

		TextView tvShopOpenTime;
		
		CustomAddressDisplayView addressDisplayView;
		
		TextView tvChefIntroduce;
		
		TextView tvChefInfoTit;
		
		LinearLayout layPhotoIntroduce;
		
		/** 评价数量*/
		TextView tvChefEvaNum;
		
		View btnChefLable;
		
		TextView tvChefLableTitle;
		
		TextView tvChefLableShopName;
	}

	/**
	 * 查询 chef 信息 回调接口
	 */
	public class FindLunchShopInfoCallback extends ApiUICallback {
		public FindLunchShopInfoCallback(Context context) {
			super(context);
		}

		/**
		 * Ignored once the activity is finishing. Any exception while casting or filling the
		 * header is logged and swallowed, so the page then stays in its hidden state.
		 */
		@Override
		public void onSuccess(ApiResponse apiResponse, Object supportedParams, Object object) {
			super.onSuccess(apiResponse, supportedParams, object);
			if (!isFinishing()) {
				try{
					ShopDetailInfo shopDetailInfo = (ShopDetailInfo)object;
					if(shopDetailInfo != null){
						mShopDetailInfo = shopDetailInfo;
						// This id must be set before loadEvaList(1) runs, because that method
						// sends nothing while mShopId is null.
						mShopId = mShopDetailInfo.shopId;
						prepareHeaderData();
						mChefInfoListview.setVisibility(View.VISIBLE);
						findViewById(R.id.contact_chef).setVisibility(View.VISIBLE);
						findViewById(R.id.enter_his_menu).setVisibility(View.VISIBLE);
						loadEvaList(1);
					}
				}catch(Exception e){
					MsSdkLog.e(TAG, e.toString());
				}
				// Example: a response with no shopId means no evaluation request is sent, so the
				// evaluation callback that would hide the dialog never runs, and the dialog is
				// hidden here instead.
				if (mShopId == null) {
					hideLoadingDialog();
				}
			}
		}
	}


	@Override
	public void onRefresh() {
		loadEvaList(1);
	}

	@Override
	public void onLoadMore() {
		// Example: page 2 with size 10 and 20 items gives 20 >= 20, so loading stops; with 23
		// items, page 3 is requested.
		if(mPageInfo.currentPage*mPageInfo.pageSize >= mPageInfo.totalItem){
			hideLoadMoreView();	
		}else{
			loadEvaList(mPageInfo.currentPage+1);
		}
	}
	
	/**
	 * Stops both list indicators so neither spinner stays visible after a response or a refused
	 * load.
	 */
	private void hideLoadMoreView(){
		mChefInfoListview.stopLoadMore();
		mChefInfoListview.stopRefresh();
	}
	
	/**
	 * 加载评价列表
	 */
	private void loadEvaList(Integer pageNum){
		if(mShopId != null){
			// Always asks for 10 evaluations per page.
			ApiClient.queryShopEvaList(this, mShopId, 10, pageNum, new QueryShopEvaCallback(this));
		}
	}

	/**
	 * 查询评价列表 回调接口
	 */
	public class QueryShopEvaCallback extends ApiUICallback {
		public QueryShopEvaCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(ApiResponse apiResponse, Object supportedParams, Object object) {
			super.onSuccess(apiResponse, supportedParams, object);
			// The indicators and the dialog are cleared before the result is checked, so a null
			// result still ends the loading state.
			if (!isFinishing()) {
				hideLoadMoreView();
				// The loading dialog shown in onCreate is hidden here, when an evaluation page
				// arrives, or earlier when no shop id is known.
				hideLoadingDialog();
				LogisticsEvaListInfo resultList = (LogisticsEvaListInfo)object;
				if(resultList != null && resultList.resultList != null){
					mPageInfo.currentPage = resultList.currentPage;
					mPageInfo.pageSize = resultList.pageSize;
					mPageInfo.totalPage = resultList.totalPage;
					mPageInfo.totalItem = resultList.totalItem;
					// When the response is on its last page the list shows the no-more-evaluations
					// text; otherwise the flag is cleared.
					if(mPageInfo.totalPage == mPageInfo.currentPage){
						mChefInfoListview.setLastPageFlag(true, getString(R.string.no_more_evaluation));
					}else{
						mChefInfoListview.setLastPageFlag(false, "");
					} 
					
					// Page 1 replaces the list and any later page appends to it, which keeps a
					// reload from duplicating rows.
					if(1 == mPageInfo.currentPage){
						mEvaInfoList.clear();
					}
					mEvaInfoList.addAll(resultList.resultList);
					refreshUI();
				}
			}
		}
	}	
	
	/**
	 * 更新IM未读消息数
	 */
	private void setIMUnreadCount(){
		// The badge is hidden when there are no unread messages; otherwise it shows the count
		// formatted by IMUtils.
		int unreadMsgCount = EMChatManager.getInstance().getUnreadMsgsCount();
		int visibility = unreadMsgCount>0 ? View.VISIBLE : View.GONE;
		tvActionbarImUnreadCount.setText(IMUtils.getRefreshUnreadMsgCount(unreadMsgCount));
		tvActionbarImUnreadCount.setVisibility(visibility);
	}
	
	// 接受传递过来的信息，设置未读消息数
	public void onEventMainThread (Object obj){
		if (obj instanceof String && ((String)obj).equals("refresh_unread_msg_count")){
			setIMUnreadCount();
		}
	}
}
