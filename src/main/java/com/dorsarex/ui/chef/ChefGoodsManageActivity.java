/*
 * Shows a chef's own shop goods as a paged list, filtered by category and by on-shelf or off-shelf
 * state, and lets the chef view, edit, shelve, unshelve or delete each item. Startup asks the
 * server for the shop's categories first; their callback builds the two filter tabs, picks
 * category 0 and the on-shelf state, then loads page 1. Tab picks, pull-to-refresh, load-more and
 * the empty-state button all go through loadGoodsList, whose callback fills the list shared with
 * the adapter. Tapping a row records its position and id, opens an action dialog, and doAction
 * carries out the chosen action. After a status change or delete, the row is removed locally or
 * page 1 is reloaded.
 */
package com.dorsarex.ui.chef;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorsarex.R;
import com.dorsarex.adapter.ChefGoodsManageAdapter;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.bizenum.GoodsStatusEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.listener.IListItemClickListener;
import com.dorsarex.model.ChefModel.QueryGoodsInfo;
import com.dorsarex.model.ChefModel.QueryGoodsListInfo;
import com.dorsarex.model.DropDownBox;
import com.dorsarex.model.homePageModel.GoodsCategory;
import com.dorsarex.model.homePageModel.PageInfo;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.ui.UIHelper;
import com.dorsarex.ui.goods.AddGoodsActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.widget.ExpandTabView;
import com.dorsarex.widget.ViewLeft;
import com.dorsarex.widget.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click, list-item, tab-selection and pull/load listener, so each of those UI
 * events lands in a method of this class.
 */
public class ChefGoodsManageActivity extends AppStatusActivity implements View.OnClickListener ,IListItemClickListener,ExpandTabView.OnIntArrReturnListener, XListView.IXListViewListener{
	private static final String TAG = "ChefGoodsManageActivity";
	
    //页面名称
    private static final String UM_PAGE_NAME =  "seller_myfood";
	
	private ExpandTabView mExpandTabView = null;
	XListView mGoodsListView = null;
	
	/**
	 * Stays null when the account has no shop id, and is then passed to the API as null.
	 */
	private Long mShopId = null;
	/**
	 * Becomes 0L once categories load or on first resume; onIntArrReturn sets it from a category's
	 * id.
	 */
	private Long mSelectCategoryId = null;
	/**
	 * STATUS_NONE only until the first onResume or the category callback; after that it is always
	 * STATUS_UP or STATUS_DOWN, and it decides which dialog, empty view and success text apply.
	 */
	private  GoodsStatusEnum mSelectGoodsState = GoodsStatusEnum.STATUS_NONE;
	/**
	 * Kept in server order so a tab position from onIntArrReturn indexes straight into it.
	 */
	private List<GoodsCategory> mCategories = new ArrayList<GoodsCategory>();
	/**
	 * Paging values copied from the latest list response; onLoadMore reads them to decide whether
	 * another page exists.
	 */
	private PageInfo mPageInfo = new PageInfo();
	/**
	 * The same list object is handed to the adapter, so every clear, addAll and remove here
	 * changes what the list shows once notifyDataSetChanged runs.
	 */
	private List<QueryGoodsInfo> mCategoryGoodsList = new ArrayList<QueryGoodsInfo>();
	
	private ChefGoodsManageAdapter mChefGoodsManageAdapter = null;
	private PopupWindow mPopupWindow = null;
	
	View			layEmpty		= null;
	ImageButton		imbEmpty		= null;
	TextView		tvEmpty			= null;
	Button			btnAction		= null;
	ImageButton		imbAddBtn		= null;
	
	/**
	 * Off-shelf count from the server, used by setEmptyState to offer a jump to off-shelf goods
	 * when the on-shelf list is empty.
	 */
	private int mCountOffShelfGoods = 0;
	/**
	 * Overwritten by the list response before refreshUI first builds the adapter, so the adapter
	 * gets the server value when one was sent.
	 */
	private int mShopWindowNum = 5;  // 默认值为5
	
	/**
	 * Row index and goods id of the last tapped item; doAction, the confirm handlers and
	 * doRemoveAndRefresh all act on these.
	 */
	private int mLastPosition = -1;
	Long mLastGoodsId = null;
	
	/**
	 * False on the first resume, so the load started by the category callback is not doubled; set
	 * true after each resume, and cleared before opening screens whose return should not reload.
	 */
	private boolean mNeedRefresh = false;
	
	/**
	 * Created lazily and reused; the first is shown for the off-shelf list (its third item
	 * shelves), the second for the on-shelf list (its third item unshelves). Item order 0 view, 1
	 * edit, 2 toggle, 3 delete, 4 cancel is what doAction switches on.
	 */
	private AlertDialog mUpSelectDialog = null;
	private AlertDialog mDownSelectDialog = null;
	final String[] mszDownAlertStr = { "查看", "编辑", "下架", "删除", "取消" };  
	final String[] mszUpAlertStr = { "查看", "编辑", "上架", "删除", "取消" }; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chef_goods_manage);
		
		// The shop id must be known before the category request below, which uses it.
		Integer shopId = AccountService.getAccountService(null).getUserShopId();
		if(shopId != null) {
			mShopId = shopId.longValue();
		}
		
		initUI();
		showLoadingDialog();
		// The loading dialog stays up until the category callback either starts the goods load or
		// hides it.
		ApiClient.findCategoriesByShopId(this, mShopId, new FindCategoriesCallback(this));
		
	}

    //页面统计
	@Override
	protected void onResume() {
		super.onResume();
		
		// Fills defaults so a reload on resume always sends a real state and category, even before
		// categories have arrived.
		if(mSelectGoodsState == GoodsStatusEnum.STATUS_NONE) 
			mSelectGoodsState = GoodsStatusEnum.STATUS_UP;
		if(mSelectCategoryId == null) {
			mSelectCategoryId = 0L;
		}
		
		// Reloads page 1 when returning from another screen, such as editing, since the item may
		// have changed there.
		if(mNeedRefresh) {
			loadGoodsList(1);
		}
		mNeedRefresh = true; // 允许刷新
		MobclickAgent.onPageStart(UM_PAGE_NAME);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		MobclickAgent.onPageEnd(UM_PAGE_NAME);
        MobclickAgent.onPause(this);
	}

	private void initUI() {
		View actionbar = (View)findViewById(R.id.chef_goods_manage_actionbar);
		View backBtn = actionbar.findViewById(R.id.actionbar_btn_back);
		backBtn.setOnClickListener(this);
		TextView title = (TextView)actionbar.findViewById(R.id.actionbar_tv_title);
		title.setText("我的美食");
		actionbar.findViewById(R.id.actionbar_right_text_btn).setVisibility(View.GONE);
		imbAddBtn = (ImageButton)actionbar.findViewById(R.id.actionbar_right_image_btn);
		imbAddBtn.setVisibility(View.VISIBLE);
		imbAddBtn.setBackgroundResource(R.drawable.btn_chef_goods_add_selector);
		imbAddBtn.setOnClickListener(this);
		
		layEmpty = findViewById(R.id.layout_empty);
		imbEmpty = (ImageButton)findViewById(R.id.imv_empty);
		imbEmpty.setOnClickListener(this);
		tvEmpty = (TextView)findViewById(R.id.tv_empty);
		btnAction = (Button)findViewById(R.id.btn_action);
		btnAction.setOnClickListener(this);
		
		mExpandTabView = (ExpandTabView)findViewById(R.id.v_goods_category_tab);
		mGoodsListView = (XListView)findViewById(R.id.list_goods);
		mGoodsListView.setVisibility(View.VISIBLE);
		mGoodsListView.setDivider(null);
		mGoodsListView.setXListViewListener(this);
		mGoodsListView.setPullRefreshEnable(true);
		mGoodsListView.setPullLoadEnable(true);
		mGoodsListView.setHeaderDividersEnabled(false);
		mGoodsListView.setFooterDividersEnabled(false);
		
		View headerView = getLayoutInflater().inflate(R.layout.view_13dp_height, mGoodsListView, false);
		mGoodsListView.addHeaderView(headerView, null, false);
		
        // Popup menu under the add button with two entries, add goods and sort showcase, fixed at
        // 109dp wide.
        View v = LayoutInflater.from(this).inflate(R.layout.my_goods_popup_window, null);
        v.findViewById(R.id.ui_ll_popw_add_goods).setOnClickListener(this);
        v.findViewById(R.id.ui_ll_popw_showcase_sort).setOnClickListener(this);
        mPopupWindow = new PopupWindow(v, ContextTools.dip2px(this, 109) , ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable is needed for the outside-touch setting to dismiss the popup on
        // older Android versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        
		// The empty layout starts hidden until the first list response decides.
		setEmptyState(false, true);
	}
		
	private void refreshUI() {
		// The adapter is built once, on the first response, over the shared goods list; window
		// count is set only here.
		if(mChefGoodsManageAdapter == null) {
			mChefGoodsManageAdapter = new ChefGoodsManageAdapter(this, null, this, mCategoryGoodsList);
			mGoodsListView.setAdapter(mChefGoodsManageAdapter);
			mChefGoodsManageAdapter.setMoveState(false);
			mChefGoodsManageAdapter.setShowClickable(true);
			if(mShopWindowNum >= 0)
				mChefGoodsManageAdapter.setWindowCount(mShopWindowNum);
		}
		
		if(mExpandTabView != null) {
			// Shows the server's total item count on tab 1, the shelf-state tab.
			mExpandTabView.setCount(mPageInfo.totalItem, 1);
		}
		
		if(mCategoryGoodsList.size() == 0) {
			// The second argument is true only for the on-shelf state, which picks the variant
			// that can point to off-shelf goods.
			setEmptyState(true, (mSelectGoodsState == GoodsStatusEnum.STATUS_UP)?true:false);
		} else {
			setEmptyState(false, false);
			// The adapter is told whether the on-shelf list is showing.
			if(mSelectGoodsState == GoodsStatusEnum.STATUS_UP)
				mChefGoodsManageAdapter.setIsWindowState(true);
			else
				mChefGoodsManageAdapter.setIsWindowState(false);
		}
		mChefGoodsManageAdapter.notifyDataSetChanged();
	}
	
	private ArrayList<ViewLeft> mViewArray = new ArrayList<ViewLeft>();

	/**
	 * Builds tab 0 from the loaded categories and tab 1 from two fixed entries, index 0 on-shelf
	 * and 1 off-shelf, matching how onIntArrReturn reads the positions. It appends to mViewArray,
	 * so it is meant to run once per category load.
	 */
	private void initExpandTab() {
		
		List<DropDownBox> dropDownList = new ArrayList<DropDownBox>();
		int size = mCategories.size();
		GoodsCategory gCategory = null;
		for(int i=0; i < size; i++) {
			gCategory = mCategories.get(i);
			dropDownList.add(new DropDownBox(gCategory.name, null, gCategory.icon));
		}
		
		ViewLeft viewLeft = new ViewLeft(this);
		viewLeft.setList(dropDownList);
		mViewArray.add(viewLeft);

		List<DropDownBox> dropDownList2 = new ArrayList<DropDownBox>();
		dropDownList2.add(new DropDownBox("上架", R.drawable.up_shelves,null));
		dropDownList2.add(new DropDownBox("下架", R.drawable.down_shelves,null));
		ViewLeft viewLeft2 = new ViewLeft(this);
		viewLeft2.setList(dropDownList2);
		mViewArray.add(viewLeft2);

		mExpandTabView.setValue(mViewArray);
        mExpandTabView.setOnIntArrReturnListener(this);
        
        // Passes the height left below the tabs; for example a 1920px display with a 75px status
        // bar and 82dp = 246px at density 3 gives 1920 - 246 - 75 = 1599.
        int displayHeight = ContextTools.getDisplayHeight(this);
        int statusBarHeight = ContextTools.getStatusBarHeight(this);
        int tabHeight = ContextTools.dip2px(this, 82);
        int minTabContentVisibleHeight = displayHeight - tabHeight - statusBarHeight;
        mExpandTabView.setStatusBarHeight(minTabContentVisibleHeight);
	}
	
	@Override
	public void onClick(View v) {	
		switch(v.getId()) {
		case R.id.actionbar_btn_back:
			// onPressBack returning true means the tab view handled the press, so the screen
			// finishes only when it returns false.
			if(!mExpandTabView.onPressBack())
				finish();
			break;
			
		case R.id.actionbar_right_image_btn:
			if(mPopupWindow.isShowing())
				mPopupWindow.dismiss();
			else {
				// The popup is shifted 80dp left and 10dp down from the button.
				mPopupWindow.showAsDropDown(v, ContextTools.dip2px(this, -80), ContextTools.dip2px(this, 10));
			}
			break;
			
		case R.id.imv_empty:
			UIHelper.popAddGoodes(ChefGoodsManageActivity.this);
			break;
			
		case R.id.btn_action:
			// The "see off-shelf goods" button switches to the off-shelf state and moves the tab
			// title, position array and tab-1 selection to index 1 so the tabs match the list it
			// loads.
			mSelectGoodsState = GoodsStatusEnum.STATUS_DOWN;
			mExpandTabView.setTitle("下架",  1);
			mExpandTabView.setPositionArrValue(1, 1);
			mViewArray.get(1).setCurPosition(1);
			loadGoodsList(1);
			break;
			
		case R.id.ui_ll_popw_add_goods:
			mPopupWindow.dismiss();
			UIHelper.popAddGoodes(ChefGoodsManageActivity.this);
			// Coming back to the off-shelf list skips the resume reload; from the on-shelf list it
			// reloads, where a new or reordered item would show.
			if(mSelectGoodsState == GoodsStatusEnum.STATUS_DOWN)
				mNeedRefresh = false;
			break;
		
		case R.id.ui_ll_popw_showcase_sort:
			mPopupWindow.dismiss();
			ContextTools.goToSortShowcaseActivity(this);
			if(mSelectGoodsState == GoodsStatusEnum.STATUS_DOWN)
				mNeedRefresh = false;
			break;

		default:
			break;
		}
	}	

	@Override
	public void onBackPressed() {
		// An open tab dropdown is closed first; only a second press leaves the screen.
		if(!mExpandTabView.onPressBack())
			super.onBackPressed();
	}
	
	@Override
	public void onIntArrReturn(int[] intArr) { 
		// Closes the dropdown before reloading.
		mExpandTabView.onPressBack();
		
		int categoryPosition = intArr[0];
		// A position outside the category list keeps the previous category id.
		if(mCategories != null && mCategories.size() > categoryPosition) {
			mSelectCategoryId = mCategories.get(categoryPosition).id.longValue();
		}
		
		// Tab-1 index 0 means on-shelf; any other value means off-shelf.
		if(intArr[1] == 0) 
			mSelectGoodsState = GoodsStatusEnum.STATUS_UP;
		else mSelectGoodsState = GoodsStatusEnum.STATUS_DOWN;
		
		loadGoodsList(1);
	}

	/**
	 * Drops the last tapped row from the shared list without asking the server again; the tab
	 * count then shows loaded rows, not the server total.
	 */
	private void doRemoveAndRefresh() {
		mCategoryGoodsList.remove(mLastPosition);
                mExpandTabView.setCount(mCategoryGoodsList.size(), 1);
                if (mCategoryGoodsList.size() == 0) {
                    setEmptyState(true, (mSelectGoodsState == GoodsStatusEnum.STATUS_UP) ? true : false);
                } else {
                    setEmptyState(false, false);
                }
        if (mChefGoodsManageAdapter != null)
            mChefGoodsManageAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		MsSdkLog.d(TAG, "=================onRefresh");
		loadGoodsList(1);
	}

	@Override
	public void onLoadMore() {
		MsSdkLog.d(TAG, "=================onLoadMore");
		// No more pages when the rows covered so far reach the total, e.g. page 2 of size 10 with
		// 20 items gives 20 >= 20, so only the footer spinner is stopped.
		if(mPageInfo.currentPage * mPageInfo.pageSize >= mPageInfo.totalItem) {
			hideLoadMoreView();
		} else {
			loadGoodsList(mPageInfo.currentPage + 1);
		}
	}
	
	/**
	 * Ends both the pull-refresh header and the load-more footer, whichever is running.
	 */
	private void hideLoadMoreView() {
			mGoodsListView.stopRefresh();
			mGoodsListView.stopLoadMore();
	}
	
	public class QueryMgrGoodsCallback extends ApiUICallback {
		public QueryMgrGoodsCallback(Context context) {
			super(context);
		}
		@Override
		public void onSuccess(ApiResponse response, Object paramObj, Object obj) {
			super.onSuccess(response, paramObj, obj);
			// Responses arriving after the screen started finishing are ignored so no finished
			// views are touched.
			if(isFinishing())
				return;
			hideLoadingDialog();
			hideLoadMoreView();
			try {
				// A null result or null resultList leaves list and paging unchanged, though the
				// spinners are already stopped.
				QueryGoodsListInfo goodsListInfo = (QueryGoodsListInfo)obj;
				if(goodsListInfo != null && goodsListInfo.resultList != null){
					mPageInfo.currentPage = goodsListInfo.currentPage;
					mPageInfo.pageSize = goodsListInfo.pageSize;
					mPageInfo.totalPage = goodsListInfo.totalPage;
					mPageInfo.totalItem  = goodsListInfo.totalItem;
					
					if(goodsListInfo.countOffShelfGoods != null)
						mCountOffShelfGoods = goodsListInfo.countOffShelfGoods;
					if(goodsListInfo.shopWindowNum != null)
						mShopWindowNum = goodsListInfo.shopWindowNum;
					
					// The footer shows the no-more-goods text on the last page and is reset
					// otherwise.
					if(mPageInfo.totalPage == mPageInfo.currentPage) {
						mGoodsListView.setLastPageFlag(true, getString(R.string.no_more_goods));
					} else
						mGoodsListView.setLastPageFlag(false, "");
					
					// Page 1 replaces the list (refresh, tab change, reload); later pages append.
					if(1 == mPageInfo.currentPage)
						mCategoryGoodsList.clear();
					mCategoryGoodsList.addAll(goodsListInfo.resultList);
					refreshUI();
					// The scroll to the top is delayed 50ms so it runs after the list has taken in
					// the new rows.
					if(1 == mPageInfo.currentPage && mGoodsListView != null) {
		                    // 回到列表顶部
		                    new Handler().postDelayed(new Runnable() {
		                        @Override
		                        public void run() {
		                        	mGoodsListView.setSelection(0);
		                        }
		                    }, 50);
					}
				}
			} catch(Exception e) {
				// Cast or parse errors are only logged, leaving the previous list on screen.
				MsSdkLog.e(TAG, e.toString());
			}
		}
		
		@Override
		public void onFailed(ApiResponse response, Object paramObj) {
			super.onFailed(response, paramObj);
			if(isFinishing())
				return;
			
			hideLoadingDialog();
			hideLoadMoreView();
		}
	}
	
	private void loadGoodsList(Integer pageNum) {
		// Only page 1 shows the blocking dialog; load-more relies on the list footer.
		if(1 == pageNum)
			showLoadingDialog();
		// Always asks for pages of 10 items.
		ApiClient.queryMgrGoods(this, mShopId, mSelectCategoryId, mSelectGoodsState.getCode(), 10, pageNum, new QueryMgrGoodsCallback(this));
	}
	
	public class FindCategoriesCallback extends ApiUICallback {
		public FindCategoriesCallback(Context context) {
			super(context);
		}
		@Override
		public void onSuccess(ApiResponse response, Object paramObj, Object obj) {
			super.onSuccess(response, paramObj, obj);
			if(isFinishing())
				return;
			
			try {
				// Each element is re-serialised with toString and parsed into a GoodsCategory.
				List<JSONObject> list = (List<JSONObject>)obj;
				if(list != null && list.size() > 0) {
					int size = list.size();
					for(int i=0; i < size; i++) {
						 GoodsCategory gCategory = JSON.parseObject(list.get(i).toString(), GoodsCategory.class);
						 mCategories.add(gCategory);
					}
					
					// 初始化页面参数
					initExpandTab();
					// Defaults set after the tabs exist: category id 0 and on-shelf goods.
					mSelectCategoryId = 0L;
					mSelectGoodsState = GoodsStatusEnum.STATUS_UP;  // 默认查询上架
					loadGoodsList(1);
				} else {
					// With no categories no tabs are built and no goods are loaded; only the
					// dialog is dismissed.
					hideLoadingDialog();
				}
			} catch(Exception e) {
				MsSdkLog.e(TAG, e.toString());
			}
		}
		
		@Override
		public void onFailed(ApiResponse response, Object paramObj) {
			super.onFailed(response, paramObj);
			if(isFinishing())
				return;
			
			hideLoadingDialog();
		}
	}
	
	
	/**
	 * With bVisibility false the empty layout is hidden. Otherwise there are three variants:
	 * on-shelf with no off-shelf goods (plain notice), on-shelf with off-shelf goods (clickable
	 * add image and a button showing the off-shelf count), and off-shelf (plain notice).
	 */
	private void setEmptyState(boolean bVisibility, boolean bUpState)
	{
		MsSdkLog.d(TAG, "==============setEmptyState showEmpty = " + bVisibility + " isUp = " + bUpState 
					+ " mCountOffShelfGoods = " + mCountOffShelfGoods);
		if (bVisibility)
		{
			layEmpty.setVisibility(View.VISIBLE);
			if (bUpState)
			{
				if(mCountOffShelfGoods == 0){
					imbEmpty.setBackgroundResource(R.drawable.empty_up);
					imbEmpty.setClickable(false);
					tvEmpty.setText(getString(R.string.has_no_up_goods));
					btnAction.setVisibility(View.GONE);
				}else{
					imbEmpty.setBackgroundResource(R.drawable.btn_add_goods_selector);
					imbEmpty.setClickable(true);
					tvEmpty.setText(getString(R.string.has_no_up_goods_has_down_goods));
					btnAction.setText(String.format(getString(R.string.format_look_down_goods),mCountOffShelfGoods));
					btnAction.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				imbEmpty.setBackgroundResource(R.drawable.empty_down);
				imbEmpty.setClickable(false);
				tvEmpty.setText(getString(R.string.has_no_down_goods));
				btnAction.setVisibility(View.GONE);
			}
		}
		else
		{
			layEmpty.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onListItemClick(int iPosition, final Long goodsId) {
		mLastPosition = iPosition;
		mLastGoodsId = goodsId;
		
		// Picks the dialog by current state so the third item is shelve for off-shelf goods and
		// unshelve for on-shelf goods; both send the tapped index to doAction.
		if(mSelectGoodsState == GoodsStatusEnum.STATUS_DOWN) {
		    // 创建编辑对话框
			if(mUpSelectDialog == null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);  
			    builder.setTitle("美食编辑")//设置对话框的标题    
			    .setItems(mszUpAlertStr, new DialogInterface.OnClickListener() {  
			        @Override  
			        public void onClick(DialogInterface dialog, int which) { 
		            	doAction(which);
			        }
			    });    
				mUpSelectDialog = builder.create(); 
				mUpSelectDialog.show();
			}else
			    mUpSelectDialog.show();  
		} else {
		    // 创建编辑对话框
			if(mDownSelectDialog == null) {
				mDownSelectDialog = new AlertDialog.Builder(this).setTitle("美食编辑").setItems(mszDownAlertStr, new DialogInterface.OnClickListener() {  
			         @Override  
			        public void onClick(DialogInterface dialog, int which) {  
			        	doAction(which);
			         }  
			     }).create();  
				mDownSelectDialog.show();
			}else
				mDownSelectDialog.show();  
		}
	}
	
	/**
	 * Shown when the server marks an item as not modifiable.
	 */
	private void showNotModifyAlert() {
		ContextTools.onlyShowAlert(getString(R.string.alert_msg_goods_not_modify), getString(R.string.alert_msg_goods_not_modify_msg), "知道了", ChefGoodsManageActivity.this);
	}

	public class DeleteGoodsCallback extends ApiUICallback {
		public DeleteGoodsCallback(Context context) {
			super(context);
		}
		@Override
		public void onSuccess(ApiResponse response, Object paramObj, Object obj) {
			super.onSuccess(response, paramObj, obj);
			if(isFinishing())
				return;
			
			// 上架列表中删掉最后一条时重新加载第一页
			if(mSelectGoodsState == GoodsStatusEnum.STATUS_UP && 1  == mCategoryGoodsList.size()) {
					loadGoodsList(1);
			} else {
				doRemoveAndRefresh();
			}

			// Both branches hide the dialog and show success; the reload shows its own loading
			// dialog first.
			hideLoadingDialog();
			showSuccessMessage("美食已删除");
		}
		
		@Override
		public void onFailed(ApiResponse response, Object paramObj) {
			super.onFailed(response, paramObj);
			if(isFinishing())
				return;
			
			hideLoadingDialog();
		}
	}
	
	public class ModifyGoodsStatusCallback extends ApiUICallback {
		public ModifyGoodsStatusCallback(Context context) {
			super(context);
		}
		@Override
		public void onSuccess(ApiResponse response, Object paramObj, Object obj) {
			super.onSuccess(response, paramObj, obj);
			if(isFinishing())
				return;
			
			hideLoadingDialog();
			
			// Same rule as deletion: the last loaded on-shelf row triggers a page-1 reload, any
			// other case removes the row locally, since it has moved to the other list.
			if(mSelectGoodsState == GoodsStatusEnum.STATUS_UP && 1  == mCategoryGoodsList.size()) {
					loadGoodsList(1);
			} else {
				doRemoveAndRefresh();
			}
			
			// In the on-shelf list the change was an unshelve, otherwise a shelve.
			if(mSelectGoodsState == GoodsStatusEnum.STATUS_UP) // 要进行下架的判断
				showSuccessMessage("美食已下架");
			else showSuccessMessage("美食已上架");
		}
		
		@Override
		public void onFailed(ApiResponse response, Object paramObj) {
			super.onFailed(response, paramObj);
			if(isFinishing())
				return;
			
			hideLoadingDialog();
		}
	}
	
	/**
	 * nPosition is the dialog item index; the item acted on is the one recorded by
	 * onListItemClick.
	 */
	final void doAction(int nPosition) {
		QueryGoodsInfo gInfo = mCategoryGoodsList.get(mLastPosition);
		switch (nPosition) { // 各种操作判断
		case 0: // 查看
			// Viewing details never triggers a reload on return.
			mNeedRefresh = false;
			ContextTools.goToGoodsDetail(this, mLastGoodsId, 5);
			break;
		case 1: // 编辑
			if(gInfo.isModify) {
				Intent intent = new Intent(ChefGoodsManageActivity.this, AddGoodsActivity.class);
				// The goods id goes as an int extra, with the item's category notice, to the
				// add-goods screen used here for editing.
				intent.putExtra("data", mLastGoodsId.intValue());
				intent.putExtra("category_notice", mCategoryGoodsList.get(mLastPosition).categoryNotice);
				startActivity(intent);
			} else {
				showNotModifyAlert();
			}
			break;
		case 2: // 上架或下架
			if(mSelectGoodsState ==GoodsStatusEnum.STATUS_DOWN) {
				AccountService accountService = AccountService.getAccountService(null);
				// Shelving needs the shop to be open; when closed, a notice is shown instead.
				if(accountService.getIsOpen()){
					
					// Items whose status code maps to STATUS_PLATFORM_DOWN only get an explanatory
					// alert and are not sent to the server.
					if(gInfo != null && GoodsStatusEnum.createWithCode(gInfo.status) == GoodsStatusEnum.STATUS_PLATFORM_DOWN){
		            	AlertDialog.Builder builder=new AlertDialog.Builder(this);
					    builder.setCancelable(false);
					    builder.setMessage(getString(R.string.platform_frame_alert_tip));
					    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
		                    	dialog.dismiss();
							}
						});
						builder.create().show();
						
					}else{
						showLoadingDialog();
						ApiClient.modifyGoodsStatus(ChefGoodsManageActivity.this, mLastGoodsId, GoodsStatusEnum.STATUS_UP.getCode(), new ModifyGoodsStatusCallback(ChefGoodsManageActivity.this));
					}
				}
				else {
					AlertDialog.Builder builder=new AlertDialog.Builder(this);
				    builder.setCancelable(false);
				    builder.setTitle("歇业时无法上架");
				    builder.setMessage("只有恢复开业，才能上架美食");
				    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
	                    	dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}else{
				// Unshelving is allowed only for modifiable items.
				if(gInfo.isModify) {
					showLoadingDialog();
					ApiClient.modifyGoodsStatus(ChefGoodsManageActivity.this, mLastGoodsId, GoodsStatusEnum.STATUS_DOWN.getCode(), new ModifyGoodsStatusCallback(ChefGoodsManageActivity.this));
				} else {
					showNotModifyAlert();
				}
			}
			break;
		case 3: // 删除
			if(gInfo != null) {
				if(gInfo.isModify) {
					// An item with an empty name is skipped with no message, since the
					// confirmation text needs the name.
					if(TextUtils.isEmpty(gInfo.name))
						return;
					
			    	AlertDialog.Builder builder=new AlertDialog.Builder(this);
				    builder.setCancelable(false);
				    builder.setMessage(String.format(getString(R.string.conform_to_delete_chef_goods), gInfo.name));
				    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
	                    	dialog.dismiss();
	                    	
	                    	showLoadingDialog();
	                    	// The id read here is the one recorded when the row was tapped before
	                    	// the confirm dialog opened.
	                    	ApiClient.deleteGoods(ChefGoodsManageActivity.this, mLastGoodsId.intValue(), new DeleteGoodsCallback(ChefGoodsManageActivity.this));
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
	                    	dialog.dismiss();
						}
					});
					builder.create().show();
				} else {
					showNotModifyAlert();
				}
			}
			break;
		case 4: // 取消
			// Cancel closes whichever dialog matches the current state.
			if(mSelectGoodsState == GoodsStatusEnum.STATUS_DOWN) {
				if(mUpSelectDialog != null && mUpSelectDialog.isShowing())
					mUpSelectDialog.dismiss();
			}else{
				if(mDownSelectDialog != null && mDownSelectDialog.isShowing())
					mDownSelectDialog.dismiss();
			}
			break;
		}
	}
}
