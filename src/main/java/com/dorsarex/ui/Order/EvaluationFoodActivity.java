/*
 * Collects a review for an order. The intent supplies the shop, order, source and logistics type.
 * The layout adds a header with shop info and, for a positive logistics type, a footer for rating
 * delivery. A score-list request fills the header, the delivery rating buttons and the per-item
 * adapter, and keeps the returned list. Tapping done requires a delivery score when logistics
 * applies, then posts the item list with an optional delivery score; a successful reply opens the
 * success screen and closes this one. Page analytics start on resume and end on pause.
 */
package com.dorsarex.ui.Order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorsarex.R;
import com.dorsarex.adapter.OrderEvaAdapter;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.OrderModel.EvaScoreListBO;
import com.dorsarex.model.OrderModel.OrderEvaInfo;
import com.dorsarex.model.OrderModel.ScoreBO;
import com.dorsarex.share.commons.ShareTemp;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CustomEvaluationButtonView;
import com.dorsarex.widget.CustomEvaluationView;
import com.umeng.analytics.MobclickAgent;

public class EvaluationFoodActivity extends AppStatusActivity implements View.OnClickListener, CustomEvaluationButtonView.CustomEvaBtnViewListener, CustomEvaluationView.CustomEvaluationViewListener {

    private static final String UM_PAGE_NAME = "review_form";
    private static final String TAG = "EvaluationFoodActivity";
    /**
     * Read from the intent; stays null when the extra is absent.
     */
    private Long mShopId;
    private String mOrderId;
    private String mCustomEvaluationViewString = null;
    /**
     * Null until the user taps a delivery rating button; while it is null and logistics applies,
     * submit refuses to proceed.
     */
    private Integer mEvaLogisticsScore = null;
    private boolean mIsFirstResume = true;
    /**
     * Defaults to 1, so a missing extra means the delivery footer is shown and a rating is
     * required; zero or below hides it.
     */
    private Integer mLogisticsType = 1;
    private boolean mIsFromDetail = false;
    /**
     * Filled by GetEvaScoreListCallback; submit does nothing until it is set.
     */
    private EvaScoreListBO mEvaScoreListBo = null;
    @InjectView(R.id.ui_lv_aef_listview)
    ListView listView;
    @InjectView(R.id.actionbar_right_text_btn)
    TextView tvSubmit;

    View headerView;
    ImageView imageView;
    View footerView;
    TextView tvShopName;
    CustomEvaluationButtonView customEvaluationButtonView;
    CustomEvaluationView customEvaluationView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToastMsg = "请等待...";
        // Extras are read before initUI because initUI uses mLogisticsType to decide whether to
        // add the footer.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.get("key_intent_shop_id") != null) {
                    mShopId = (Long) bundle.get("key_intent_shop_id");
                }
                if (bundle.get("key_intent_order_id") != null) {
                    mOrderId = (String) bundle.get("key_intent_order_id");
                }
                if(bundle.get("key_intent_goto_eva_goods_order_from_detail_id") != null){
                    mIsFromDetail = (Boolean)bundle.get("key_intent_goto_eva_goods_order_from_detail_id");
                }
                if(bundle.get("key_intent_logistics_type") != null){
                    // The key is known to be present here, so the fallback 1 applies only when the
                    // stored value is not an int.
                    mLogisticsType = bundle.getInt("key_intent_logistics_type", 1);
                }
                MsSdkLog.d(TAG, "============shopId = " + mShopId + " orderId = " + mOrderId + " mIsFromDetail = " + mIsFromDetail);
            }

        }

        setContentView(R.layout.activity_evaluation_foods);
        ButterKnife.inject(this);
        initUI();
        // No loading dialog is shown for this request, and its callback does not hide one.
        ApiClient.getOrderEvaScoreList(this, mOrderId, mShopId, new GetEvaScoreListCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(UM_PAGE_NAME);
        MobclickAgent.onResume(this);
        // The analytics event fires only on the first resume, not when the user returns from
        // another screen.
        if (mIsFirstResume) {
            UmengAnalyticsHelper.umengEvent(UM_PAGE_NAME);
        }
        mIsFirstResume = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UM_PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    private void initUI() {
        findViewById(R.id.actionbar_btn_back).setOnClickListener(this);
        TextView tv = (TextView) findViewById(R.id.actionbar_tv_title);
        tv.setText(R.string.title_activity_EvaluationFood);
        tvSubmit.setText("完成");
        tvSubmit.setOnClickListener(this);

        listView.setDivider(null);

        // Header and footer are inflated with a null parent and added to the list here, before the
        // adapter is set in the score-list callback.
        headerView = getLayoutInflater().inflate(R.layout.activity_evaluation_foods_header, null);
        imageView = (ImageView) headerView.findViewById(R.id.ui_iv_fp_user_icon);
        tvShopName = (TextView) headerView.findViewById(R.id.ui_tv_aef_shopname);

        footerView = getLayoutInflater().inflate(R.layout.activity_evaluation_foods_footer, null);
        customEvaluationView = (CustomEvaluationView) footerView.findViewById(R.id.ui_et_aafm_service_eval);
        customEvaluationButtonView = (CustomEvaluationButtonView) footerView.findViewById(R.id.ui_btn_aafm_service_eval);

        customEvaluationView.setMaxInputSize(100);
        customEvaluationView.setHint("填写送货满意度评价");
        customEvaluationView.setCustomEvaViewListener(this);
        customEvaluationButtonView.setCustomEvaBtnViewListener(this);

        listView.addHeaderView(headerView);
        // Only a positive logistics type adds the footer; submit uses the same test, so a hidden
        // footer never blocks submission.
        if(mLogisticsType != null && mLogisticsType > 0){
            footerView.setVisibility(View.VISIBLE);
            listView.addFooterView(footerView);
        }else{
            footerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCustomEvaluationView(int requestCodeId, String returnContent) {
        mCustomEvaluationViewString = returnContent;
    }


    @Override
    public void onCustomEvaluationButtonView(int resultId) {
        mEvaLogisticsScore = changeIndexToScore(resultId);
    }

    // Maps the selected button index to the logistics score sent to the server.
    private int changeIndexToScore(int index) {
        // Example: button index 0 gives score 2, index 3 gives score 5.
        return index + 2;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_btn_back:
                finish();
                break;
            case R.id.actionbar_right_text_btn:
                // With logistics on and no delivery button tapped, the failure message is shown
                // and no request is sent.
                if(mLogisticsType > 0 && mEvaLogisticsScore == null){
                    showFailedMessage("还没有评价物流呢");
                    break;
                }
                // Without the score list, for example before the load finishes or after it fails,
                // the tap does nothing.
                if (mEvaScoreListBo != null) {
                    ContextTools.hideSoftKeyboard(this);
                    // Stays null when logistics is off, so addEva receives no delivery score. When
                    // logistics is on it carries the comment text (possibly null), the shop id and
                    // the mapped score.
                    ScoreBO evalLogisticsBO = null;
                    if(mLogisticsType > 0){
                        evalLogisticsBO = new ScoreBO();
                        evalLogisticsBO.comment = mCustomEvaluationViewString;
                        evalLogisticsBO.shopId = mShopId;
                        evalLogisticsBO.score = mEvaLogisticsScore;
                    }
                    ApiClient.addEva(this, mOrderId, evalLogisticsBO, mEvaScoreListBo.goodsList,mLogisticsType, new AddEvaCallback(this));
                    showLoadingDialog();
                }

                break;
        }
    }

    public class AddEvaCallback extends ApiUICallback {
        public AddEvaCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object extra, Object result) {
            super.onSuccess(response, extra, result);
            if (!isFinishing()) {
                hideLoadingDialog();
            OrderEvaInfo orderEvaInfo = (OrderEvaInfo) result;

            // A null result leaves the screen open, with the loading dialog already hidden.
            if (orderEvaInfo != null) {
                ShareTemp shareTemp = null;
                if(orderEvaInfo.shareTemp != null) {
                    // The share template is adjusted before being handed to the success screen;
                    // when the reply has none, null is passed instead.
                    orderEvaInfo.shareTemp.inBottom = false;
                    orderEvaInfo.shareTemp.promptInfo = getString(R.string.evaluation_success_sahre_message);
                    shareTemp = orderEvaInfo.shareTemp;
                }
                ContextTools.goToEvaluationFoodSuccessActivity(EvaluationFoodActivity.this, shareTemp,mIsFromDetail);
                hideLoadingDialog();
                finish();
            }
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object extra) {
            super.onFailed(response, extra);
            if (!isFinishing()) {
                hideLoadingDialog();
            }
        }
    }


    public class GetEvaScoreListCallback extends ApiUICallback {
        public GetEvaScoreListCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object extra, Object result) {
            super.onSuccess(response, extra, result);
            if (!isFinishing()) {
                try {
                    // A result of another type throws here and is only logged at debug level.
                    EvaScoreListBO evaScoreListBo = (EvaScoreListBO) result;
                    if (evaScoreListBo != null) {
                        mEvaScoreListBo = evaScoreListBo;
                        Utils.loadUserIcon(mEvaScoreListBo.chefIcon, imageView, true);
                        tvShopName.setText(mEvaScoreListBo.shopName);
                        // Each part is filled only when its data is present; the adapter needs
                        // both the goods list and the goods score list.
                        if (mEvaScoreListBo.logisticsScores != null) {
                            customEvaluationButtonView.setList(mEvaScoreListBo.logisticsScores);
                        }
                        if (mEvaScoreListBo.goodsList != null && mEvaScoreListBo.goodsScores != null) {
                            OrderEvaAdapter orderEvaAdapter = new OrderEvaAdapter(EvaluationFoodActivity.this, mEvaScoreListBo.goodsList, mEvaScoreListBo.goodsScores);
                            listView.setAdapter(orderEvaAdapter);
                        }
                    }
                } catch (Exception ex) {
                    MsSdkLog.d(TAG, ex.toString());
                }
            }
        }
    }
}
