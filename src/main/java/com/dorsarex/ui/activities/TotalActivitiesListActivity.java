/*
 * Shows one activity type's goods for the user's shop as a paged list with pull-to-refresh, and
 * lets the user add, edit, delete or raise the limit of an entry. The type comes from the
 * launching intent and the shop id from AccountService. loadActivityGoodsList asks for pages of
 * ten, and its callback merges them into mActivityList and repaints through refreshUI. Tapping a
 * row records it in the mLast* fields and opens an option dialog, and doAction reads those fields
 * to raise the limit, fetch details before editing, or confirm a delete. Each network callback
 * does nothing further once the activity is finishing.
 */
package com.dorsarex.ui.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.adapter.ActivitiesAdapter;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.bizenum.ActivityHostTypeEnum;
import com.dorsarex.bizenum.ActivityTypeEnum;
import com.dorsarex.bizenum.AuditStatusEnum;
import com.dorsarex.listener.IListItemClickListener;
import com.dorsarex.model.ActivityModel.ActivityGoodsDetail;
import com.dorsarex.model.ActivityModel.ActivityGoodsListInfo;
import com.dorsarex.model.ActivityModel.ActivityItemInfo;
import com.dorsarex.model.ActivityModel.SimpleResponse;
import com.dorsarex.model.homePageModel.PageInfo;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class TotalActivitiesListActivity extends AppStatusActivity implements View.OnClickListener, IListItemClickListener, XListView.IXListViewListener{
	private static final String TAG = "TotalActivitiesListActivity";
	/**
	 * Stays null when the account has no shop; it is still passed as is to the list request.
	 */
	private Long mShopId=null;
	private XListView mListview=null;
	ActivitiesAdapter mActivitiesAdapter=null;
	private List<ActivityItemInfo> mActivityList=new ArrayList<ActivityItemInfo>();
	/**
	 * Paging state copied from the last successful list response; onLoadMore reads it to choose
	 * the next page.
	 */
	private PageInfo mPageInfo=new PageInfo();
	/**
	 * False until the first onResume, so the resume right after onCreate doesn't repeat the
	 * initial load. After that it is true, so coming back from another screen reloads page 1.
	 */
	private boolean mNeedRefresh=false;//是否需要刷新
	private View mLayEmpty=null;
	private ImageButton mImbEmpty=null;
	private TextView mTvEmpty=null;
	/**
	 * Index into mActivityList of the row last tapped; -1 until a row is tapped.
	 */
	private int mLastPosition=-1;
	ActivityItemInfo mLastActivityInfo=null;
	Long mLastActivityGoodsId=null;
	private ActivityGoodsDetail mLastActivityGoodsDetail=null;
	private ActivityTypeEnum mActivityTypeEnum=null;
	private AlertDialog mSelectDialog=null;
	final String[] mszAlertStr={"增加限量", "编辑", "删除", "取消"};
	final String[] mszAlertStr2={ "编辑", "删除", "取消"};
	/**
	 * Holds whichever option array the open dialog shows; its length tells the item handler
	 * whether to shift the index.
	 */
	String[] mszSelect=null;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mToastMsg="";
		setContentView(R.layout.activity_activities_list);
		
		Intent mIntent=this.getIntent();
		if (mIntent!=null&&mIntent.getExtras()!=null) {
			Bundle bundle=mIntent.getExtras();
			// When both extras are present the rid one wins, because it is read second; it arrives
			// as a String that is parsed to an int code.
			if (bundle.get("key_intent_activity_enum_type")!=null) {
				mActivityTypeEnum=(ActivityTypeEnum)bundle.get("key_intent_activity_enum_type");
			}
			if (bundle.get("key_intent_rid")!=null) {
				mActivityTypeEnum=ActivityTypeEnum.createWithCode(Integer.valueOf((String)bundle.get("key_intent_rid")));
			}
		}		
		AccountService accountService=AccountService.getAccountService(null);
		if (accountService.isUserHasShop()) {
			mShopId=Long.parseLong((accountService.getUserShopId()).toString());
		}		
		
		initUI();	
		loadActivityGoodsList(1);
	}


	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (mNeedRefresh) {
			loadActivityGoodsList(1);
		}
		mNeedRefresh=true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}


	

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_btn_back: {
			finish();
			break;
		}
		case R.id.actionbar_right_text_btn:{
			Intent intent=new Intent(TotalActivitiesListActivity.this, ActivitiesTypeSelectActivity.class);
			intent.putExtra("key_intent_activity_enum_type", mActivityTypeEnum);
			startActivity(intent);
			break;
		}
		case R.id.imv_empty:{//添加活动
			Intent intent=new Intent(TotalActivitiesListActivity.this, ActivitiesTypeSelectActivity.class);
			intent.putExtra("key_intent_activity_enum_type", mActivityTypeEnum);
			startActivity(intent);
			break;		
		}
		default:
			break;
		}
	}	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_activities_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	private void initUI() {			
		View viewTitleBar=findViewById(R.id.actionbar_normal);
		viewTitleBar.findViewById(R.id.actionbar_btn_back).setOnClickListener(this);
		// Only the two handled types set a title text.
		if (mActivityTypeEnum.equals(ActivityTypeEnum.FOR_EAT)) {
			((TextView)viewTitleBar.findViewById(R.id.actionbar_tv_title)).setText("优惠活动");
		}else if (mActivityTypeEnum.equals(ActivityTypeEnum.FOR_BUY_GIFTS)) {
			((TextView)viewTitleBar.findViewById(R.id.actionbar_tv_title)).setText("买赠");
		}
		((TextView)viewTitleBar.findViewById(R.id.actionbar_right_text_btn)).setText("添加活动");
		viewTitleBar.findViewById(R.id.actionbar_right_text_btn).setVisibility(View.VISIBLE);
		viewTitleBar.findViewById(R.id.actionbar_right_text_btn).setOnClickListener(this);
		viewTitleBar.findViewById(R.id.actionbar_right_image_btn).setVisibility(View.GONE);
		
		mLayEmpty=findViewById(R.id.layout_empty);
		mImbEmpty=(ImageButton)findViewById(R.id.imv_empty);
		mImbEmpty.setOnClickListener(this);
		mTvEmpty=(TextView)findViewById(R.id.tv_empty);
		
		this.mListview=(XListView) findViewById(R.id.list_activity);
		mListview.setVisibility(View.VISIBLE);
		mListview.setDivider(null);
		mListview.setXListViewListener(this);
		// Pulling down calls onRefresh and pulling up calls onLoadMore, both declared below.
		mListview.setPullRefreshEnable(true);
		mListview.setPullLoadEnable(true);
		mListview.setHeaderDividersEnabled(false);
		mListview.setFooterDividersEnabled(false);
		
	}
	

	
	
	private void refreshUI() {
		// The adapter is created once, on the first result, over mActivityList itself, so later
		// changes to that list show after notifyDataSetChanged.
		if (mActivitiesAdapter==null) {
			mActivitiesAdapter=new ActivitiesAdapter(this, TotalActivitiesListActivity.this, mActivityList);
			mListview.setAdapter(mActivitiesAdapter);
			mListview.setVisibility(View.VISIBLE);
		}
		mActivitiesAdapter.notifyDataSetChanged();
		
		setEmptyState();
		return;
	}
	
	
	private void loadActivityGoodsList(Integer pageNumber) {
		// Always asks for pages of ten; the callback decides from the returned page number whether
		// to replace or append.
		ApiClient.getActivityShopGoodsList(this, (mActivityTypeEnum.getCode()), mShopId, 10, pageNumber, new GetActivityGoodsListCallback(this));
	}
	
	// 收起加载更多界面
	private void hideLoadMoreView() {	
		// Stops both indicators because either a pull-to-refresh or a load-more may have started
		// the request.
		this.mListview.stopLoadMore();
		this.mListview.stopRefresh();
	}
	

	@Override
	public void onRefresh() {
		loadActivityGoodsList(1);
	}

	@Override
	public void onLoadMore() {
		// Example: page 2 of size 10 with 20 items gives 20>=20, so the footer just closes; with
		// 25 items it loads page 3.
		if (mPageInfo.currentPage*mPageInfo.pageSize>=mPageInfo.totalItem) {
			hideLoadMoreView();
		}else {
			loadActivityGoodsList(mPageInfo.currentPage+1);
		}
	}
	

	
	private void setEmptyState(){
		// The empty layout's image and text depend on the type; for other types only the layout's
		// visibility changes.
		if (mActivityList.size()==0) {
			mLayEmpty.setVisibility(View.VISIBLE);
			if (mActivityTypeEnum.equals(ActivityTypeEnum.FOR_EAT)) {
				mImbEmpty.setBackgroundResource(R.drawable.btn_add_activity_for_eat);
				mImbEmpty.setClickable(true);
				mTvEmpty.setText(getString(R.string.empty_activity_goods_for_eat));
			}else if (mActivityTypeEnum.equals(ActivityTypeEnum.FOR_BUY_GIFTS)) {
				mImbEmpty.setBackgroundResource(R.drawable.btn_add_activity_for_buy_gift);
				mImbEmpty.setClickable(true);
				mTvEmpty.setText(getString(R.string.empty_activity_goods_for_buy_gift));
			}
		}else {
			mLayEmpty.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onListItemClick(int position, Long activityGoodsId) {
		mLastPosition=position;
		mLastActivityGoodsId=activityGoodsId;
		// The row is read here so the option list below can depend on its audit status.
		mLastActivityInfo=mActivityList.get(mLastPosition);
		
		// A dialog left open by an earlier tap is cancelled before a new one replaces it.
		if (mSelectDialog!=null&&mSelectDialog.isShowing()) {
			mSelectDialog.cancel();
		}
		mSelectDialog=null;
		// Audited rows get the four-entry list, whose first entry is the add-limit option; all
		// other rows get the three-entry list without it.
		if (mLastActivityInfo.auditStatus!=null&&mLastActivityInfo.auditStatus.equals(AuditStatusEnum.AUDITED.getCode())) {
			mszSelect=mszAlertStr;
		}else {
			mszSelect=mszAlertStr2;
		}
		mSelectDialog = new AlertDialog.Builder(this).setTitle("活动编辑").setItems(mszSelect, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// the short list has no first entry, so shift to the full list's indices
				if (mszSelect.length==mszAlertStr.length) {
					doAction(which);
				}else {
					doAction(which+1);
				}
			}
		}).create();
		mSelectDialog.show();
	}
	
	
	final void doAction(int which){
		switch (which) {
		case 0: {//增加限量
			mLastActivityInfo=mActivityList.get(mLastPosition);
			
			// The limit dialog needs both an id and a current limit to add to, otherwise nothing
			// happens.
			if (mLastActivityInfo.activityGoodsId==null||mLastActivityInfo.limitTotal==null) {
				return;
			}
			
			// Stays null for types other than the two handled here.
			String alertTitle=null;
			if (mActivityTypeEnum.equals(ActivityTypeEnum.FOR_EAT)) {
				alertTitle=String.format(getString(R.string.limit_total_for_eat_title), mLastActivityInfo.limitTotal);
			}else if (mActivityTypeEnum.equals(ActivityTypeEnum.FOR_BUY_GIFTS)) {
				alertTitle=String.format(getString(R.string.limit_total_for_giveway_title), mLastActivityInfo.limitTotal);
			}
			// The listener is registered on ContextTools before the dialog opens. onIncreas adds
			// the entered amount to both the limit and the remaining count of the selected row,
			// e.g. limit 50 and remaining 20 plus 10 become 60 and 30, and then repaints.
			ContextTools.setOnChangeLimitNumListener(new ContextTools.OnChangeLimitNumListener() {
				@Override
				public void onIncreas(int number) {
					mLastActivityInfo.limitTotal=mLastActivityInfo.limitTotal+number;
					mLastActivityInfo.remainingTotal=mLastActivityInfo.remainingTotal+number;
					if (mActivitiesAdapter!=null) {
						mActivitiesAdapter.notifyDataSetChanged();
					}
				}
			});
			ContextTools.showChangeLimitNumDialog(this, alertTitle, null, mLastActivityInfo.activityGoodsId);
			break;
		}
		case 1: {//编辑
			mLastActivityInfo=mActivityList.get(mLastPosition);
			// An audited row gets an alert instead of the detail request.
			if (mLastActivityInfo.auditStatus!=null&&mLastActivityInfo.auditStatus.equals(AuditStatusEnum.AUDITED.getCode())) {
				ContextTools.onlyShowAlert(getString(R.string.audited_alert_title), getString(R.string.audited_alert_msg), "知道了", this);
				break;
			}
			showLoadingDialog();
			// The detail is fetched first, and its callback opens the edit screen only if the
			// server reports success.
			ApiClient.getGoodsActivityDetail(this, mLastActivityInfo.activityGoodsId, new GetGoodsActivityDetailCallback(this));
			break;
		}
		case 2: {//删除
			mLastActivityInfo=mActivityList.get(mLastPosition);
			if (mLastActivityInfo.auditStatus!=null&&mLastActivityInfo.auditStatus.equals(AuditStatusEnum.AUDITED.getCode())) {
				ContextTools.onlyShowAlert(getString(R.string.audited_alert_title), getString(R.string.audited_alert_msg), "知道了", this);
				break;
			}
			
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			// Not cancelable, so the user must press confirm or cancel to close it.
			builder.setCancelable(false);
			if (mActivityTypeEnum.equals(ActivityTypeEnum.FOR_EAT)) {
				builder.setMessage("确认删除此优惠活动？");
			}else if (mActivityTypeEnum.equals(ActivityTypeEnum.FOR_BUY_GIFTS)) {
				builder.setMessage("确认删除此买赠活动？");
			}
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
					showLoadingDialog();
					// Sends the id that came with the tap, as stored in onListItemClick.
					ApiClient.deleteActivityGoodsDetail(TotalActivitiesListActivity.this, (mLastActivityGoodsId), new DeleteActivityGoodsCallback(TotalActivitiesListActivity.this));
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			builder.create().show();
			
			break;
		}
		case 3: {//取消
			if (mSelectDialog!=null&&mSelectDialog.isShowing()) {
				mSelectDialog.dismiss();
			}
			break;
		}
		default:
			break;
		}
	}
	
	
	//移除
	private void doRemoveAndRefresh(){
		// Removes only while the remembered position is still below the list size.
		if (mLastPosition<mActivityList.size()) {
			mActivityList.remove(mLastPosition);
		}
		if (mActivitiesAdapter!=null) {
			mActivitiesAdapter.notifyDataSetChanged();
		}
		// The empty layout only needs updating once the last row is gone.
		if (mActivityList.size()==0) {
			setEmptyState();
		}
	}
	
	
	private void gotoDetail(){
		Intent intent=null;
		// Only the two handled types map to a detail screen; for any other type the intent stays
		// null and nothing starts.
		if (mActivityTypeEnum.equals(ActivityTypeEnum.FOR_EAT)) {
			intent = new Intent(this, EatActivitiesDetailActivity.class);
		}else if (mActivityTypeEnum.equals(ActivityTypeEnum.FOR_BUY_GIFTS)) {
			intent = new Intent(this, BuyGiftActivitiesDetailActivity.class);
		}
		
		if (intent!=null) {
			intent.putExtra("key_intent_activity_enum_type", mActivityTypeEnum);
			// The host type is sent as an enum built from the row's numeric code.
			intent.putExtra("key_intent_activity_host_enum_type", ActivityHostTypeEnum.createWithCode(mLastActivityInfo.hostType.intValue()));
			// The goods info and, when it was loaded, the fetched detail are passed as fastjson
			// strings.
			intent.putExtra("key_intent_goods_obj_type", JSON.toJSONString(mLastActivityInfo.goodsInfo));
			intent.putExtra("key_intent_activity_id", mLastActivityInfo.activityGoodsId);
			if (mLastActivityGoodsDetail!=null) {
				intent.putExtra("key_intent_goods_activity_obj_type", JSON.toJSONString(mLastActivityGoodsDetail));
			}
			intent.putExtra("isEdit", true);
			startActivity(intent);
		}
	}
	
	
	
	
	
	/**
	 * Merges one returned page into mActivityList and updates the paging state and the last-page
	 * footer.
	 */
	public class GetActivityGoodsListCallback extends ApiUICallback {

		public GetActivityGoodsListCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(ApiResponse msg, Object userTag, Object data) {
			super.onSuccess(msg, userTag, data);
			// A reply that arrives after finish() changes no views.
			if (isFinishing()) {
				return;
			}
			
			// The indicators stop before the null check, so they also stop when no list came back.
			hideLoadMoreView();
			ActivityGoodsListInfo goodsListInfo=(ActivityGoodsListInfo)data;
			if (goodsListInfo == null||goodsListInfo.resultList==null) {
				return;
			}
			
			mPageInfo.currentPage=goodsListInfo.currentPage;
			mPageInfo.pageSize=goodsListInfo.pageSize;
			mPageInfo.totalPage=goodsListInfo.totalPage;
			mPageInfo.totalItem=goodsListInfo.totalItem;
			
			// When the current page equals the page count, the footer shows the no-more text and
			// no further page is offered.
			if (mPageInfo.totalPage==mPageInfo.currentPage) {
				mListview.setLastPageFlag(true, getString(R.string.no_more_activity));
			}else {
				mListview.setLastPageFlag(false, "");
			}
			
			// Page 1 replaces the list, as it does on refresh or after a delete; later pages are
			// appended.
			if (1==mPageInfo.currentPage) {
				mActivityList.clear();
			}
			mActivityList.addAll(goodsListInfo.resultList);
			refreshUI();
		}
		
		@Override
		public void onFailed(ApiResponse msg, Object userTag) {
			super.onFailed(msg, userTag);
			
			if (isFinishing()) {
				return;
			}
			
			hideLoadMoreView();
		}
	}
	
	/**
	 * Loads the selected entry's detail and opens the edit screen when the server reports success;
	 * otherwise it shows the server's alert.
	 */
	public class GetGoodsActivityDetailCallback extends ApiUICallback {

		public GetGoodsActivityDetailCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(ApiResponse msg, Object userTag, Object data) {
			super.onSuccess(msg, userTag, data);
			
			if (isFinishing()) {
				return;
			}
			
			hideLoadingDialog();
			
			// Kept in a field so gotoDetail can attach it to the edit intent.
			mLastActivityGoodsDetail=(ActivityGoodsDetail)data;
			if (mLastActivityGoodsDetail.success) {
				gotoDetail();
			}else {
				ContextTools.onlyShowAlert(mLastActivityGoodsDetail.alertTitle, mLastActivityGoodsDetail.alertDetail, "知道了", TotalActivitiesListActivity.this);
			}
		}
		
		@Override
		public void onFailed(ApiResponse msg, Object userTag) {
			super.onFailed(msg, userTag);
			
			if (isFinishing()) {
				return;
			}
			hideLoadingDialog();
		}
	}
	
	/**
	 * Handles the delete reply, either reloading or removing the row locally, then shows the
	 * success message or the server's alert.
	 */
	public class DeleteActivityGoodsCallback extends ApiUICallback {

		public DeleteActivityGoodsCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(ApiResponse msg, Object userTag, Object data) {
			super.onSuccess(msg, userTag, data);
			
			if (isFinishing()) {
				return;
			}
			hideLoadingDialog();
			// The reply is cast without a null check and its success flag decides the branch.
			SimpleResponse simpleResponse=(SimpleResponse)data;
			if (simpleResponse.success) {
				// Removing the only row, or any row when the list spans several pages, reloads
				// page 1 from the server instead of removing it locally. This resets paging and
				// the empty state from the new totals.
				if (1==mActivityList.size()||mPageInfo.totalPage>1) {
					loadActivityGoodsList(1);
				}else {
					doRemoveAndRefresh();
				}
				
				showSuccessMessage(simpleResponse.successMsg);
			}else {
				// On failure the list is left unchanged and the server's title and detail are
				// shown.
				ContextTools.onlyShowAlert(simpleResponse.alertTitle, simpleResponse.alertDetail, "知道了", TotalActivitiesListActivity.this);
			}
		}
		
		@Override
		public void onFailed(ApiResponse msg, Object userTag) {
			super.onFailed(msg, userTag);
			
			if (isFinishing()) {
				return;
			}
			hideLoadingDialog();
		}
	}
	

}
