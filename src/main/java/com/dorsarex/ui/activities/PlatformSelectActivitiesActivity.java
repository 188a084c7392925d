/*
 * Lists the platform activities offered to the current user's shop in a paged pull-to-refresh list
 * and leads a shop from an activity's web page into goods selection. Loads request pages of ten,
 * and GetActivityListCallback writes the server's paging into mPageInfo and fills
 * mPlatformActivtiesList, which onLoadMore and the adapter then read. Tapping a row only opens the
 * activity's detail page. The sign-up button opens the same page for a result. When that page
 * returns OK, the shop's audit status is fetched, and GetAuditStatusCallback either opens
 * ActivityGoodsSelectActivity for the chosen activity or shows the server's alert.
 */
package com.dorsarex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.adapter.PlatformActivitiesAdapter;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.bizenum.ActivityHostTypeEnum;
import com.dorsarex.bizenum.ActivityTypeEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.listener.IBtnClickListener;
import com.dorsarex.listener.IListItemClickListener;
import com.dorsarex.model.ActivityModel.AuditStatusResponse;
import com.dorsarex.model.ActivityModel.PlatformActivtiesInfo;
import com.dorsarex.model.ActivityModel.PlatformActivtiesListInfo;
import com.dorsarex.model.homePageModel.PageInfo;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.ui.common.WebViewActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class PlatformSelectActivitiesActivity extends BaseActivity implements View.OnClickListener, IBtnClickListener, IListItemClickListener,
        XListView.IXListViewListener {
    private static final String TAG = "PlatformSelectActivitiesActivity";

    /**
     * Request code for the sign-up web page; onActivityResult reacts only to results that carry
     * this code.
     */
    private static final int GOTO_WEBVIEW_FOR_RESULT = 0x3E8;

    /**
     * 商家ID
     */
    private Long mShopId = null;

    private XListView mListView = null;

    /**
     * Paging state copied from the latest successful list response; onLoadMore reads it to decide
     * whether another page exists.
     */
    private PageInfo mPageInfo = new PageInfo();

    /**
     * Backing list shared with the adapter; the list callback clears and appends to this same
     * instance.
     */
    private List<PlatformActivtiesInfo> mPlatformActivtiesList = new ArrayList<PlatformActivtiesInfo>();

    private PlatformActivitiesAdapter mPlatformActivitiesAdapter = null;

    /**
     * 点击立即报名的位置
     */
    private Integer mLastPosition = null;

    /**
     * Activity id from the last sign-up tap, forwarded to goods selection once the audit check
     * passes.
     */
    private Long mLastActivityId = null;

    /**
     * Stays false until the first onResume, so the resume right after onCreate does not repeat the
     * initial load.
     */
    private boolean mNeedRefresh = false;

    //空页面内容
    private View mLayEmpty = null;
    private ImageButton mImbEmpty = null;
    private TextView mTvEmpty = null;

    /**
     * 活动类型
     */
    private ActivityTypeEnum mActivityTypeEnum = null;
    /**
     * Like the activity type, read from the launching intent and passed unchanged to goods
     * selection.
     */
    private ActivityHostTypeEnum mHostTypeEnum = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mToastMsg = "";
        setContentView(R.layout.activity_platform_activities_select);

        Intent intent = getIntent();
        if(intent != null) {
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                // Each extra is cast only when present; a missing type leaves mActivityTypeEnum
                // null, and loadList then sends no request at all.
                if(bundle.get("key_intent_activity_enum_type") != null) {
                    mActivityTypeEnum = (ActivityTypeEnum)bundle.get("key_intent_activity_enum_type");
                }
                if(bundle.get("key_intent_activity_host_enum_type") != null) {
                    mHostTypeEnum = (ActivityHostTypeEnum)bundle.get("key_intent_activity_host_enum_type");
                }
            }
        }
        
        // When the account has no shop id, mShopId stays null and is passed as null to both API
        // calls.
        Integer shopId = AccountService.getAccountService(null).getUserShopId();
        if(null != shopId) {
            mShopId = Long.valueOf(shopId);
        }

        initUI();
        loadList(1);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every resume after the first reloads page 1, for example on returning from a web page or
        // from goods selection.
        if(mNeedRefresh) {
            loadList(1);
        }

        mNeedRefresh = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initUI() {
        //空页面内容
        mLayEmpty = findViewById(R.id.layout_empty);

        mImbEmpty = (ImageButton)findViewById(R.id.imv_empty);
        mImbEmpty.setOnClickListener(this);

        mTvEmpty = (TextView)findViewById(R.id.tv_empty);

        mListView = (XListView)(findViewById(R.id.list_activity));
        mListView.setVisibility(View.VISIBLE);
        mListView.setDivider(null);
        mListView.setXListViewListener(this);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setHeaderDividersEnabled(false);
        mListView.setFooterDividersEnabled(false);
    }

    private void refreshUI() {
        // The adapter is created on the first successful load and bound to the shared list, so
        // later changes need only notifyDataSetChanged.
        if (mPlatformActivitiesAdapter == null) {
            mPlatformActivitiesAdapter = new PlatformActivitiesAdapter(this, this, this, mPlatformActivtiesList);
            mListView.setAdapter(mPlatformActivitiesAdapter);
        }
        mPlatformActivitiesAdapter.notifyDataSetChanged();
        setEmptyState();
    }

    private void setEmptyState() {
        // The empty view is shown over the list whenever no activities are held, including after a
        // page-1 response with no items.
        if(mPlatformActivtiesList.size() == 0) {
            mImbEmpty.setBackgroundResource(R.drawable.empty_platform_activities);
            mTvEmpty.setText(getString(R.string.empty_platform_activity));

            mLayEmpty.setVisibility(View.VISIBLE);
        } else {
            mLayEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_btn_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadList(1);
    }

    @Override
    public void onLoadMore() {
        // Stops when the pages already loaded cover every item: page 2 of size 10 with 20 items
        // gives 20 >= 20 and loads nothing, while 25 items gives 20 < 25 and requests page 3.
        if (mPageInfo.currentPage * mPageInfo.pageSize >= mPageInfo.totalItem) {
            hideLoadMoreView();
            return;
        }

        loadList(mPageInfo.currentPage + 1);
    }

    private void hideLoadMoreView() {
        // Both indicators are stopped because this one helper ends either a pull refresh or a
        // load-more.
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    private void loadList(Integer pageIndex) {
        if(mActivityTypeEnum != null) {
            // The page size is fixed at 10 here, but onLoadMore uses the pageSize the server
            // echoes back.
            ApiClient.getPlatformActivityList(this, mActivityTypeEnum.getCode(), mShopId, 10, pageIndex,
                    new GetActivityListCallback(this));
        }
    }

    public class GetActivityListCallback extends ApiUICallback {

        public GetActivityListCallback(Context ctx) {
            super(ctx);
        }

        @Override
        public void onSuccess(ApiResponse response, Object extra, Object result) {
            super.onSuccess(response, extra, result);
            // Responses that arrive after the screen starts finishing are dropped without touching
            // any views.
            if (!isFinishing()) {
                hideLoadMoreView();
                try {
                    PlatformActivtiesListInfo list = (PlatformActivtiesListInfo) result;
                    if (list != null && list.resultList != null) {

                        mPageInfo.currentPage = list.currentPage;
                        mPageInfo.pageSize = list.pageSize;
                        mPageInfo.totalPage = list.totalPage;
                        mPageInfo.totalItem = list.totalItem;

                        // On the final page the list footer shows the "no more" text instead of
                        // offering another load.
                        if (mPageInfo.totalPage == mPageInfo.currentPage) {
                            mListView.setLastPageFlag(true, getString(R.string.no_more_activity));
                        } else {
                            mListView.setLastPageFlag(false, "");
                        }

                        // Page 1 replaces the whole list, which is how a pull refresh or a resume
                        // reload resets it; later pages are appended.
                        if (1 == mPageInfo.currentPage) {
                            mPlatformActivtiesList.clear();
                        }

                        mPlatformActivtiesList.addAll(list.resultList);
                        refreshUI();
                    }
                } catch (Exception e) {
                    // A response of an unexpected type is only logged, and the list keeps its
                    // previous contents.
                    MsSdkLog.e(TAG, e.toString());
                }

            }
        }

        @Override
        public void onFailed(ApiResponse response, Object extra) {
            super.onFailed(response, extra);
            if (!isFinishing()) {
                hideLoadMoreView();
            }
        }

    }

    @Override
    public void onListItemClick(int position, Long activityId) {
        // The activityId argument is ignored; the detail URL comes from the row at the tapped
        // position.
        ContextTools.gotoWebviewActivity(this, mPlatformActivtiesList.get(position).activityDetailsUrl);
    }

    @Override
    public void onBtnClick(int position, Long id) {
        // Remembered before leaving, because the audit check runs only after the web page returns.
        mLastPosition = position;
        mLastActivityId = id;

        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("data", mPlatformActivtiesList.get(position).activityDetailsUrl);
        // Marks the launch as coming from this screen; its outcome comes back through
        // onActivityResult.
        intent.putExtra("fromSelectPlatformActivity", true);
        startActivityForResult(intent, GOTO_WEBVIEW_FOR_RESULT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for the sign-up request code triggers the audit check; the loading
        // dialog stays up until GetAuditStatusCallback hides it.
        if (resultCode == RESULT_OK) {

            if (requestCode == GOTO_WEBVIEW_FOR_RESULT) {

                showLoadingDialog();
                ApiClient.getShopAuditStatus(this, mShopId, new GetAuditStatusCallback(this));

            }
        }
    }

    public class GetAuditStatusCallback extends ApiUICallback {

        public GetAuditStatusCallback(Context ctx) {
            super(ctx);
        }

        @Override
        public void onSuccess(ApiResponse response, Object extra, Object result) {
            super.onSuccess(response, extra, result);
            if (!isFinishing()) {
                hideLoadingDialog();
                AuditStatusResponse res = (AuditStatusResponse) result;

                // On success, goods selection gets the activity type, host type and remembered
                // activity id; otherwise the server-supplied title and detail are shown in a
                // single-button alert.
                if (res.success) {
                    try {
                        Intent intent = new Intent(PlatformSelectActivitiesActivity.this, ActivityGoodsSelectActivity.class);

                        intent.putExtra("key_intent_activity_enum_type", mActivityTypeEnum);
                        intent.putExtra("key_intent_activity_host_enum_type", mHostTypeEnum);
                        intent.putExtra("key_intent_activity_id", mLastActivityId);

                        startActivity(intent);
                    } catch (Exception e) {
                        MsSdkLog.e(TAG, e.toString());
                    }
                } else {
                    ContextTools.onlyShowAlert(res.alertTitle, res.alertDetail, "知道了", PlatformSelectActivitiesActivity.this);
                }

            }
        }

        @Override
        public void onFailed(ApiResponse response, Object extra) {
            super.onFailed(response, extra);
            if (!isFinishing()) {
                // A failed audit request only closes the dialog, so the user stays on this list.
                hideLoadingDialog();
            }
        }

    }


}
