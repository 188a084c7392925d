/*
 * Shows a paged order list with three drop-down filters and lets the user act on single orders.
 * onCreate reads an optional flow-status filter and then fetches the filter setting. Only when
 * that fetch succeeds are the drop-downs built and page 1 queried, so every later query depends on
 * mOrderSetting. Row taps and action buttons record the touched row in the mLast* fields.
 * onResume, or a successful update, re-queries just that order and then replaces or removes its
 * row. Flags set in onActivityResult, which runs before onResume, decide whether that re-query
 * happens and how its result is applied.
 */
package com.dorsarex.ui.Order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.adapter.ChefOrderListAdapter;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.listener.IOrderActionClickListener;
import com.dorsarex.listener.IOrderItemClickListener;
import com.dorsarex.model.DropDownBox;
import com.dorsarex.model.OrderModel.KeyValueInfo;
import com.dorsarex.model.OrderModel.OrderActionInfo;
import com.dorsarex.model.OrderModel.OrderInfo;
import com.dorsarex.model.OrderModel.OrderListInfo;
import com.dorsarex.model.OrderModel.OrderSetting;
import com.dorsarex.model.OrderModel.OrderSettingSchedules;
import com.dorsarex.model.OrderModel.UpdateOrderInfo;
import com.dorsarex.model.OrderModel.UpdateOrderResultInfo;
import com.dorsarex.model.homePageModel.PageInfo;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.ExpandTabView;
import com.dorsarex.widget.ViewLeft;
import com.dorsarex.widget.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for clicks, row actions, filter selection and
 * pull-to-refresh/load-more, so all of these callbacks share the fields below.
 */
public class ChefOrderListActivity extends AppStatusActivity implements View.OnClickListener, IOrderActionClickListener, IOrderItemClickListener, ExpandTabView.OnIntArrReturnListener, XListView.IXListViewListener {

	private static final String TAG = "ChefOrderListActivity";
	private static final String UM_PAGE_NAME = "seller_orderlist";

	XListView mListview = null;
	private ChefOrderListAdapter mChefOrderListAdapter = null;
	/**
	 * Handed to the adapter by reference; callbacks change it in place and then call
	 * notifyDataSetChanged, so it must stay the same list object.
	 */
	private List<OrderInfo> mDataList = new ArrayList<OrderInfo>();
	/**
	 * Paging state copied from the last successful query; onLoadMore uses it to decide whether
	 * another page exists.
	 */
	private PageInfo mPageInfo = new PageInfo();
	private View mLayEmpty = null;
	private ImageButton mImbEmpty = null;
	private TextView mTvEmpty = null;
	private TextView mTvTitle = null;	
	
	private ExpandTabView mExpandTabView = null;
	//------------------------------------------------------
	//需要保存的列表过滤条件
	private OrderSetting mOrderSetting = null;
	/**
	 * Filters passed to every list query, where null means no restriction; mSelectFlowstatus may
	 * already come from the launching intent before the setting is loaded.
	 */
	private Integer mSelectFlowstatus = null;
	private Integer mSelectLogisticsType = null;
	private String mSelectSchedules = null;
	/**
	 * User type sent with single-order queries and updates; it starts at 1 and is not reassigned
	 * in this class.
	 */
	Integer mUserType = 1;
	private UpdateOrderResultInfo mUpdateOrderInfo = null;
	
	/**
	 * The touched row, set by a row tap or an action click. It is read when the single-order
	 * result returns, to pick which row to replace or remove. mLastOrderStatus keeps the row's
	 * status from before leaving, so a status change can be detected.
	 */
	String mLastOrderId = null;
	OrderActionInfo mLastAction = null;
	private int mLastPosition = -1;
	private String mLastOrderStatus = null;
	
	/**
	 * Result flags filled in onActivityResult; mIsOrderAmoutChange also swaps in a new order id
	 * for the re-query and is cleared after a row update.
	 */
	private boolean mIsRemakeChange = false;
	private boolean mIsDenyOrder = false;
	private boolean mIsAlreadyDelivery = false;
	private boolean mIsOrderAmoutChange = false;
	private String mAmoutChangeOrderId = null;
	
	public static final int KEY_ACTION =0;
	
	TextView tvGoodsSort = null;
	/**
	 * Set by every returned result, cancelled ones included, so the next onResume can skip its
	 * automatic re-query.
	 */
	private boolean mIsActivityResult = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if(intent != null){
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				// The extra must hold an Integer, because the cast fails for any other type.
				if(bundle.get("key_intent_order_list_type_id") != null){
					mSelectFlowstatus = (Integer)bundle.get("key_intent_order_list_type_id");
				}
			}
		}
		setContentView(R.layout.activity_chef_order_list);
		initUI();
        // The dialog stays up until GetOrderListSettingCallback hides it on success or failure.
        showLoadingDialog();
        ApiClient.getOrderListSetting(this, new GetOrderListSettingCallback(this));
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume mLastPosition is still -1, so nothing is queried.
		refreshSingleOrder();
		
		//友盟统计
		MobclickAgent.onPageStart(UM_PAGE_NAME);
		MobclickAgent.onResume(this);
	}
	
	/**
	 * Applies a re-queried order to the touched row. The row changes only if no status was
	 * recorded, the status differs, or the amount changed. Under a positive flow-status filter
	 * with no remake and no amount change, the order no longer fits the filter and is removed.
	 * Otherwise it replaces the row in place. Example: filter 2, five rows, row 3's status
	 * changed, so row 3 is dropped and the title reads 我的订单（4）.
	 */
	private void checkRefreshSingleOrder(OrderInfo updatedOrder) {
		if (updatedOrder != null) {
			if (mLastOrderStatus == null || !updatedOrder.status.equals(mLastOrderStatus) || mIsOrderAmoutChange) {
				if (mSelectFlowstatus != null && mSelectFlowstatus > 0 && mIsRemakeChange == false && mIsOrderAmoutChange == false) {
					//从一个类型的列表进入的，则单个订单状态变化了无论如何都需要移除此条订单
					if (mLastPosition < mDataList.size()) {
						mDataList.remove(mLastPosition);
						mTvTitle.setText("我的订单（" + mDataList.size() + "）");
						mChefOrderListAdapter.notifyDataSetChanged();
	
						if (mDataList.size() == 0) {
							setEmptyState(true);
						}
					}
				} else {
					if (mLastPosition < mDataList.size()) {
						mDataList.set(mLastPosition, updatedOrder);
						mChefOrderListAdapter.notifyDataSetChanged();
					}
				}
				// Reset here so that a later refresh with an unchanged status is not forced
				// through.
				mIsOrderAmoutChange = false;
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPageEnd(UM_PAGE_NAME);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MsSdkLog.d(TAG, "===============resultCode = " + resultCode + " requestCode = " + requestCode);
		mIsActivityResult = true;
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 0: {
				// isRemake keeps the row even under a status filter; an amount change also brings
				// the order id to use for the re-query.
				mIsRemakeChange = data.getBooleanExtra("isRemake", false);
				mIsOrderAmoutChange = data.getBooleanExtra("isOrderAmoutChange", false);
				mAmoutChangeOrderId = data.getStringExtra("key_intent_order_id");
				break;
			}

			case 6: {
				mIsDenyOrder = data.getBooleanExtra("is_order_deny", false);
				break;
			}

			case 7: {
				// Any OK result for request 7 counts as delivered; no extras are read.
				mIsAlreadyDelivery = true;
				break;
			}
			}
		}
	}
	
	/**
	 * Wires up the action bar, list, empty view and tab view; the filter contents are added later
	 * by initExpandTab. The sort label follows the flow status taken from the intent.
	 */
	private void initUI(){
		View headerview = findViewById(R.id.chef_order_detail_actionbar);
		headerview.findViewById(R.id.actionbar_btn_back).setOnClickListener(this);
		mTvTitle = (TextView) headerview.findViewById(R.id.actionbar_tv_title);
		mTvTitle.setText("我的订单");
		headerview.findViewById(R.id.actionbar_right_text_btn).setVisibility(View.INVISIBLE);
		
		findViewById(R.id.actionbar_btn_back).setOnClickListener(this);
		
		mListview = (XListView) findViewById(R.id.order_list);
		mListview.addHeader();
		mListview.setDivider(null);
		mListview.setXListViewListener(this);
		mListview.setPullRefreshEnable(true);
		mListview.setPullLoadEnable(true);
		mListview.setHeaderDividersEnabled(false);
		mListview.setFooterDividersEnabled(false);
		
		// Added as a non-selectable list header that holds the sort label.
		View messageFooter = getLayoutInflater().inflate(R.layout.view_order_listview_header, mListview, false);
		mListview.addHeaderView(messageFooter, null, false);
		tvGoodsSort = (TextView) messageFooter.findViewById(R.id.ui_tv_order_listview_header);
		
		mLayEmpty = findViewById(R.id.layout_empty);
		mImbEmpty = (ImageButton) findViewById(R.id.imv_empty);
		mImbEmpty.setOnClickListener(this);
		mTvEmpty = (TextView) findViewById(R.id.tv_empty);
		
		mExpandTabView = (ExpandTabView) findViewById(R.id.v_order_expand_tab);
		
		if(mSelectFlowstatus != null){
			switch (mSelectFlowstatus) {
			// Status 1 sorts by creation time. Status 2 falls through to 0, and both end with the
			// delivery-time label. Any other value keeps the layout's text.
			case 1:
				tvGoodsSort.setText("已按创建时间排序");
				break;
			case 2:
				tvGoodsSort.setText("已按交货时间排序");	
			case 0:
				tvGoodsSort.setText("已按交货时间排序");	
			default:
				break;
			}
		}
	}
	
	/**
	 * Creates the adapter only once, over mDataList, then updates the title, the empty view and
	 * the rows. A total of 0 leaves the title unchanged, while the empty view still appears.
	 */
	private void refreshUI(){
		if(mChefOrderListAdapter == null){
			mChefOrderListAdapter = new ChefOrderListAdapter(this, mDataList, this, this);
			mListview.setAdapter(mChefOrderListAdapter);
		}
		
		if(mPageInfo.totalItem > 0){
			mTvTitle.setText("我的订单（" + mPageInfo.totalItem + "）");
		}

        if (mDataList.size() == 0) {
            setEmptyState(true);
        } else {
            setEmptyState(false);
        }
        
		mChefOrderListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Builds three drop-down columns in the order flow status, logistics type, date;
	 * onIntArrReturn reads the positions back in that same order. mOrderSetting and all three of
	 * its lists must be non-null.
	 */
	private void initExpandTab(){
		ArrayList<ViewLeft> mViewArray = new ArrayList<ViewLeft>();
		
		List<DropDownBox> dataList = new ArrayList<DropDownBox>();
		int size = mOrderSetting.flowstatus.size();
		// Stays at the first entry when no flow-status key matches the current filter.
		int flowStatusIndex = 0;
		for(int i = 0; i < size; i++){
			KeyValueInfo key = mOrderSetting.flowstatus.get(i);
			if(Utils.comparison(key.key, mSelectFlowstatus)){
				flowStatusIndex = i;
			}
			dataList.add(new DropDownBox(key.value, null, null));
		}
		ViewLeft viewLeft1 = new ViewLeft(this);
		viewLeft1.setList(dataList, flowStatusIndex);
		mViewArray.add(viewLeft1);
		
		dataList = new ArrayList<DropDownBox>();
		size = mOrderSetting.logisticsType.size();
		for(int i = 0; i < size; i++){
			KeyValueInfo key = mOrderSetting.logisticsType.get(i);
			dataList.add(new DropDownBox(key.value, null, null));
		}
		ViewLeft viewLeft2 = new ViewLeft(this);
		viewLeft2.setList(dataList);
		mViewArray.add(viewLeft2);
		
		dataList = new ArrayList<DropDownBox>();
		size = mOrderSetting.schedules.size();
		for(int i = 0; i < size; i++){
			OrderSettingSchedules key = mOrderSetting.schedules.get(i);
			if(Utils.isToday(key.date)){
				dataList.add(new DropDownBox(key.strDate, null, null, true));
			}else{
				dataList.add(new DropDownBox(key.strDate, null, null, false));
			}
		}
		ViewLeft viewLeft3 = new ViewLeft(this);
		// The date column starts with no selection (-1), which matches the 全部日期 (all dates) title
		// set below.
		viewLeft3.setList(dataList, -1, true);
		mViewArray.add(viewLeft3);
		
		mExpandTabView.setValue(mViewArray);
		mExpandTabView.setOnIntArrReturnListener(this);
		mExpandTabView.setTitle("全部日期", (mViewArray.size() -1));
		mExpandTabView.setPositionArrValue((mViewArray.size() -1), -1);
		
		// Drop-down height is the screen height minus 82dp minus the status bar. Example: a 1920px
		// screen at density 3 (82dp = 246px) with a 72px status bar gives 1602px.
		mExpandTabView.setStatusBarHeight(ContextTools.getDisplayHeight(this) - ContextTools.dip2px(this, 82.0F) - ContextTools.getStatusBarHeight(this) );
	}
	
	@Override
	public void onClick(View v) {
		// Only the back button is handled; the empty-state image is registered as well, but
		// setEmptyState makes it non-clickable.
		switch (v.getId()) {
		case R.id.actionbar_btn_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onRefresh() {
		loadOrderList(1);
	}

	@Override
	public void onLoadMore() {
		// Stops when the pages loaded so far cover the total. Example: page 2, size 10, total 20
		// gives 20 >= 20, so it stops; with a total of 25, page 3 is requested.
		if(mPageInfo.currentPage * mPageInfo.pageSize >= mPageInfo.totalItem){
			this.hideLoadMoreView();
		}else{
			loadOrderList(mPageInfo.currentPage + 1);
		}
	}
	
	private void hideLoadMoreView(){
		// Ends both the load-more and the refresh indicators, whichever one was running.
		mListview.stopLoadMore();
		mListview.stopRefresh();
	}
	
	private void loadOrderList(Integer currentPage){
		// Always asks for 10 rows per page with the current filters; the server's reply then sets
		// mPageInfo.
		ApiClient.queryChefOrders(this, mSelectFlowstatus, mSelectLogisticsType, mSelectSchedules, 10, currentPage, new QueryOrdersCallback(this));
	}
	
	@Override
	public void onOrderItemClick(int position, String orderId) {
		mLastPosition = position;
		mLastOrderId = orderId;
		
		if(mLastPosition < mDataList.size()){
			mLastOrderStatus = mDataList.get(mLastPosition).status;
		}
		
		Intent intent = new Intent(this, ChefOrderDetailActivity.class);
		intent.putExtra("key_intent_order_id", orderId);
		intent.putExtra("key_intent_order_list_type_id", mSelectFlowstatus);
		intent.putExtra("key_intent_order_detail_user_type", Integer.valueOf(1));
		startActivityForResult(intent, 0);
	}
	
    /**
     * Shows or hides the empty placeholder; flow status 4 gets its own picture and text, and both
     * branches make the image non-clickable.
     */
    private void setEmptyState(boolean isShow){
        if(isShow){
        	mLayEmpty.setVisibility(View.VISIBLE);
        	//等待评价订单的图形不一样
    		if(mSelectFlowstatus == null || 4 != mSelectFlowstatus){
                mImbEmpty.setBackgroundResource(R.drawable.empty_order);
    			mImbEmpty.setClickable(false);
    			mTvEmpty.setText(getString(R.string.empty_order_title));
    		}else{
                mImbEmpty.setBackgroundResource(R.drawable.empty_wait_eva_order);
    			mImbEmpty.setClickable(false);
    			mTvEmpty.setText(getString(R.string.empty_wait_eva_order_title));
    		}
        }else{
        	mLayEmpty.setVisibility(View.GONE);
        }
    }

	@Override
	public void onIntArrReturn(int[] positionArr) {
		// Closes the open drop-down before the choice is applied.
		mExpandTabView.onPressBack();
		
		int positionFlowStatus = positionArr[0];
		int positionLogistics = positionArr[1];
		int positionSchedule = positionArr[2];
		
		//修改UI
		if(mOrderSetting.flowstatus != null && mOrderSetting.flowstatus.size() > positionFlowStatus){
			mSelectFlowstatus = mOrderSetting.flowstatus.get(positionFlowStatus).key;
		}
		if(mOrderSetting.logisticsType != null && mOrderSetting.logisticsType.size() > positionLogistics){
			if(-1 == mOrderSetting.logisticsType.get(positionLogistics).key){
				mSelectLogisticsType = null;
			}else{
				mSelectLogisticsType = mOrderSetting.logisticsType.get(positionLogistics).key;
			}
		}
		if(mOrderSetting.schedules != null && mOrderSetting.schedules.size() > positionSchedule){
			// -1 passes the size check above and means no date is chosen, so the date filter is
			// cleared.
			if(positionSchedule == -1){
				mSelectSchedules = null;
			}else{
				mSelectSchedules = mOrderSetting.schedules.get(positionSchedule).date;
			}
		}
		
		if(mSelectFlowstatus != null){
			// Only status 1 sorts by creation time; any other status, 0 included, shows the
			// delivery-time label, as in initUI.
			if(mSelectFlowstatus == 1){
				tvGoodsSort.setText("已按创建时间排序");
			}else{
				tvGoodsSort.setText("已按交货时间排序");
			}
		}
		
		loadOrderList(1);
	}
	
	/**
	 * Handles the filter-setting fetch made in onCreate; a null result or a failure leaves the
	 * screen without tabs and without a list query.
	 */
	public class GetOrderListSettingCallback extends ApiUICallback{

		public GetOrderListSettingCallback(Context context) {
			super(context);
		}
		
		@Override
		public void onSuccess(ApiResponse response, Object success, Object result) {
			super.onSuccess(response, success, result);
			// Views are not touched once the activity is finishing.
			if(isFinishing()){
				return;
			}
			hideLoadingDialog();
			// Exceptions from the cast or from initExpandTab are only logged, and the list stays
			// unloaded.
			try{
				OrderSetting data = (OrderSetting)result;
				if(null != data){
					mOrderSetting = data;
					initExpandTab();
					loadOrderList(1);
				}
			}catch(Exception e){
	            MsSdkLog.e(TAG, e.toString());
			}
		}
		
		@Override
		public void onFailed(ApiResponse response, Object error) {
			super.onFailed(response, error);
			if(isFinishing()){
				return;
			}
			hideLoadingDialog();
		}
		
	}
	
	/**
	 * Applies one page of results: page 1 replaces the list and later pages are appended. A null
	 * result or a null list only stops the indicators.
	 */
	public class QueryOrdersCallback extends ApiUICallback{

		public QueryOrdersCallback(Context context) {
			super(context);
		}
		
		@Override
		public void onSuccess(ApiResponse response, Object success, Object result) {
			super.onSuccess(response, success, result);
			if(isFinishing()){
				return;
			}
			hideLoadMoreView();
			OrderListInfo data = (OrderListInfo)result;
			if(data != null && data.resultList != null){
				//设置分页数据
				mPageInfo.currentPage = data.currentPage;
				mPageInfo.pageSize = data.pageSize;
				mPageInfo.totalPage = data.totalPage;
				mPageInfo.totalItem = data.totalItem;
				
				// Marks the last page so that the footer shows the no-more text.
				if(mPageInfo.totalPage == mPageInfo.currentPage){
					mListview.setLastPageFlag(true, getString(R.string.no_more_oeders));
				}else{
					mListview.setLastPageFlag(false, "");
				}
				//刷新界面
				if(1 == mPageInfo.currentPage){
					mDataList.clear();
				}
				mDataList.addAll(data.resultList);
				refreshUI();
				if(1 == mPageInfo.currentPage){
					 if(mListview != null){
						 // The scroll to the top is posted with a 50 ms delay instead of being
						 // called directly, so it runs after the pending data change.
						 new Handler().postDelayed(new Runnable() {
				                @Override
				                public void run() {
				                    mListview.setSelection(0);
				                }
				            }, 50);
					 }
				}
			}
		}
		
		@Override
		public void onFailed(ApiResponse response, Object error) {
			super.onFailed(response, error);
			if(isFinishing()){
				return;
			}
			hideLoadMoreView();
		}
		
	}
	
	private void refreshSingleOrder() {
		// With no pending result, the last touched row is always re-queried. After a result, it is
		// re-queried only for a denied or delivered order; otherwise the skip clears the result.
		if(mIsActivityResult == false || mIsDenyOrder == true || mIsAlreadyDelivery == true){
			// The -1 default, or a position that no longer fits the list, skips the query.
			if (mLastPosition >= 0 && mLastPosition < mDataList.size()) {
				showLoadingDialog();
				OrderInfo orderInfo = mDataList.get(mLastPosition);
				// After an amount change, the re-query uses the id returned by the detail screen,
				// and that id is also written into the row's OrderInfo.
				if (mIsOrderAmoutChange) {
					orderInfo.orderId = mAmoutChangeOrderId;
				}
				ApiClient.findSingleOrderInList(this, orderInfo.orderId, mSelectFlowstatus, orderInfo.logisticsType, orderInfo.logisticsTime, mUserType, new FindSingleOrderInListCallback(this));
			}
		}else{
			mIsActivityResult = false;
		}
	}
	
	/**
	 * Shows the loading dialog; UpdateOrderCallback, the callback passed in this class, hides it
	 * on both success and failure.
	 */
	public void updateOrder(final UpdateOrderInfo updateOrderInfo, ApiUICallback callback){
		showLoadingDialog();
		ApiClient.updateOrder(this, updateOrderInfo, callback);
	}

	/**
	 * Result of a single-order re-query. Success applies it through checkRefreshSingleOrder and
	 * clears mIsActivityResult, while failure leaves that flag as it was.
	 */
	public class FindSingleOrderInListCallback extends ApiUICallback{

		public FindSingleOrderInListCallback(Context context) {
			super(context);
		}
		
		@Override
		public void onSuccess(ApiResponse response, Object success, Object result) {
			super.onSuccess(response, success, result);
			if(isFinishing()){
				return;
			}
			hideLoadingDialog();
			OrderInfo data = (OrderInfo)result;
			checkRefreshSingleOrder(data);
			mIsActivityResult = false;
		}
		
		@Override
		public void onFailed(ApiResponse response, Object error) {
			super.onFailed(response, error);
			if(isFinishing()){
				return;
			}
			hideLoadingDialog();
		}
		
	}
	
	/**
	 * Result of an order action. On success the touched row is re-queried. On a refusal with an
	 * alert title, the user may confirm, which resends the same action with ignoreWarn set. A
	 * refusal without a title shows nothing.
	 */
	public class UpdateOrderCallback extends ApiUICallback{

		public UpdateOrderCallback(Context context) {
			super(context);
		}
		
		@Override
		public void onSuccess(ApiResponse response, Object success, Object result) {
			super.onSuccess(response, success, result);
			if(isFinishing()){
				return;
			}
			hideLoadingDialog();
			try{
				UpdateOrderResultInfo data = (UpdateOrderResultInfo)result;
				if(null != data){
					if(data.success){
						mUpdateOrderInfo = data;
						if(null != mUpdateOrderInfo.successMsg){
							showSuccessMessage(mUpdateOrderInfo.successMsg);
						}
						//更新单个订单状态
						refreshSingleOrder();
					}else{
						if(!TextUtils.isEmpty(data.alertTitle)){
							AlertDialog.Builder dialog = new AlertDialog.Builder(ChefOrderListActivity.this);
							dialog.setCancelable(false);
							dialog.setTitle(data.alertTitle);
							if(!TextUtils.isEmpty(data.alertDetail)){
								dialog.setMessage(data.alertDetail);
							}
							dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									
									// Rebuilt from mLastOrderId and mLastAction, so it relies on
									// onOrderActionClick having stored them.
									UpdateOrderInfo updateOrderInfo = new UpdateOrderInfo(mLastOrderId, mUserType, mLastAction.action);
									updateOrderInfo.ignoreWarn = true;
									updateOrder(updateOrderInfo, new UpdateOrderCallback(ChefOrderListActivity.this));
								}
							});
							dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							dialog.create().show();
						}
					}
				}
			}catch(Exception e){
	            MsSdkLog.e(TAG, e.toString());
			}
		}
		
		@Override
		public void onFailed(ApiResponse response, Object error) {
			super.onFailed(response, error);
			if(isFinishing()){
				return;
			}
			hideLoadingDialog();
		}
		
	}

	@Override
	public void onOrderActionClick(int position, OrderActionInfo action, String orderId, int orederHelpers) {
		if (action != null) {
			mLastPosition = position;
			mLastOrderId = orderId;
			mLastAction = action;
			
			final OrderInfo orderInfo = mDataList.get(mLastPosition);
			if (orderInfo != null && !TextUtils.isEmpty(action.action)) {
				final UpdateOrderInfo updateOrderInfo = new UpdateOrderInfo(mLastOrderId, mUserType, action.action);

				switch (action.action) {
					case "receiveOrder":
						// The first send does not ignore warnings; a refusal with a warning is
						// handled in UpdateOrderCallback.
						updateOrderInfo.ignoreWarn = false;
						updateOrder(updateOrderInfo, new UpdateOrderCallback(this));
						break;
					case "disposeRefund":
						ContextTools.goToChefRefundActivity(this, orderInfo.orderId, orderInfo.logisticsType, orderInfo.status ,false);
						break;
					case "denyOrder":
						ContextTools.goToDenyOrderActivity(this, orderInfo.orderId);
						break;
					case "sendGoods":
						// With more than one helper the courier delivery screen opens. Otherwise
						// the action is posted here, after a confirmation dialog when an alert
						// title is set.
						if (orederHelpers > 1) {
							ContextTools.gotoCourierDelivery(this, orderId, action);
						} else {
							if (!TextUtils.isEmpty(action.alertTitle)) {
								AlertDialog.Builder dialog = new AlertDialog.Builder(this);
								dialog.setCancelable(false);
								dialog.setTitle(action.alertTitle);
								if (!TextUtils.isEmpty(action.alertMsg)) {
									dialog.setMessage(action.alertMsg);
								}
								dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										updateOrder(updateOrderInfo, new UpdateOrderCallback(ChefOrderListActivity.this));
									}
								});
								dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								dialog.create().show();
							} else {
								updateOrder(updateOrderInfo, new UpdateOrderCallback(this));
							}
						}
						break;
					default:
						break;
				}
			}
		}
	}
	
}
