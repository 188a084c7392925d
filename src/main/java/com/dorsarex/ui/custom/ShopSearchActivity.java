/*
 * Lets the user search shops by name and page through the results in an XListView. Typing only
 * toggles the clear button; a query starts when the keyboard's search or enter action fires, which
 * resets the list through beforeSearch and requests page 1 from ApiClient.queryShopList.
 * ShopListCallback copies the paging numbers into goodsPageInfo, marks the last page and hands the
 * rows to updateShopsList, which appends them to shopBoList, the list the adapter reads.
 * onLoadMore then asks for the next page until currentPage times pageSize reaches totalItem. Empty
 * or too-short queries swap the list for a message panel built from linearLayout, textView and
 * imageView.
 */
package com.dorsarex.ui.custom;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.dorsarex.R;
import com.dorsarex.adapter.ShopSearchAdapter;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.model.homePageModel.PageInfo;
import com.dorsarex.model.homePageModel.SearchShopListInfo;
import com.dorsarex.model.searchModel.SearchShopInfo;
import com.dorsarex.sdk.CheckFastDoubleClickActivity;
import com.dorsarex.ui.util.NameTextWatcher;
import com.dorsarex.ui.util.UmengAnalyticsHelper;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.widget.XListView;
import com.dorsarex.widget.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺搜索
 */
public class ShopSearchActivity extends CheckFastDoubleClickActivity implements OnClickListener, IXListViewListener {

    // 日志打印Tag
    private static final String TAG = "ShopSearchActivity";
    // 店铺搜索用列表控件
    private XListView listview;
    private EditText editText;
    private Button btnCcancel;
    // 翻页信息
    private PageInfo goodsPageInfo = new PageInfo();
    private View clear;
    /**
     * Stays true until the first accepted search; while it is true, loadShopsList only stops the
     * spinners and sends no request.
     */
    private boolean onRefresh_number = true;
    // 查询到的店铺信息
    private List<SearchShopInfo> shopBoList = new ArrayList<SearchShopInfo>();
    // 店铺查询适配器
    private ShopSearchAdapter shopSearchAdapter = null;
    private LinearLayout linearLayout;
    private TextView textView;
    private ImageView imageView;
    private boolean onRefresh = false;
    private String shopName;

    /**
     * Makes onResume send the search analytics event only on the first resume and not on later
     * ones.
     */
    private boolean isFirstResume = true;

    // 监听键盘回车按钮
    private final OnEditorActionListener editorActionListener = new OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Accepts either the search IME action or a plain enter key; for enter only the
            // key-down event (or a null event) counts, so the key-up of the same press does not
            // start a second search. The listener returns true in every case, consuming the
            // action.
            if ((actionId == EditorInfo.IME_NULL && (event == null || event.getAction() == KeyEvent.ACTION_DOWN))
                    || actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideInput();
                // 编辑框不爲空时，开始查询
                shopName = editText.getText().toString();
                // 如果小于2位，不查询
                if (shopName == null || shopName.length() < 2) {
                    shopBoList.clear();
                    shopSearchAdapter.notifyDataSetChanged();
                    listview.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.VISIBLE);
                    imageView.setBackgroundResource(R.drawable.no_search_results2);
                    imageView.setVisibility(View.VISIBLE);
                    textView.setText(getString(R.string.activity_shop_search_no_tesults3));
                    textView.setVisibility(View.VISIBLE);
                } else {
                    // Unlocks loadShopsList, then clears the old rows before page 1 so the new
                    // results are not appended to those of the previous search.
                    onRefresh_number = false;
                    beforeSearch();
                    loadShopsList(1);
                }
            }
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_search);
        initUI();
        // The adapter reads shopBoList itself, so changes to that list show only after
        // notifyDataSetChanged.
        shopSearchAdapter = new ShopSearchAdapter(this, shopBoList);
        listview.setAdapter(shopSearchAdapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstResume) {
            //umeng
            UmengAnalyticsHelper.UmengEvent("search");
        }
        isFirstResume = false;
    }

    private void initUI() {
        listview = (XListView) findViewById(R.id.lv_ass_listview);
        editText = (EditText) findViewById(R.id.et_ass_search_content);

        btnCcancel = (Button) findViewById(R.id.btn_ass_cancel);

        clear = findViewById(R.id.view_ass_search_content_clear);
        // 取消
        btnCcancel.setOnClickListener(this);
        // 清除
        clear.setOnClickListener(this);

        // 监听键盘回车按钮
        editText.setOnEditorActionListener(editorActionListener);

        // 编辑框输入时，一旦有内容出现一个清除按钮，点击清除键，清空编辑框
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editText.getText().toString().length() != 0) {
                    clear.setVisibility(View.VISIBLE);
                } else {
                    clear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        listview.setDivider(null);
        listview.setXListViewListener(this);
        // 开启加载更多功能
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(false);
        listview.setHeaderDividersEnabled(false);
        listview.setFooterDividersEnabled(false);

        // 对编辑框输入的内容过滤
        editText.addTextChangedListener(new NameTextWatcher(this, 0, 3));

        // 监听"查询"结果卡片的点击事件
        listview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // List positions are one ahead of shopBoList indexes, so position - 1 is used both
                // for the bounds check and for the lookup; the shop's id then opens its menu.
                if (shopBoList.size() > (position - 1) && shopBoList.get(position - 1) != null) {
                    ContextTools.goToChefMenu(ShopSearchActivity.this, shopBoList.get(position - 1).shopId, null, false);
                    //umeng
                    UmengAnalyticsHelper.UmengEvent("search_to_menu");
                }
            }
        });
        linearLayout = (LinearLayout) findViewById(R.id.ll_ass_linearL);
        textView = (TextView) findViewById(R.id.tv_ass_tv);
        imageView = (ImageView) findViewById(R.id.iv_ass_iv);
    }

    // 无结果，显示提示
    public void noResults() {
        listview.setVisibility(View.GONE);
        linearLayout.setVisibility(View.VISIBLE);
        textView.setText(getString(R.string.activity_shop_search_no_tesults2));
        textView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        imageView.setBackgroundResource(R.drawable.no_search_results2);
    }

    // 清空搜索框以后，页面跳转为最初状态
    public void clearContent() {
        // Empties both the field and the stored query, then shows the blank panel a new search
        // starts from.
        editText.setText("");
        shopName = "";
        beforeSearch();
    }

    /**
     * Empties the result list and shows the message panel with its text and image hidden; used
     * before each new query and when the field is cleared.
     */
    public void beforeSearch() {
        shopBoList.clear();
        shopSearchAdapter.notifyDataSetChanged();
        listview.setVisibility(View.GONE);
        linearLayout.setVisibility(View.VISIBLE);
        textView.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
    }


    // 有结果，显示列表
    public void hasResults() {
        linearLayout.setVisibility(View.GONE);
        listview.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ass_cancel:
                finish();
                break;
            case R.id.view_ass_search_content_clear:
                clearContent();
                break;
        }
    }

    /**
     * 隐藏输入法
     */
    public void hideInput() {

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onRefresh() {
        if (null != shopBoList) {
            shopBoList.clear();
        }
        loadShopsList(1);
    }

    @Override
    public void onLoadMore() {
        // Stops when the loaded pages already cover every item: with pageSize 10 and totalItem 25,
        // page 2 gives 20 < 25 so page 3 is requested, while page 3 gives 30 >= 25 and only the
        // spinner is closed.
        if (goodsPageInfo.currentPage * goodsPageInfo.pageSize >= goodsPageInfo.totalItem) {
            hideLoadMoreView();// 关闭刷新的进度条显示
        } else {
            loadShopsList(goodsPageInfo.currentPage + 1);
        }
    }

    private void hideLoadMoreView() {
        listview.stopLoadMore();
        listview.stopRefresh();
    }

    private void loadShopsList(Integer pageIndex) {
        // Closes the spinners first, so a load-more gesture made before the first search does not
        // leave the footer spinning.
        hideLoadMoreView();
        if (!onRefresh_number) {
            // Requests 10 shops per page; the reply arrives in ShopListCallback, which appends to
            // shopBoList rather than replacing it.
            ApiClient.queryShopList(this, shopName, 10, pageIndex, new ShopListCallback(this));
        }
    }

    void updateShopsList(List<SearchShopInfo> mShopsList) {

        // An empty page shows the no-results panel only when nothing is listed yet, so an empty
        // later page keeps the rows already shown.
        if (null == mShopsList || 0 == mShopsList.size()) {
            if (shopBoList.size() == 0) {
                noResults();
            }
        } else {
            hasResults();

            for (int i = 0; i < mShopsList.size(); i++) {
                shopBoList.add(mShopsList.get(i));
            }
            shopSearchAdapter.notifyDataSetChanged();
        }

    }


    /**
     * 店铺查询结果回调
     */
    private class ShopListCallback extends ApiUICallback {

        public ShopListCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object reqContext, Object outDo) {
            super.onSuccess(response, reqContext, outDo);

            hideLoadMoreView();// 关闭刷新的进度条显示

            if (shopBoList != null) {

                // 获取查询到的店铺信息
                SearchShopListInfo list = (SearchShopListInfo) outDo;

                if (list != null) {
                    if (goodsPageInfo != null) {
                        // The server's paging numbers replace the local ones on every reply, so
                        // onLoadMore computes from the latest page returned.
                        goodsPageInfo.currentPage = list.currentPage;
                        goodsPageInfo.pageSize = list.pageSize;
                        goodsPageInfo.totalPage = list.totalPage;
                        goodsPageInfo.totalItem = list.totalItem;
                    }

                    // On the final page the footer shows the no-more text; totalPage 3 with
                    // currentPage 3 sets the flag, while page 2 of 3 clears it.
                    if (goodsPageInfo.totalPage == goodsPageInfo.currentPage) {
                        listview.setLastPageFlag(true, getString(R.string.no_more_chefs));
                    } else {
                        listview.setLastPageFlag(false, "");
                    }

                    updateShopsList(list.resultList);
                }
            }
        }
    }

}
