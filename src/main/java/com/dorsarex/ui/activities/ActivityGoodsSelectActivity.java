/*
 * Shows a paged, pull-to-refresh list of the current shop's qualifying goods and, when one is
 * picked, runs server checks that depend on the host type before opening the matching activity
 * detail editor. onCreate reads the activity type, host type and optional activity id from the
 * intent, takes the shop id from the account, builds the list and requests page 1.
 * GetQualifiedGoodsCallback copies the paging fields into mPageInfo, merges the items into
 * mGoodsList and refreshes the adapter and the empty state. A click stores the position and goods
 * id, and the later callbacks and gotoDetail read those fields. Platform clicks chain
 * checkGoodsForPlatform, then getPlatformActivityDetail, then gotoDetail with the definition. Shop
 * clicks on FOR_EAT first call verifyActivityGoodsNum; other shop types open the detail screen at
 * once.
 */
package com.dorsarex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.adapter.ActivitiesSelectGoodsAdapter;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.bizenum.ActivityHostTypeEnum;
import com.dorsarex.bizenum.ActivityTypeEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.listener.IListItemClickListener;
import com.dorsarex.model.ActivityModel.ActivityDefinition;
import com.dorsarex.model.ActivityModel.GoodsInfo;
import com.dorsarex.model.ActivityModel.SelectGoodsListInfo;
import com.dorsarex.model.ActivityModel.SimpleResponse;
import com.dorsarex.model.homePageModel.PageInfo;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @function	   选择商品
 */
public class ActivityGoodsSelectActivity extends AppStatusActivity implements View.OnClickListener, IListItemClickListener, XListView.IXListViewListener {
	
	private final static String TAG = "ActivityGoodsSelectActivity";

    /**
     * Stays null when the account has no shop id; it is passed unchanged to the list and verify
     * requests and copied onto the selected goods in gotoDetail.
     */
    private Long mShopId = null;

	// 界面UI
	XListView listGoods = null;

	/**
	 * Holds the paging fields of the last successful response; onLoadMore uses them to decide
	 * whether another page exists.
	 */
	private PageInfo mPageInfo = new PageInfo();
	/**
	 * The same list object is handed to the adapter in refreshUI, so changes made here show up
	 * after notifyDataSetChanged.
	 */
	private List<GoodsInfo> mGoodsList = new ArrayList<GoodsInfo>();
	private ActivitiesSelectGoodsAdapter mActivitiesGoodsAdapter = null;
	/**
	 * Position reported by the adapter for the last clicked item; gotoDetail later uses it as an
	 * index into mGoodsList, after any asynchronous checks finish.
	 */
	private Integer mLastPosition = null;
	private Long mLastGoodsId = null;
	
	private boolean mNeedRefresh = false;
	
	/**
	 * Filled from the intent; each click is routed on whether this is PLATFORM or SHOP.
	 */
	private ActivityHostTypeEnum mActivityHostTypeEnum = null;
    private ActivityTypeEnum mActivityTypeEnum = null;
    private Long mActivityId = null; //活动编号，添加平台活动时有值，调用接口展示详情时需要使用
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mToastMsg = "";
		setContentView(R.layout.activity_select_goods_activity);
        
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                if (null != bundle.get("key_intent_activity_enum_type")) {
                    mActivityTypeEnum = (ActivityTypeEnum) bundle.get("key_intent_activity_enum_type");
                }
                
                if (null != bundle.get("key_intent_activity_host_enum_type")) {
                    mActivityHostTypeEnum = (ActivityHostTypeEnum) bundle.get("key_intent_activity_host_enum_type");
                }
                
                if (null != bundle.get("key_intent_activity_id")) {
                    mActivityId = (Long)bundle.get("key_intent_activity_id");
                }
            }
        }
        
        Integer userShopId = AccountService.getAccountService(null).getUserShopId();
        if (userShopId != null) {
            mShopId = Long.valueOf(userShopId);
        }
	        		
		initUI();
		loadDataList(1);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_add_activities_goods, menu);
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
	
	@Override
	protected void onResume() {
		super.onResume();
		if (mNeedRefresh) {
			loadDataList(1);
		}
		// False on the first onResume, so the page-1 load already started in onCreate is not
		// repeated; on every later resume, such as returning from the detail screen, page 1 is
		// reloaded.
		mNeedRefresh = true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
    private void initUI() {
        View vActionBar = findViewById(R.id.actionbar_normal);
        vActionBar.findViewById(R.id.actionbar_btn_back).setOnClickListener(this);
        TextView tvTitle = (TextView) vActionBar.findViewById(R.id.actionbar_tv_title);
        tvTitle.setText("添加活动美食");
        vActionBar.findViewById(R.id.actionbar_right_text_btn).setVisibility(View.GONE);
        vActionBar.findViewById(R.id.actionbar_right_image_btn).setVisibility(View.GONE);
        
        //无数据提示
        layEmpty = findViewById(R.id.layout_empty);
        imbEmpty = (ImageButton)findViewById(R.id.imv_empty);
        imbEmpty.setOnClickListener(this);
        tvEmpty = (TextView)findViewById(R.id.tv_empty);
        
        listGoods = (XListView) findViewById(R.id.list_goods);
        listGoods.setVisibility(View.VISIBLE);
        listGoods.setDivider(null);
        listGoods.setXListViewListener(this);
        // Pull-down calls onRefresh and pull-up calls onLoadMore through the listener set above.
        listGoods.setPullRefreshEnable(true);
        listGoods.setPullLoadEnable(true);
        listGoods.setHeaderDividersEnabled(false);
        listGoods.setFooterDividersEnabled(false);
        
        //添加头部说明
        ViewGroup layInfoTip = (ViewGroup) LayoutInflater.from(ActivityGoodsSelectActivity.this).inflate(R.layout.layout_select_activity_goods, null);
        // The header is added here, before refreshUI sets the adapter; on older Android versions
        // ListView only accepts header views before an adapter is set.
        listGoods.addHeaderView(layInfoTip);
    }
    
    /**
     * @descrpition 根据商品数量判断是否显示列表
     */
    private void refreshUI() {
        // The adapter is created on the first successful load and reused after that, so later
        // loads only notify it.
        if (null == mActivitiesGoodsAdapter) {
            mActivitiesGoodsAdapter = new ActivitiesSelectGoodsAdapter(ActivityGoodsSelectActivity.this, ActivityGoodsSelectActivity.this, mGoodsList);
            listGoods.setAdapter(mActivitiesGoodsAdapter);
        }
        
        mActivitiesGoodsAdapter.notifyDataSetChanged();
        
        setEmptyState();
    }
    
    View layEmpty = null;
    ImageButton imbEmpty = null;
    TextView tvEmpty = null;
    
    /**
     * The empty layout is shown only when no items are held; after a failed request any items
     * loaded earlier stay, and the layout stays hidden.
     */
    private void setEmptyState() {
        if (mGoodsList.size() == 0) {
            imbEmpty.setBackgroundResource(R.drawable.empty_up);
            tvEmpty.setText(getString(R.string.empty_activity_add_goods));
            layEmpty.setVisibility(View.VISIBLE);
        } else {
            layEmpty.setVisibility(View.GONE);
        }
    }
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.actionbar_btn_back:
				finish();
				break;

			default:
				break;
		}
	}
	
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		loadDataList(1);
	}
	
	/**
	 * 上滑动加载更多
	 */
	@Override
	public void onLoadMore() {
		
		// 判断页码
		if (mPageInfo.currentPage * mPageInfo.pageSize >= mPageInfo.totalItem) {
			// Reached once the loaded pages cover the total. For example, currentPage 3, pageSize
			// 10 and totalItem 25 give 30 >= 25, so no request is made and only the spinners stop.
			hideLoadMoreView();
			
			return;
		}
		
		// Requests the following page; its items are appended in the success callback.
		loadDataList(mPageInfo.currentPage + 1);
	}
	
	/**
	 * 停止并隐藏加载界面
	 */
	private void hideLoadMoreView() {
		listGoods.stopRefresh();
		listGoods.stopLoadMore();
	}
	
	/**
	 * @descrpition: 获取商品列表
	 */
	private void loadDataList(Integer pageNum) {
		// Ten items are requested per page, but the pageSize stored for onLoadMore comes from the
		// response, not from this value.
		Integer pageSize = Integer.valueOf(10);
		ApiClient.getShopQualifiedGoodsList(ActivityGoodsSelectActivity.this, mShopId, pageSize, pageNum, new GetQualifiedGoodsCallback(ActivityGoodsSelectActivity.this));
	}
	
	/**
	 * @descrpition: 获取符合条件的商品列表
	 */
	public class GetQualifiedGoodsCallback extends ApiUICallback{

		public GetQualifiedGoodsCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(ApiResponse response, Object extra, Object resultObj) {
			super.onSuccess(response, extra, resultObj);
			// The response can arrive after the screen has finished, so it returns before touching
			// any views.
			if (isFinishing()){
				return;
			}
			
			// 隐藏加载更多
			hideLoadMoreView();
			
			// The spinners are already stopped at this point, so a null result or a missing
			// resultList returns without changing the list or the empty state.
			try {
				SelectGoodsListInfo goodsList = (SelectGoodsListInfo) resultObj;
				if (null == goodsList || null == goodsList.resultList) {
					return;
				}
				mPageInfo.currentPage = goodsList.currentPage;
				mPageInfo.pageSize = goodsList.pageSize;
				mPageInfo.totalPage = goodsList.totalPage;
				mPageInfo.totalItem = goodsList.totalItem;
				
				// Marks the last page when totalPage equals currentPage, for example 3 and 3, and
				// shows the no-more-goods text; otherwise the flag is cleared.
				if (mPageInfo.totalPage == mPageInfo.currentPage) {
					listGoods.setLastPageFlag(true, getString(R.string.no_more_goods));
				} else {
					listGoods.setLastPageFlag(false, "");
				}

				// The page number reported by the server decides this: page 1 (initial load,
				// refresh or resume) replaces the contents, and later pages are appended.
				if (1 == mPageInfo.currentPage) {
					mGoodsList.clear();
				}
				mGoodsList.addAll(goodsList.resultList);
				
				refreshUI();
				
			} catch (Exception e) {
				// Any cast or data error is only logged, and the list is left as it was.
				MsSdkLog.e(TAG, e.toString());
			}
		}

		@Override
		public void onFailed(ApiResponse response, Object extra) {
			super.onFailed(response, extra);
			if (isFinishing()){
				return;
			}
			hideLoadMoreView();
			// On failure the empty hint appears only if nothing has been loaded yet.
			setEmptyState();
		}
	}
	
    @Override
    public void onListItemClick(int position, Long goodsId) {
        // Saved because gotoDetail and the check callbacks run later and read these values, not
        // the click arguments.
        mLastPosition = position;
        mLastGoodsId = goodsId;
        // The platform path runs only when an activity id was supplied. A PLATFORM host without an
        // id, or any host other than PLATFORM or SHOP, does nothing.
        if (mActivityHostTypeEnum.equals(ActivityHostTypeEnum.PLATFORM) && mActivityId != null) {
        	//如果是平台添加，且有活动编号
    		showLoadingDialog();
            ApiClient.checkGoodsForPlatform(ActivityGoodsSelectActivity.this, mActivityId, mLastGoodsId, new CheckGoodsForPlatformCallback(ActivityGoodsSelectActivity.this));
    	} else if (mActivityHostTypeEnum.equals(ActivityHostTypeEnum.SHOP)) {
    		//如果是店铺添加
    		if(mActivityTypeEnum.equals(ActivityTypeEnum.FOR_EAT)) {
    			//FOR_EAT 类型活动先验证
    			ApiClient.verifyActivityGoodsNum(this,mShopId, new VerifyActivityGoodsNumCallback(this));
    		}else {
    			//其他类型活动不验证
    			gotoDetail(null);
    		}
    	} 
    }
    
    private void gotoDetail(ActivityDefinition activityDefinition) {
    	// Only FOR_EAT and FOR_BUY_GIFTS map to a detail screen; for any other type the intent
    	// stays null and nothing starts.
    	Intent intent = null;
		if (mActivityTypeEnum.equals(ActivityTypeEnum.FOR_EAT)) {
			intent = new Intent(ActivityGoodsSelectActivity.this,EatActivitiesDetailActivity.class);
		} else if (mActivityTypeEnum.equals(ActivityTypeEnum.FOR_BUY_GIFTS)) {
			intent = new Intent(ActivityGoodsSelectActivity.this,BuyGiftActivitiesDetailActivity.class);
		}

		if (intent != null) {
			intent.putExtra("key_intent_activity_enum_type", mActivityTypeEnum);
            intent.putExtra("key_intent_activity_host_enum_type", mActivityHostTypeEnum);
			// shopId is written onto the GoodsInfo held in the list, and the goods are then passed
			// to the next screen as a JSON string.
			GoodsInfo goodsInfo = mGoodsList.get(mLastPosition);
			goodsInfo.shopId = mShopId;
			intent.putExtra("key_intent_goods_obj_type", JSON.toJSONString(goodsInfo));
			// A definition is present only on the platform path; the shop paths pass null.
			if(activityDefinition != null) {
				intent.putExtra("key_intent_activity_definition_obj_type", JSON.toJSONString(activityDefinition));
			}
            intent.putExtra("isEdit", false); //非编辑
			startActivity(intent);
		}
    }
    
    /**
     * 验证本店铺类型活动是否已加入商品
     */
    public class VerifyActivityGoodsNumCallback extends ApiUICallback{

        public VerifyActivityGoodsNumCallback(Context context){
            super(context);
        }
        
        @Override
        public void onSuccess(ApiResponse response, Object extra, Object resultObj) {
            super.onSuccess(response, extra, resultObj);
            if(ActivityGoodsSelectActivity.this.isFinishing())return;
            hideLoadingDialog();
            SimpleResponse simpleResponse = (SimpleResponse)resultObj;
            // A null response does nothing. On success the detail screen opens; otherwise the
            // server's alertDetail is shown, but only if it is non-empty.
            if(simpleResponse !=null ){
               if(simpleResponse.success){
                   gotoDetail(null);
               }else{
                   if(!TextUtils.isEmpty(simpleResponse.alertDetail)){
                	   showWarningMessage(simpleResponse.alertDetail);
                   }
               }
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object extra) {
            super.onFailed(response, extra);
            hideLoadingDialog();
        }
    }
    
    /**
     * 获取店铺商品是否加入本活动
     */
    public class CheckGoodsForPlatformCallback extends ApiUICallback{

        public CheckGoodsForPlatformCallback(Context context){
            super(context);
        }
        
        @Override
        public void onSuccess(ApiResponse response, Object extra, Object resultObj) {
            super.onSuccess(response, extra, resultObj);
            if(ActivityGoodsSelectActivity.this.isFinishing())return;
            hideLoadingDialog();
            SimpleResponse simpleResponse = (SimpleResponse)resultObj;
            // On success a second request fetches the activity detail for the same stored activity
            // and goods ids; otherwise the server's alert title and detail are shown in a dialog.
            if(simpleResponse.success){
            	//获取活动详情 
            	ApiClient.getPlatformActivityDetail(ActivityGoodsSelectActivity.this, mActivityId, mLastGoodsId, new GetActivityDetailCallback(ActivityGoodsSelectActivity.this));
            }else{
                ContextTools.onlyShowAlert(simpleResponse.alertTitle, simpleResponse.alertDetail, "知道了", ActivityGoodsSelectActivity.this);
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object extra) {
            super.onFailed(response, extra);
            if(ActivityGoodsSelectActivity.this.isFinishing())return;
            hideLoadingDialog();
        }
    }
    
    /**
     * 获取活动详情信息
     */
    public class GetActivityDetailCallback extends ApiUICallback{

        public GetActivityDetailCallback(Context context){
            super(context);
        }
        
        @Override
        public void onSuccess(ApiResponse response, Object extra, Object resultObj) {
            super.onSuccess(response, extra, resultObj);
            if(ActivityGoodsSelectActivity.this.isFinishing())return;
            hideLoadingDialog();
            
            ActivityDefinition activityDefinition = (ActivityDefinition)resultObj;
            // The definition carries its own success flag. On success it is passed to gotoDetail,
            // which serializes it into the intent.
            if(activityDefinition.success){
            	gotoDetail(activityDefinition);
            }else{
                ContextTools.onlyShowAlert(activityDefinition.alertTitle, activityDefinition.alertDetail, "知道了", ActivityGoodsSelectActivity.this);
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object extra) {
            super.onFailed(response, extra);
            hideLoadingDialog();
        }
    }
}
