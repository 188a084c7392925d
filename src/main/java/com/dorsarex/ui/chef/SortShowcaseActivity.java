/*
 * Lets a seller reorder the shop's goods, see which ones fall inside the showcase, and save the
 * new order. Goods load ten per page from the shop's management query. Pull-to-refresh reloads
 * page 1, and load-more fetches the next page until the paging counters show all items are loaded.
 * The move callback swaps a good with its neighbour in mGoodsList, and Save sends the goods ids in
 * their current list order. A successful save shows a message and closes the screen, and the query
 * response sets the showcase limit used by the adapter and the tip text.
 */
package com.dorsarex.ui.chef;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.adapter.ChefGoodsManageAdapter;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.ChefModel.QueryGoodsInfo;
import com.dorsarex.model.ChefModel.QueryGoodsListInfo;
import com.dorsarex.model.homePageModel.PageInfo;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.widget.CustomMovePositionView;
import com.dorsarex.widget.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 橱窗排序
 */
public class SortShowcaseActivity extends AppStatusActivity
        implements View.OnClickListener, CustomMovePositionView.OnMovePositionListener, XListView.IXListViewListener {
    private static final String TAG = "SortShowcaseActivity";
    private XListView mGoodsListView = null;
    /**
     * Taken from the account's shop id in onCreate. It stays null when the account has none and is
     * then passed as null to both requests.
     */
    private Long mShopId = null;
    /**
     * Fixed state and category values sent with every goods query.
     */
    private Integer mSelectGoodsState = 1;
    private Long mCategoryId = 0L;
    /**
     * Paging counters copied from the latest response. onLoadMore uses them to decide whether
     * another page exists.
     */
    private PageInfo mPageInfo = new PageInfo();
    /**
     * Goods in display order. The move callback reorders this list, and Save sends the ids in this
     * order.
     */
    private List<QueryGoodsInfo> mGoodsList = new ArrayList<QueryGoodsInfo>();
    private ChefGoodsManageAdapter mChefGoodsManageAdapter = null;
    /**
     * Used until a response carries shopWindowNum.
     */
    private int mShopWindowNum = 5;//橱窗上限
    /**
     * Tip layer shown by the tip button and hidden by its cancel button.
     */
    private View mLayChefGoodsTip = null;
    private View mBtnShowShowcaseTip = null;
    private TextView mTvNumTip = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_showcase);
        Integer shopId = AccountService.getAccountService(null).getUserShopId();
        if (shopId != null) {
            mShopId = shopId.longValue();
        }
        initUI();
        // Loading page 1 both fills the list and shows the loading dialog.
        loadGoodsList(1);
    }

    private static final String UM_PAGE_NAME = "seller_myfood_indexsetting";
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(UM_PAGE_NAME);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UM_PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    /**
     * Empty-state view. refreshUI shows it in place of the list whenever mGoodsList is empty.
     */
    View layEmpty = null;
    private void initUI() {
        //actionbar
        View actionbar = findViewById(R.id.chef_goods_manage_actionbar);
        final View btnBack = actionbar.findViewById(R.id.actionbar_btn_back);
        btnBack.setOnClickListener(this);
        TextView actionbarTitleView = (TextView) actionbar.findViewById(R.id.actionbar_tv_title);
        actionbarTitleView.setText("美食次序和橱窗");
        TextView actionbarRightTextBtn = (TextView) actionbar.findViewById(R.id.actionbar_right_text_btn);
        actionbarRightTextBtn.setOnClickListener(this);
        actionbarRightTextBtn.setText("保存");
        actionbarRightTextBtn.setVisibility(View.VISIBLE);
        View actionbarRightBtn = actionbar.findViewById(R.id.actionbar_right_image_btn);
        actionbarRightBtn.setVisibility(View.GONE);
        layEmpty = findViewById(R.id.lay_empty);
        mGoodsListView = (XListView) findViewById(R.id.list_activity);
        mGoodsListView.setVisibility(View.VISIBLE);
        mGoodsListView.setDivider(null);
        mGoodsListView.setXListViewListener(this);
        // Both pull gestures are enabled: pulling down calls onRefresh and pulling up calls
        // onLoadMore through the listener set above.
        mGoodsListView.setPullRefreshEnable(true);
        mGoodsListView.setPullLoadEnable(true);
        mGoodsListView.setHeaderDividersEnabled(false);
        mGoodsListView.setFooterDividersEnabled(false);
        View topHeaderView = getLayoutInflater().inflate(R.layout.view_13dp_height, mGoodsListView, false);
        // The spacer header is added as non-selectable, so it takes no clicks.
        mGoodsListView.addHeaderView(topHeaderView, null, false);

        mBtnShowShowcaseTip = findViewById(R.id.btn_show_showcase_tip);
        mBtnShowShowcaseTip.setOnClickListener(this);
        mTvNumTip = (TextView)findViewById(R.id.ui_tv_cwdv_tv1);

        mLayChefGoodsTip = findViewById(R.id.lay_chef_goods_tip);
        // INVISIBLE rather than GONE keeps the tip's space in the layout while it is hidden.
        mLayChefGoodsTip.setVisibility(View.INVISIBLE);
        mLayChefGoodsTip.findViewById(R.id.btn_showcase_cancel).setOnClickListener(this);
    }

    private void refreshUI() {
        // The adapter is built only on the first successful response. setWindowCount therefore
        // receives the limit read from that response, and later responses do not call it again.
        if (mChefGoodsManageAdapter == null) {
            mChefGoodsManageAdapter = new ChefGoodsManageAdapter(this, this, null, mGoodsList);
            mGoodsListView.setAdapter(mChefGoodsManageAdapter);
            mChefGoodsManageAdapter.setMoveState(true);
            //商品列表显示橱窗字样
            mChefGoodsManageAdapter.setIsWindowState(true);
            mChefGoodsManageAdapter.setShowClickable(false);
            // A negative limit skips setWindowCount.
            if(mShopWindowNum >= 0) {
                mChefGoodsManageAdapter.setWindowCount(mShopWindowNum);
            }
        }
        if (mGoodsList.size() > 0) {
            layEmpty.setVisibility(View.GONE);
            mGoodsListView.setVisibility(View.VISIBLE);
        } else {
            layEmpty.setVisibility(View.VISIBLE);
            mGoodsListView.setVisibility(View.GONE);
        }
        mChefGoodsManageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_btn_back:
                finish();
                break;
            case R.id.actionbar_right_text_btn:
                // Ids are read from mGoodsList in its current order, so only goods on pages loaded
                // so far are sent. For example, with 25 goods and one page of 10 loaded, 10 ids
                // are sent.
                List<Long> goodsIdList = new ArrayList<Long>();
                for (int i = 0, j = mGoodsList.size(); i < j; i++) {
                    goodsIdList.add(mGoodsList.get(i).goodsId);
                }
                ApiClient.sortGoods(this, mShopId, goodsIdList, new SortGoodsStatusCallback(this));
                break;
            case R.id.btn_show_showcase_tip:
                mLayChefGoodsTip.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_showcase_cancel:
                // Cancel hides the tip only if it is currently shown.
                if (mLayChefGoodsTip != null) {
                    if (mLayChefGoodsTip.isShown()) {
                        mLayChefGoodsTip.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadGoodsList(1);
    }

    @Override
    public void onLoadMore() {
        // Stops when the loaded pages cover all items. currentPage 2 with pageSize 10 against
        // totalItem 20 gives 20 >= 20, so the indicators close without a request. With totalItem
        // 25, page 3 is requested instead.
        if (mPageInfo.currentPage * mPageInfo.pageSize >= mPageInfo.totalItem) {
            hideLoadMoreView();
        } else {
            loadGoodsList(mPageInfo.currentPage + 1);
        }
    }

    /**
     * 关闭 加载视图
     */
    private void hideLoadMoreView() {
        mGoodsListView.stopRefresh();
        mGoodsListView.stopLoadMore();
    }

    /**
     * 商品列表
     */
    private void loadGoodsList(Integer currentPage) {
        // Only the first page shows the loading dialog; later pages rely on the list's load-more
        // indicator.
        if (1 == currentPage) {
            showLoadingDialog();
        }
        ApiClient.queryMgrGoods(this, mShopId, mCategoryId, mSelectGoodsState, 10, currentPage, new QueryMgrGoodsCallback(this));
    }

    /**
     * Swaps the good at position with its neighbour below when isDown is true, or above otherwise.
     * The caller must pass a position that has such a neighbour, or get throws
     * IndexOutOfBoundsException. Example: the list A, B, C with position 1 and isDown true becomes
     * A, C, B.
     */
    @Override
    public void onMovePosition(int position, boolean isDown) {
        QueryGoodsInfo goodsInfo = mGoodsList.get(position);
        if(isDown) {
            QueryGoodsInfo downGoodsInfo = mGoodsList.get(position + 1);
            mGoodsList.set(position, downGoodsInfo);
            mGoodsList.set(position + 1, goodsInfo);
        } else {
            QueryGoodsInfo topGoodsInfo = mGoodsList.get(position - 1);
            mGoodsList.set(position, topGoodsInfo);
            mGoodsList.set(position - 1, goodsInfo);
        }

        if(mChefGoodsManageAdapter != null) {
            mChefGoodsManageAdapter.notifyDataSetChanged();
        }

    }

    public class QueryMgrGoodsCallback extends ApiUICallback {
        public QueryMgrGoodsCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object bizTag, Object resultObj) {
            super.onSuccess(response, bizTag, resultObj);
            if (isFinishing()) {
                return;
            }
            // The dialog and indicators are closed before parsing, so they also close when the
            // result is null or the cast fails.
            hideLoadingDialog();
            hideLoadMoreView();
            try {
                QueryGoodsListInfo queryGoodsListInfo = (QueryGoodsListInfo) resultObj;
                if (queryGoodsListInfo != null && queryGoodsListInfo.resultList != null) {
                    // The paging counters come from the response, not from the page that was
                    // requested.
                    mPageInfo.currentPage = queryGoodsListInfo.currentPage;
                    mPageInfo.pageSize = queryGoodsListInfo.pageSize;
                    mPageInfo.totalPage = queryGoodsListInfo.totalPage;
                    mPageInfo.totalItem = queryGoodsListInfo.totalItem;
                    if(queryGoodsListInfo.shopWindowNum != null) {
                        mShopWindowNum = queryGoodsListInfo.shopWindowNum;
                        mTvNumTip.setText(String.format(getString(R.string.show_case_prompt),mShopWindowNum));
                    }
                    // On the last page the list shows the no-more-goods text in its footer.
                    if (mPageInfo.totalPage == mPageInfo.currentPage) {
                        mGoodsListView.setLastPageFlag(true, getString(R.string.no_more_goods));
                    } else {
                        mGoodsListView.setLastPageFlag(false, "");
                    }
                    // Page 1 replaces the list, so a pull-to-refresh does not duplicate rows;
                    // later pages append.
                    if(1 == mPageInfo.currentPage) {
                        mGoodsList.clear();
                    }
                    mGoodsList.addAll(queryGoodsListInfo.resultList);
                    refreshUI();
                }
            } catch (Exception ex) {
                // A result that is not a QueryGoodsListInfo fails the cast above and is logged
                // here at error level.
                MsSdkLog.e(TAG, ex.toString());
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object bizTag) {
            super.onFailed(response, bizTag);
            if (isFinishing()) {
                return;
            }
            // On failure, the dialog and the list indicators are closed, and the list keeps what
            // it already had.
            hideLoadingDialog();
            hideLoadMoreView();
        }
    }


    public class SortGoodsStatusCallback extends ApiUICallback {
        public SortGoodsStatusCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object bizTag, Object resultObj) {
            super.onSuccess(response, bizTag, resultObj);
            if (isFinishing()) {
                return;
            }
            // The screen closes only on a successful save. On failure it stays open with the
            // current order, so the seller can try again.
            showSuccessMessage("橱窗和排序已保存,橱窗更新预计2-6小时内生效");
            SortShowcaseActivity.this.finish();

        }

        @Override
        public void onFailed(ApiResponse response, Object bizTag) {
            super.onFailed(response, bizTag);
        }
    }
}
