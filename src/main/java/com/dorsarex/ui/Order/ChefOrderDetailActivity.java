/*
 * Shows a single order's details and lets the current user act on it. onCreate reads the order id
 * and user type from the launching intent, builds a list header from layout_order_detail and calls
 * findOrder. GetOrderDetailCallback stores the returned order, its logistic info and three enums
 * derived from them, then refreshUI redraws every header section and the bottom action bar. Taps
 * on the action buttons pass the server-supplied OrderActionInfo to doAction, which either sends
 * updateOrder directly or opens another screen; onActivityResult turns that screen's answer into a
 * refetch or a remark update. UpdateOrderCallback finishes the screen on success, or shows a
 * warning dialog that resends the last action with ignoreWarn set.
 */
package com.dorsarex.ui.Order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.adapter.OrderDetailGoodsAdapter;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.baseui.MSButton;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.bizenum.LogisticsEnum;
import com.dorsarex.bizenum.OrderStatusEnum;
import com.dorsarex.bizenum.ProductBizTypeEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.im.ChatBannerHelper;
import com.dorsarex.listener.IListItemClickListener;
import com.dorsarex.listener.IOrderActionClickListener;
import com.dorsarex.model.InputParams;
import com.dorsarex.model.OrderModel.OrderActionInfo;
import com.dorsarex.model.OrderModel.OrderDetailGoodsInfo;
import com.dorsarex.model.OrderModel.OrderDetailInfo;
import com.dorsarex.model.OrderModel.OrderDetailLogisticInfo;
import com.dorsarex.model.OrderModel.UpdateOrderInfo;
import com.dorsarex.model.OrderModel.UpdateOrderResultInfo;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.ui.common.ValueInputActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CustomMessagePromptView;
import com.dorsarex.widget.OrderStateView;
import com.dorsarex.widget.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Serves as the click listener for every header and bar view, the item listener for the goods
 * rows, the action-menu listener and the pull-to-refresh listener of the list. All of these roles
 * share the fields below.
 */
public class ChefOrderDetailActivity extends AppStatusActivity implements View.OnClickListener, IListItemClickListener
        , IOrderActionClickListener, XListView.IXListViewListener {

    private static final String TAG = "ChefOrderDetailActivity";
    /**
     * Page name reported to MobclickAgent. onResume starts the page and onPause ends it under this
     * same name, so each visit is counted as one span.
     */
    private static final String UM_PAGE_NAME = "seller_orderdetail";

    @InjectView(R.id.actionbar_btn_back)
    ImageButton actionbarBtnBack;

    @InjectView(R.id.action_bar_divide)
    View actionBarDivide;

    @InjectView(R.id.actionbar_tv_title)
    MSTextView actionbarTvTitle;

    @InjectView(R.id.actionbar_right_text_btn)
    MSTextView actionbarRightTextBtn;

    @InjectView(R.id.actionbar_right_image_btn)
    ImageButton actionbarRightImageBtn;

    @InjectView(R.id.actionbar_left_image_btn)
    ImageButton actionbarLeftImageBtn;

    @InjectView(R.id.action_bar_bottom_divide)
    View actionBarBottomDivide;

    /**
     * initHeaderView hides layShare, and nothing in this class shows it again.
     */
    @InjectView(R.id.lay_share)
    MSTextView layShare;

    @InjectView(R.id.lay_action)
    LinearLayout layAction;

    @InjectView(R.id.tv_left_action)
    MSTextView tvLeftAction;

    @InjectView(R.id.lay_left_action)
    RelativeLayout layLeftAction;

    @InjectView(R.id.tv_right_action)
    MSTextView tvRightAction;

    @InjectView(R.id.tv_pay_rest_time)
    MSTextView tvPayRestTime;

    @InjectView(R.id.lay_right_action)
    LinearLayout layRightAction;

    @InjectView(R.id.lay_bottom)
    FrameLayout layBottom;

    /**
     * The whole order detail lives in the header of this list. Its adapter stays null, so only the
     * header and pull-to-refresh are shown.
     */
    @InjectView(R.id.listview_order_detail)
    XListView listview;

    /**
     * The inflated header and the holder that binds its views are created once in initUI and
     * reused by every later refresh.
     */
    private ViewGroup mHeaderView = null;
    private ViewHolder mViewHolder = null;

    /**
     * Id used by every fetch and update; findOrder sends nothing while it is null. After creation
     * it can be replaced by the amount-editor result and by onOrderActionClick.
     */
    String mOrderId = null;

    /**
     * Read from the intent and only written to the log.
     */
    private Integer mFlowStatus = null;
    /**
     * Last successfully fetched order, null until the first fetch returns. The refresh methods and
     * most click branches dereference it without a check.
     */
    private OrderDetailInfo mOrderDetailInfo = null;
    /**
     * Same object as mOrderDetailInfo.orderLogistic, captured at fetch time so the refresh code
     * can read the logistic fields directly.
     */
    private OrderDetailLogisticInfo mLogisticInfo = null;

    /**
     * Derived in GetOrderDetailCallback. Each is reassigned only when its source field is present,
     * so a later fetch with a missing type keeps the enum from the previous fetch.
     */
    private LogisticsEnum mLogisticsEnum = null;
    private OrderStatusEnum mOrderStatusEnum = null;
    private ProductBizTypeEnum mProductBizTypeEnum = null;

    /**
     * Rebuilt on every refresh and used only to produce goods rows for layListGoods; it is never
     * set on the list.
     */
    private OrderDetailGoodsAdapter mAdapter = null;

    /**
     * Stays 1 when the intent has no user type, and 0 marks a buyer. When the extra exists but is
     * not an int, getIntExtra yields -1. The value is sent with every UpdateOrderInfo.
     */
    Integer mUserType = 1;

    private UpdateOrderResultInfo mUpdateOrderInfo = null;
    /**
     * The action most recently handed to doAction or onOrderActionClick. The warning dialog in
     * UpdateOrderCallback resends this action's name, so it must still be the action whose request
     * produced the warning.
     */
    OrderActionInfo mLastAction = null;

    /**
     * Set by successful remark and amount edits, and read by setResult() to tell the calling
     * screen what changed.
     */
    private boolean mIsRemarkChange = false;
    private boolean mIsOrderAmoutChange = false;

    /**
     * Sent as channel and trackingNo when a local sendGoods is confirmed through the alert dialog.
     * A null company id is sent as an empty channel string.
     */
    Integer mLogsiticsCompanyId = null;
    String mTrackingNo = null;

    /**
     * Filled by setActionState and read by the clicks on the left and right action areas. With a
     * single action, only mRightAction is replaced.
     */
    private OrderActionInfo mLeftAction = null;
    private OrderActionInfo mRightAction = null;
    /**
     * Taken from the deny-order result (request code 6); a refetch happens only when it is true.
     */
    private boolean mIsDenyOrder = false;
    /**
     * True only when mUserType is 0. It must be set before initUI, because initHeaderView uses it
     * for the contact button label and refreshEditableUI uses it to decide whether the remark row
     * is shown.
     */
    private boolean mIsBuyer = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent != null) {
            Bundle b = intent.getExtras();
            if(b != null) {
                // Both id keys are read in turn, so when an intent carries both, key_intent_rid
                // wins because it is assigned last. The casts throw ClassCastException if a caller
                // stores the id as another type.
                if(b.get("key_intent_order_id") != null) {
                    mOrderId = (String) b.get("key_intent_order_id");
                }
                if(b.get("key_intent_rid") != null) {
                    mOrderId = (String) b.get("key_intent_rid");
                }
                if(b.get("key_intent_order_list_type_id") != null){
                    mFlowStatus =  (Integer)b.get("key_intent_order_list_type_id");
                }

                // Presence is checked on the bundle, but the value is read with getIntExtra. Its
                // -1 default applies only when the stored value is not an int.
                if(b.get("key_intent_order_detail_user_type") != null) {
                    mUserType = intent.getIntExtra("key_intent_order_detail_user_type", -1);
                }
                MsSdkLog.d(TAG, "==========mOrderId = "+mOrderId+" mFlowStatus =  "+mFlowStatus+" mUserType = "+mUserType);
            }
        }

        //userType为0时是买家
        if(mUserType == 0){
            mIsBuyer = true;
        }else{
            mIsBuyer = false;
        }

        // Order matters here. The content view must exist before ButterKnife.inject searches it,
        // initUI needs the injected fields and the buyer flag, and findOrder comes last so its
        // callback finds the header ready.
        setContentView(R.layout.activity_order_detail);
        ButterKnife.inject(this);

        initUI();
        findOrder();
    }

    @Override
    protected void onNewIntent(Intent intent) {
    	// Refetches the order already shown. The extras of the new intent are not read, and
    	// getIntent still returns the original intent.
    	super.onNewIntent(intent);
    	MsSdkLog.d(TAG, "============onNewIntent refreshSingleOrder");
    	findOrder();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart and onResume here pair with onPageEnd and onPause in onPause for
        // MobclickAgent page and session tracking.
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

        // The header is inflated without a parent and bound through ViewHolder before
        // initHeaderView runs, because initHeaderView reads the holder's fields.
        mHeaderView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_order_detail, null);
        mViewHolder = new ViewHolder(mHeaderView);

        initHeaderView();

        actionbarBtnBack.setOnClickListener(this);
        actionbarTvTitle.setText("订单详情");
        actionbarRightTextBtn.setVisibility(View.GONE);

        listview.addHeader();
        listview.setDivider(null);
        listview.setXListViewListener(this);
        listview.setPullRefreshEnable(true);
        listview.setHeaderDividersEnabled(false);
        listview.setFooterDividersEnabled(false);
        // The header is added before setAdapter, which older ListView versions require. With
        // headers present, setAdapter(null) still wraps them in a header adapter, so the header
        // shows even though there is no item adapter.
        listview.addHeaderView(mHeaderView);
        listview.setAdapter(null);
        // Both action areas share this activity as listener. onClick dispatches on the view id to
        // doAction with the stored left or right action.
        layLeftAction.setOnClickListener(this);
        layRightAction.setOnClickListener(this);
    }

    private void initHeaderView() {
        // All header listeners point to this activity and are told apart by id in onClick. The
        // insurance link is wired later, in refreshDeliveryInfo.
        mViewHolder.viewTopMessage.setOnClickListener(this);
        mViewHolder.layShopInfo.setOnClickListener(this);
        mViewHolder.btnCallIm.setOnClickListener(this);
        mViewHolder.layDeliveryAddress.setOnClickListener(this);
        mViewHolder.layRefundRecord.setOnClickListener(this);

        mViewHolder.layRemark.setOnClickListener(this);

        mViewHolder.tvOrderId.setClickable(true);
        mViewHolder.tvOrderId.setOnClickListener(this);

        if(mIsBuyer){
            mViewHolder.btnCallIm.setText("联系私厨");
        }else{
            mViewHolder.btnCallIm.setText("联系买家");
        }
        //是否显示分享
		layShare.setVisibility(View.GONE);
    }

    /**
     *  返回事件
     */
    @Override
    public void onBackPressed() {
        // setResult runs before super because super.onBackPressed finishes the activity, and a
        // result set after that is not delivered.
        setResult();
        super.onBackPressed();
    }

    /**
     * When both flags are set, the second setResult call replaces the first, so the caller
     * receives only isOrderAmoutChange and the order id. With neither flag set, no result is set
     * here.
     */
    private void setResult() {
        if(mIsRemarkChange) {
            Intent i = new Intent();
            i.putExtra("isRemake", true);
            setResult(Activity.RESULT_OK, i);
        }
        if(mIsOrderAmoutChange) {
            Intent i = new Intent();
            i.putExtra("isOrderAmoutChange", true);
            i.putExtra("key_intent_order_id", mOrderId);
            setResult(Activity.RESULT_OK, i);
        }
    }

    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.actionbar_btn_back:
                setResult();
                finish();
                break;
            case R.id.lay_shop_info:
                // Opens the shop's menu according to the biz type: goods orders use the numeric
                // shopId, lunch orders the shopSid string. A null enum or any other type does
                // nothing.
                if(mProductBizTypeEnum != null){
                    switch (mProductBizTypeEnum){
                        case TYPE_ORDER_GOODS:
                            if(mOrderDetailInfo.shopId != null) {
                                ContextTools.goToChefMenu(this, mOrderDetailInfo.shopId, null, false);
                            }
                            break;
                        case TYPE_ORDER_LUNCH:
                            if(!TextUtils.isEmpty(mOrderDetailInfo.shopSid)) {
                                ContextTools.goToLunchMenu(this, mOrderDetailInfo.shopSid, null);
                            }
                            break;
                    }
                }
                break;
            case R.id.lay_left_action:
                // The stored actions come from the last setActionState call, and doAction ignores
                // a null action.
                doAction(mLeftAction);
                break;
            case R.id.lay_right_action:
                doAction(mRightAction);
                break;
            case R.id.lay_delivery_address:
                //　跳转地图页面
                ContextTools.goToMapActivity(this, mOrderDetailInfo.orderLogistic.address);
                break;
            case R.id.lay_refund_record:
                // The refund screen opens only when the order, its logistic type and its status
                // are all present.
                if(mOrderDetailInfo != null && mOrderDetailInfo.orderLogistic != null
                		&& mOrderDetailInfo.orderLogistic.type != null 
                		&& mOrderDetailInfo.status != null){
                	ContextTools.goToChefRefundActivity(this, 
                			mOrderDetailInfo.orderId, 
                			mOrderDetailInfo.orderLogistic.type, 
                			mOrderDetailInfo.status, true);
                }
                break;
            case R.id.tv_order_id:
                if(mOrderDetailInfo != null && !TextUtils.isEmpty(mOrderDetailInfo.orderId)){
                    // Shows the full order id in a dialog, together with a message from resources.
                    ContextTools.positiveAlertDialog(this, null, mOrderDetailInfo.orderId,
                            getString(R.string.alertdialog_orderdetail_message), "知道了");
                }
                break;
            
            case R.id.tv_insurance_introduce:
                ContextTools.gotoFoodInsurance(this);
                break;
            case R.id.view_top_message://联系配送员或查看快递信息
            	// LOGISTICS_PS offers deliveryManContact when it is non-empty, and express types
            	// open the tracking page from mLogisticInfo.queryURL. Any other type, or a null
            	// enum, does nothing.
            	if(mLogisticsEnum != null){
                    if(mLogisticsEnum.equals(LogisticsEnum.LOGISTICS_PS)){
                        if(!TextUtils.isEmpty(mOrderDetailInfo.deliveryManContact)){
                            ContextTools.showConcactAlert(this, mOrderDetailInfo.deliveryManContact, false);
                        }
                    }else if(mLogisticsEnum.isExpress()){
                        ContextTools.gotoWebviewActivity(this, mLogisticInfo.queryURL);
                    }
                }
                break;
            case R.id.btn_call_im:
                callUser();
                break;
            case R.id.lay_remark:
                // Opens the text editor with the current remark and a 0 to 50 character limit,
                // serialized with fastjson into input_params. The answer comes back under request
                // code 0.
                Intent intent = new Intent(ChefOrderDetailActivity.this,
                        ValueInputActivity.class);
                intent.putExtra("value", mViewHolder.tvRemark.getText());
                intent.putExtra("title","设置备注");
                //输入参数的限制
                InputParams inputParams = new InputParams(null,null);
                inputParams.minLength = 0;
                inputParams.maxLength = 50;
                String inputJsonStr = JSON.toJSONString(inputParams);
                intent.putExtra("input_params", inputJsonStr);
                startActivityForResult(intent, 0);
                break;
        }
    }

    /**
     * Builds the chat banner for an order: mId is the order id, and mText is the first item's name
     * followed by the total count across all items. For goods A with count 2 and B with count 1
     * the total is 3, giving A等3份. "等" is added only when the total exceeds 1, so a single item of
     * count 1 gives A1份. A null or empty goodsList leaves the text empty.
     */
    public static ChatBannerHelper.ResolvedParamExtra getIMBannerInfo(final OrderDetailInfo orderDetail){
        ChatBannerHelper.ResolvedParamExtra info = new ChatBannerHelper.ResolvedParamExtra();
        info.mId = orderDetail.orderId;
        StringBuilder sb = new StringBuilder();
        if(orderDetail.goodsList != null) {
            int listSize = orderDetail.goodsList.size();
            if (listSize > 0) {
                int count = 0;
                String goodsName = "";
                for(int i=0; i<listSize; ++i){
                    OrderDetailGoodsInfo od = orderDetail.goodsList.get(i);
                    count += od.count;
                    goodsName = (i == 0 ? od.name : goodsName);
                }
                sb.append(goodsName);
                if(count > 1){
                    sb.append("等");
                }
                sb.append(count).append("份");
            }
        }
        info.mText = sb.toString();
        return info;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK answers are handled, by request code. Code 0 is the remark editor and 1
        // the amount editor; 4 and 7 always refetch; 6 refetches only when the deny screen reports
        // is_order_deny.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if(data != null){
                        //设置备注回来了
                        String remark = data.getExtras().getString("value");
                        if(remark!=null){
                            mViewHolder.tvRemark.setText(remark);
                            mViewHolder.tvRemark.setVisibility(View.VISIBLE);
                        }else{
                            mViewHolder.tvRemark.setVisibility(View.GONE);
                        }

                        UpdateOrderInfo input = new UpdateOrderInfo(mOrderId,mUserType, null);
                        input.remark = remark;
                        updateOrder(input, new RemakeCallback(this));
                    }
                    break;
                case 1:
                    // The order id returned by the amount editor replaces mOrderId before the
                    // refetch. The flag makes setResult report the change on exit.
                    mOrderId = data.getStringExtra("key_intent_order_id");
                    mIsOrderAmoutChange = true;
                    findOrder();
                    break;
                case 4:
                    findOrder();
                    break;
                case 6:
                    mIsDenyOrder = data.getBooleanExtra("is_order_deny", false);
                    if(mIsDenyOrder){
                        findOrder();
                    }
                    break;
                case 7:
                    findOrder();
                    break;
            }
        }
    }

    //整个页面刷新
    private void refreshUI() {
        //顶部订单状态　序列刷新顶部UI
        refreshTopUI();
        //买家用户信息
        refreshUserInfo();
        //备注文本显示刷新
        refreshEditableUI();
        //订单商品列表
        refreshGoodsList();
        //金额
        refreshAmout();
        //配送信息
        refreshDeliveryInfo();

        // Like the section refreshes above, this reads the fields GetOrderDetailCallback stored
        // just before calling refreshUI, so refreshUI must not run before a successful fetch.
        setActionState(mOrderDetailInfo.actions);

        listview.setVisibility(View.VISIBLE);
    }

    @Override
    public void onListItemClick(int position, Long targetId) {
        // Called by the goods rows built in refreshGoodsList, which receive this activity as their
        // listener. A null target id is ignored, and the value 7 is passed unchanged to
        // goToGoodsDetail.
        if(targetId != null){
            ContextTools.goToGoodsDetail(this, targetId, 7);
        }
    }

    //根据action来执行
    private void doAction(OrderActionInfo action) {
        MsSdkLog.d(TAG, "============doAction action = "+(action != null ? action.action : null));
        // mLastAction is recorded before the null and empty checks, so even an ignored action
        // replaces it.
        mLastAction = action;
        if(action != null && !TextUtils.isEmpty(action.action)) {
            // The request is built once, and the sendGoods dialog fills its channel and tracking
            // number later; that is why it is final.
            final UpdateOrderInfo info = new UpdateOrderInfo(mOrderId,mUserType, action.action);
            // Action strings not listed below are ignored, apart from being stored in mLastAction.
            switch (action.action) {
                // ignoreWarn false lets the server answer with a warning. UpdateOrderCallback then
                // asks the user and resends the action with ignoreWarn true.
                case "receiveOrder":
                    info.ignoreWarn = false;
                    updateOrder(info, new UpdateOrderCallback(this));
                    break;
                case "disposeRefund":
                    // Opens the same refund screen as the refund-record row, but without the null
                    // checks that row applies.
                    ContextTools.goToChefRefundActivity(this, 
                    		mOrderDetailInfo.orderId, 
                    		mOrderDetailInfo.orderLogistic.type, 
                    		mOrderDetailInfo.status, true);
                    break;
                case "denyOrder":
                    ContextTools.goToDenyOrderActivity(this, mOrderDetailInfo.orderId);
                    break;
                case "sendGoods":
                    // Logistic types above 1 go to the courier screen, which receives the action.
                    // Types 1 or lower are sent from here, after a confirm dialog when the action
                    // carries an alertTitle.
                    if(mOrderDetailInfo.orderLogistic.type > 1){
                        ContextTools.gotoCourierDelivery(this, mOrderId, action);
                    }else{
                        if(!TextUtils.isEmpty(action.alertTitle)){
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setCancelable(false);
                            builder.setTitle(action.alertTitle);
                            if(!TextUtils.isEmpty(action.alertMsg)) {
                                builder.setMessage(action.alertMsg);
                            }
                            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int i) {
                                    di.dismiss();
                                    // The company id and tracking number are read when the user
                                    // confirms, not when the dialog is built.
                                    if(mLogsiticsCompanyId == null){
                                        info.channel = "";
                                    }else{
                                        info.channel = mLogsiticsCompanyId.toString();
                                    }
                                    info.trackingNo = mTrackingNo;

                                    updateOrder(info, new UpdateOrderCallback(ChefOrderDetailActivity.this));
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int i) {
                                    di.dismiss();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }else {
                            updateOrder(info, new UpdateOrderCallback(this));
                        }
                    }
                    break;
                case "changePayable":
                    //去修改订单金额
                    Intent intent = new Intent(this, ModifyOrderMoneyActivity.class);
                    // The whole order is passed to the amount editor as a fastjson string, and its
                    // result comes back as request code 1.
                    String jsonStr = JSON.toJSONString(mOrderDetailInfo);
                    intent.putExtra("orderDetailInfo", jsonStr);
                    startActivityForResult(intent, 1);
                    break;
            }
        }
    }
    
    @Override
    public void onOrderActionClick(int menuPosition, OrderActionInfo menuInfo, String orderId, int position) {
		// Makes the given order the current one before running the action, so the request and any
		// warning resend target that order id.
		if(menuInfo != null) {
			mOrderId = orderId;
			mLastAction = menuInfo;
			doAction(mLastAction);
		}
}
    
    /**
     * 订单动作操作接口，ignoreWarn字段：是否忽略告警，有些订单操作如确认订单需要弹窗提醒用户，用户看到后可选择是否继续操作订单
     */
    public void updateOrder(UpdateOrderInfo info, ApiUICallback callback) {
        // Shows the loading dialog that each update callback hides in both onSuccess and onFailed,
        // unless the activity is finishing by then.
        showLoadingDialog();
        ApiClient.updateOrder(this, info, callback);
    }

    public void findOrder() {
        // With no order id, neither a request nor a loading dialog is started.
        if(mOrderId != null){
            showLoadingDialog();
            ApiClient.getOrderDetail(this, mOrderId, new GetOrderDetailCallback(this));
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the whole order; hideLoadMoreView ends the spinner when the
        // reload succeeds or fails.
        findOrder();
    }

    @Override
    public void onLoadMore() {
    }

    private void hideLoadMoreView(){
        // Ends both the pull-to-refresh and the load-more indicators. GetOrderDetailCallback calls
        // it on success and on failure.
        listview.stopRefresh();
        listview.stopLoadMore();
    }

    private void callUser() {
        // Picks the number to offer: the logistic contact phone for LOGISTICS_PS and express
        // orders, the buyer phone for other types, and none when the logistics type is unknown.
        String phoneNum = null;
        if(mLogisticsEnum != null) {
            if (mLogisticsEnum.equals(LogisticsEnum.LOGISTICS_PS) || mLogisticsEnum.isExpress()){
                phoneNum = mOrderDetailInfo.orderLogistic.contactPhone;
            } else {
                phoneNum = mOrderDetailInfo.buyerPhone;
            }
        }

        if(mOrderDetailInfo != null) {
            // Goods orders offer chat when both the order and the signed-in account support it;
            // otherwise they show a phone prompt, but only when a number was found. Every other
            // biz type, including an unknown one, calls the shop phone.
            if(mProductBizTypeEnum != null && mProductBizTypeEnum.equals(ProductBizTypeEnum.TYPE_ORDER_GOODS)) {
                AccountService service = AccountService.getAccountService(null);
                if(mOrderDetailInfo.hasIM() && service.hasIM()){
                    ContextTools.showIMConcactAlert(this, phoneNum, mOrderDetailInfo.getIMUsername(), Utils.getIMSingleChatParams(this, mOrderDetailInfo.sellerId, mOrderDetailInfo.getUserIcon(), mOrderDetailInfo.getNickName()), null);
                }else {
                    if(!TextUtils.isEmpty(phoneNum)) {
                        ContextTools.showConcactAlert(this, phoneNum, false);
                    }
                }
            }else{
                ContextTools.showCallConcact(this, mOrderDetailInfo.shopPhone);
            }
        }
    }

    //列表中的刷新
    private void refreshGoodsList() {
        // The adapter is used only as a row factory. Each goods item gets a fresh view, with no
        // convert view, appended to layListGoods inside the header, so all rows live in the header
        // and nothing is recycled.
        mAdapter = new OrderDetailGoodsAdapter(this, mOrderDetailInfo.goodsList, this, mProductBizTypeEnum);
        // Old rows are removed first so that repeated refreshes do not stack duplicates.
        if(mViewHolder.layListGoods.getChildCount() > 0){
            mViewHolder.layListGoods.removeAllViews();
        }
        int size = mOrderDetailInfo.goodsList.size();
        for(int i=0; i<size; ++i) {
            View goodsView = mAdapter.getView(i, null, null);
            mViewHolder.layListGoods.addView(goodsView);
        }
    }

    //顶部提示和状态序列的刷新
    private void refreshTopUI(){

        // Exactly one status node turns the top area into a tip: its tips text is shown, and the
        // logistics message and the status sequence are hidden. With any other count the message
        // reflects logistics; for example, an express order with name X and tracking 123 shows
        // X-123.
        boolean isAddTopTips = false;

        if(mOrderDetailInfo != null && mOrderDetailInfo.nodeDetailList != null
                && 1 ==  mOrderDetailInfo.nodeDetailList.size()) {
            mViewHolder.tvOrderCancel.setVisibility(View.VISIBLE);
            mViewHolder.tvOrderCancel.setText(mOrderDetailInfo.nodeDetailList.get(0).tips);
            isAddTopTips = true;
        }else{
            mViewHolder.tvOrderCancel.setVisibility(View.GONE);
        }

        if(isAddTopTips){
            mViewHolder.viewTopMessage.setVisibility(View.GONE);
            mViewHolder.layTop.setVisibility(View.VISIBLE);
        }else{
            // For a null enum, or a type that is neither LOGISTICS_PS nor express, the message
            // views keep their previous visibility.
            if(mLogisticsEnum != null){
                if(mLogisticsEnum.equals(LogisticsEnum.LOGISTICS_PS)){
                    if(!TextUtils.isEmpty(mOrderDetailInfo.deliveryManContact)){
                        mViewHolder.viewTopMessage.setVisibility(View.VISIBLE);
                        mViewHolder.viewTopMessage.chooseType(7);
                        //配送员联系方式
                        mViewHolder.viewTopMessage.setData(mOrderDetailInfo.deliveryManContact);
                        mViewHolder.viewTopMessage.setOnClickListener(this);
                    }else{
                        mViewHolder.viewTopMessage.setVisibility(View.GONE);
                        mViewHolder.layTop.setVisibility(View.GONE);
                    }
                }else if(mLogisticsEnum.isExpress()){
                    // Both the name and the tracking number must be non-null. Empty strings still
                    // pass this check.
                    if(mLogisticInfo.logisticsName != null && mLogisticInfo.trackingNo != null){
                        mViewHolder.viewTopMessage.setVisibility(View.VISIBLE);
                        mViewHolder.viewTopMessage.chooseType(2);
                        //快递公司-快递单号
                        mViewHolder.viewTopMessage.setData(mLogisticInfo.logisticsName + "-" + mLogisticInfo.trackingNo);
                        mViewHolder.viewTopMessage.setOnClickListener(this);
                    }else{
                        mViewHolder.viewTopMessage.setVisibility(View.GONE);
                        mViewHolder.layTop.setVisibility(View.GONE);
                    }
                }
            }
        }

        // 顶部状态序列显示: 如果只有一个节点，则不显示 顶部序列
        if(!isAddTopTips && mOrderDetailInfo != null && mOrderDetailInfo.nodeDetailList != null && mOrderDetailInfo.nodeDetailList.size() > 0) {
            mViewHolder.layOrderStatus.setVisibility(View.VISIBLE);
            mViewHolder.viewOrderStatus.setData(mOrderDetailInfo.nodeDetailList);
        }else{
            mViewHolder.layOrderStatus.setVisibility(View.GONE);
        }

    }

    private void refreshUserInfo(){
        // Optional fields switch their views on or off. The user name is overwritten only when
        // non-empty, so a later fetch without a name keeps the earlier text. mLogisticInfo is read
        // without a check, so this needs an order with logistic info.
        Utils.loadUserIcon(mOrderDetailInfo.iconUrl, mViewHolder.imvUser, true);
        if(!TextUtils.isEmpty(mOrderDetailInfo.buyerName)){
            mViewHolder.tvUserName.setText(mOrderDetailInfo.buyerName);
        }
        
        if(!TextUtils.isEmpty(mLogisticInfo.logisticsTime)){
        	mViewHolder.tvDeliveryData.setText(mLogisticInfo.logisticsTime);
        	mViewHolder.tvDeliveryData.setVisibility(View.VISIBLE);
        }else{
        	mViewHolder.tvDeliveryData.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(mOrderDetailInfo.arrivePeriod)){
            mViewHolder.tvDeliveryTime.setText(mOrderDetailInfo.arrivePeriod);
            mViewHolder.tvDeliveryTime.setVisibility(View.VISIBLE);
        }else{
            mViewHolder.tvDeliveryTime.setVisibility(View.GONE);
        }
        
        if(mLogisticInfo.type != null){
        	// The type label comes from LogisticsEnum.getString for the raw code.
        	mViewHolder.tvDeliveryType.setText(LogisticsEnum.getString(mLogisticInfo.type));
        	mViewHolder.tvDeliveryType.setVisibility(View.VISIBLE);
        }else{
        	mViewHolder.tvDeliveryType.setVisibility(View.GONE);
        }
    }

    private void refreshEditableUI(){
        // isShow records whether any of the remark, refund-record and reject-reason rows is
        // visible, and the container is hidden only when none is. A seller always sees the remark
        // row, even with an empty remark, so for sellers the container always shows. A buyer sees
        // it only with a refund status or a reject reason.
        boolean isShow = false;
        if(mIsBuyer){
            //备注：仅卖家可见。
            mViewHolder.vDivideRemark.setVisibility(View.GONE);
            mViewHolder.layRemark.setVisibility(View.GONE);
        }else{
            mViewHolder.vDivideRemark.setVisibility(View.VISIBLE);
            mViewHolder.layRemark.setVisibility(View.VISIBLE);
            isShow = true;
            if(!TextUtils.isEmpty(mOrderDetailInfo.remark)){
                mViewHolder.tvRemark.setText(mOrderDetailInfo.remark);
                mViewHolder.tvRemark.setVisibility(View.VISIBLE);
            }else{
                mViewHolder.tvRemark.setVisibility(View.GONE);
            }
        }

        if(mOrderDetailInfo != null && !TextUtils.isEmpty(mOrderDetailInfo.quitStatus)){
            mViewHolder.vDivideRefundRecord.setVisibility(View.VISIBLE);
            mViewHolder.layRefundRecord.setVisibility(View.VISIBLE);
            mViewHolder.tvRefundRecord.setText(mOrderDetailInfo.quitStatus);
            isShow = true;
        }else{
            mViewHolder.vDivideRefundRecord.setVisibility(View.GONE);
            mViewHolder.layRefundRecord.setVisibility(View.GONE);
        }

        if(mOrderDetailInfo != null && !TextUtils.isEmpty(mOrderDetailInfo.rejectReason)){
            mViewHolder.vDivideRejectReason.setVisibility(View.VISIBLE);
            mViewHolder.layRejectReason.setVisibility(View.VISIBLE);
            mViewHolder.tvRejectReason.setText(mOrderDetailInfo.rejectReason);
            isShow = true;
        }else{
            mViewHolder.vDivideRejectReason.setVisibility(View.GONE);
            mViewHolder.layRejectReason.setVisibility(View.GONE);
        }

        //如果有显示的
        if(isShow){
            mViewHolder.layEditInfo.setVisibility(View.VISIBLE);
        }else{
            mViewHolder.layEditInfo.setVisibility(View.GONE);
        }
    }

    private void refreshAmout() {
        // The delivery fee row appears for express and LOGISTICS_PS orders, with a title for each
        // type. A missing fee shows the bare text 0 rather than a formatted amount. For any other
        // known type the row is hidden, and with a null enum it is left as it was.
        if(mLogisticsEnum != null){
            if(mLogisticsEnum.isExpress()){//快递
                mViewHolder.layDeliveryAmout.setVisibility(View.VISIBLE);
                mViewHolder.tvDeliveryAmoutTitle.setText("快递费");
                if(mOrderDetailInfo.postagePayFee== null){
                    mViewHolder.tvDeliveryAmout.setText("0");
                }else{
                    mViewHolder.tvDeliveryAmout.setText(Utils.getFormatSymbolMoney(mOrderDetailInfo.postagePayFee.intValue()));
                }
            }else if(mLogisticsEnum.equals(LogisticsEnum.LOGISTICS_PS)){//配送
                mViewHolder.layDeliveryAmout.setVisibility(View.VISIBLE);
                mViewHolder.tvDeliveryAmoutTitle.setText("配送费");
                if(mOrderDetailInfo.postagePayFee== null){
                    mViewHolder.tvDeliveryAmout.setText("0");
                }else{
                    mViewHolder.tvDeliveryAmout.setText(Utils.getFormatSymbolMoney(mOrderDetailInfo.postagePayFee.intValue()));
                }
            }else{
                mViewHolder.layDeliveryAmout.setVisibility(View.GONE);
            }
        }

        if(mOrderDetailInfo.orderQuitAmount != null){
        	mViewHolder.layRefoundAmout.setVisibility(View.VISIBLE);
        	mViewHolder.tvRefoundAmout.setText(Utils.getFormatSymbolMoney(mOrderDetailInfo.orderQuitAmount.intValue()));
        }else{
        	mViewHolder.layRefoundAmout.setVisibility(View.GONE);
        }

        if(mOrderDetailInfo.fundReductions == null || mOrderDetailInfo.fundReductions.size() <= 0){
            mViewHolder.layCouponMoney.setVisibility(View.GONE);
        }else{
            mViewHolder.layCouponMoney.setVisibility(View.VISIBLE);
            // Only the first reduction is shown, negated before formatting: a freeAmount of 500 is
            // passed as -500.
            mViewHolder.tvCouponMoney.setText(Utils.getFormatSymbolMoney(-1*(mOrderDetailInfo.fundReductions.get(0).freeAmount).intValue()));
        }

        //订单金额
        mViewHolder.layTotalAmout.setVisibility(View.VISIBLE);
        // After a money change, the current total uses originalCost, else payableAmount. The
        // struck-through old total uses originalPayableAmount, else payableAmount. Example:
        // originalCost null, payableAmount 800 and originalPayableAmount 1000 show 800 next to a
        // struck 1000.
        if(mOrderDetailInfo.hasMoneyChange()) {
            Integer totalMoney = mOrderDetailInfo.originalCost == null ? mOrderDetailInfo.payableAmount : mOrderDetailInfo.originalCost;
            if(totalMoney != null) {
                mViewHolder.tvTotalAmout.setText(Utils.getFormatSymbolMoney(totalMoney.intValue()));
                mViewHolder.tvTotalAmout.setVisibility(View.VISIBLE);
            }else{
                mViewHolder.tvTotalAmout.setVisibility(View.GONE);
            }

            Integer oldTotalMoney = mOrderDetailInfo.originalPayableAmount == null ? mOrderDetailInfo.payableAmount : mOrderDetailInfo.originalPayableAmount;
            if (oldTotalMoney != null) {
                mViewHolder.tvOldTotalAmout.setText(Utils.getMoneyStrikethroughString(Utils.getFormatSymbolMoney(oldTotalMoney.intValue())));//设置删除线显示
                mViewHolder.tvOldTotalAmout.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.tvOldTotalAmout.setVisibility(View.GONE);
            }
        }else{
            Integer totalMoney = mOrderDetailInfo.originalCost == null ? mOrderDetailInfo.payableAmount : mOrderDetailInfo.originalCost;
            if(totalMoney != null) {
                mViewHolder.tvTotalAmout.setText(Utils.getFormatSymbolMoney(totalMoney.intValue()));
                mViewHolder.tvTotalAmout.setVisibility(View.VISIBLE);
            }else{
                mViewHolder.tvTotalAmout.setVisibility(View.GONE);
            }
            // Without a money change there is no old total to show.
            mViewHolder.tvOldTotalAmout.setVisibility(View.GONE);
        }

        if(mOrderDetailInfo.orderQuitAmount != null){
        	mViewHolder.layRefoundAmout.setVisibility(View.VISIBLE);
        	mViewHolder.tvRefoundAmout.setText(Utils.getFormatSymbolMoney(mOrderDetailInfo.orderQuitAmount.intValue()));
        }else{
        	mViewHolder.layRefoundAmout.setVisibility(View.GONE);
        }
    }
    //设置配送刷新
    private void refreshDeliveryInfo() {
        // The address and contact titles depend on the logistics type; express and LOGISTICS_PS
        // show the receiver from mLogisticInfo. Contact texts are overwritten only when non-empty,
        // so they can keep values from an earlier fetch.
        if(mLogisticsEnum != null) {
            if (mLogisticsEnum.isExpress()) {//快递
                mViewHolder.tvDeliveryAddressTitle.setText("快递地址：");
                mViewHolder.tvContactTitle.setText("收货人：");

                if(!TextUtils.isEmpty(mLogisticInfo.contactPhone)) {
                    mViewHolder.tvContact.setText(mLogisticInfo.contactPhone);
                }
                if(!TextUtils.isEmpty(mLogisticInfo.contactName)) {
                    mViewHolder.tvContactName.setText(mLogisticInfo.contactName);
                }
            } else if (mLogisticsEnum.equals(LogisticsEnum.LOGISTICS_PS)) {//配送
                mViewHolder.tvDeliveryAddressTitle.setText("配送地址：");
                mViewHolder.tvContactTitle.setText("收货人：");

                if(!TextUtils.isEmpty(mLogisticInfo.contactPhone)) {
                    mViewHolder.tvContact.setText(mLogisticInfo.contactPhone);
                }
                if(!TextUtils.isEmpty(mLogisticInfo.contactName)) {
                    mViewHolder.tvContactName.setText(mLogisticInfo.contactName);
                }
            } else if (mLogisticsEnum.equals(LogisticsEnum.LOGISTICS_ZT)) {//自提
                //自提，显示取货人和联系方式
                mViewHolder.tvDeliveryAddressTitle.setText("自提地址：");
                mViewHolder.tvContactTitle.setText("取货人：");

                if(!TextUtils.isEmpty(mOrderDetailInfo.buyerPhone)) {
                    mViewHolder.tvContact.setText(mOrderDetailInfo.buyerPhone);
                }
                if(!TextUtils.isEmpty(mOrderDetailInfo.buyerName)) {
                    mViewHolder.tvContactName.setText(mOrderDetailInfo.buyerName);
                }
            }
            
            // The address is shown for every logistics type whenever it is present.
            if(mLogisticInfo.address != null) {
                mViewHolder.tvDeliveryAddress.setText(mLogisticInfo.address.getAddressDisplay());
            }
        }

        // An empty buyer message shows the placeholder 无 and makes its section visible.
        if(!TextUtils.isEmpty(mOrderDetailInfo.buyerMessage)){
            mViewHolder.tvCustomMessage.setText(mOrderDetailInfo.buyerMessage);
            mViewHolder.tvCustomMessage.setVisibility(View.VISIBLE);
        }else{
            mViewHolder.tvCustomMessage.setText("无");
            mViewHolder.layCustomMessage.setVisibility(View.VISIBLE);
        }

        if(!TextUtils.isEmpty(mOrderDetailInfo.createTime)){
            mViewHolder.tvOrderTime.setText(mOrderDetailInfo.createTime);
            mViewHolder.tvOrderTime.setVisibility(View.VISIBLE);
        }else{
            mViewHolder.tvOrderTime.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(mOrderDetailInfo.orderId)) {
            mViewHolder.tvOrderId.setText(mOrderDetailInfo.orderId);
            mViewHolder.tvOrderId.setVisibility(View.VISIBLE);
        }else{
            mViewHolder.tvOrderId.setVisibility(View.GONE);
        }
        
        if(!TextUtils.isEmpty(mOrderDetailInfo.orderQuitApplyTime)){
        	mViewHolder.layCancelOrderTime.setVisibility(View.VISIBLE);
        	mViewHolder.tvCancelOrderTime.setText(mOrderDetailInfo.orderQuitApplyTime);
        }else{
        	mViewHolder.layCancelOrderTime.setVisibility(View.GONE);
        }

        // The insurance block and its link listener are set up only when safeStatus is true. The
        // description keeps its old text when the new one is empty.
        if(mOrderDetailInfo.safeStatus) {
            if(!TextUtils.isEmpty(mOrderDetailInfo.insuranceDesc)) {
                mViewHolder.tvInsuranceDesc.setText(mOrderDetailInfo.insuranceDesc);
            }
            mViewHolder.tvInsuranceIntroduce.setVisibility(View.VISIBLE);
            mViewHolder.tvInsuranceIntroduce.setOnClickListener(this);
            mViewHolder.layInsuranceContainer.setVisibility(View.VISIBLE);
        }else{
            mViewHolder.layInsuranceContainer.setVisibility(View.GONE);
        }
    }

    //刷新底部
    private void setActionState(List<OrderActionInfo> actions){
        // Reads mOrderDetailInfo.actions. Zero actions hide the bar, more than two leave it as it
        // was; both leave the stored left and right actions unchanged.
        if(mOrderDetailInfo.actions != null && mOrderDetailInfo.actions.size() > 0){
            // With two actions, the first goes right if its actionType is 1; otherwise the second
            // goes right. For [A type 2, B type 1], B goes right and A left, and for [A type 2, B
            // type 3], B still goes right. Only the right area gets the status-based background.
            int actionSize =  mOrderDetailInfo.actions.size();
            if(1 == actionSize){
                layAction.setVisibility(View.VISIBLE);
                layLeftAction.setVisibility(View.GONE);
                layRightAction.setVisibility(View.VISIBLE);

                // With one action, only the right area is shown, and mLeftAction keeps whatever it
                // held before.
                mRightAction = mOrderDetailInfo.actions.get(0);
                tvRightAction.setText(mRightAction.actionName);
                setBottonColorByAction(mRightAction);
            }else if(2 == actionSize){
                OrderActionInfo firstAction = mOrderDetailInfo.actions.get(0);
                OrderActionInfo secondAction = mOrderDetailInfo.actions.get(1);
                if(1 == firstAction.actionType.intValue()){
                    mRightAction = firstAction;
                    mLeftAction = secondAction;
                }else{
                    mRightAction = secondAction;
                    mLeftAction = firstAction;
                }
                tvLeftAction.setText(mLeftAction.actionName);
                tvRightAction.setText(mRightAction.actionName);
                layAction.setVisibility(View.VISIBLE);
                layLeftAction.setVisibility(View.VISIBLE);
                layRightAction.setVisibility(View.VISIBLE);
                setBottonColorByAction(mRightAction);
            }
        }else{
            layAction.setVisibility(View.GONE);
        }
    }

    private void setBottonColorByAction(OrderActionInfo action){
        // The background resource is chosen from the order's status and logistics type, with the
        // two flags passed as false and true. It is applied to the right action area only.
        int actionColorRid = OrderStatusEnum.getActionButtonBacground(this,
        		OrderStatusEnum.createWithStatus(mOrderDetailInfo.status), 
        		LogisticsEnum.createWithCode(mOrderDetailInfo.orderLogistic.type), false, true);
        layRightAction.setBackgroundResource(actionColorRid);
    }

    //设置备注后的回调
    public class RemakeCallback extends ApiUICallback {

        public RemakeCallback(Context ctx) {
            super(ctx);
        }

        @Override
        public void onSuccess(ApiResponse response, Object context, Object result) {
            // On a successful remark result, this sets mIsRemarkChange for setResult and shows a
            // message. An unsuccessful result is dropped after the loading dialog is hidden. If
            // the activity is finishing, nothing is touched, not even the dialog. A result of
            // another class throws ClassCastException, which is caught and logged.
            super.onSuccess(response, context, result);
            if(isFinishing()) { return; }
            hideLoadingDialog();

            try {
                UpdateOrderResultInfo updateOrderResultInfo = (UpdateOrderResultInfo) result;
                if(updateOrderResultInfo != null) {
                    mUpdateOrderInfo = updateOrderResultInfo;
                    if(mUpdateOrderInfo.success){
                        showSuccessMessage("设置备注成功");
                        mIsRemarkChange = true;
                    }
                }
            } catch(Exception e) {
                MsSdkLog.e(TAG, e.toString());
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object context) {
            super.onFailed(response, context);
            if(isFinishing()) { return; }
            hideLoadingDialog();
        }
    }
    
    /**
     * On success this reports RESULT_OK with an empty intent and closes the screen, so the remark
     * and amount flags are not sent back on this path. A failed result that carries alertTitle
     * shows a warning; confirming resends the last action with ignoreWarn true through a new
     * instance of this callback, so a second warning can appear in turn. A failed result without
     * alertTitle only hides the loading dialog.
     */
    public class UpdateOrderCallback extends ApiUICallback {

        public UpdateOrderCallback(Context ctx) {
            super(ctx);
        }

        @Override
        public void onSuccess(ApiResponse response, Object context, Object result) {
            super.onSuccess(response, context, result);
            if(isFinishing()) { return; }
            hideLoadingDialog();

            try {
                UpdateOrderResultInfo updateOrderResultInfo = (UpdateOrderResultInfo) result;
                if(updateOrderResultInfo != null) {
                    if(updateOrderResultInfo.success){
                        mUpdateOrderInfo = updateOrderResultInfo;
                        if(mUpdateOrderInfo.successMsg != null) {
                            showSuccessMessage(mUpdateOrderInfo.successMsg);
                        }

                        Intent i = new Intent();
                        setResult(Activity.RESULT_OK, i);

                        finish();
                    }else if(!TextUtils.isEmpty(updateOrderResultInfo.alertTitle)){
                        AlertDialog.Builder builder = new AlertDialog.Builder(ChefOrderDetailActivity.this);
                        builder.setCancelable(false);
                        builder.setTitle(updateOrderResultInfo.alertTitle);
                        if(!TextUtils.isEmpty(updateOrderResultInfo.alertDetail)) {
                            builder.setMessage(updateOrderResultInfo.alertDetail);
                        }
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int i) {
                                di.dismiss();

                                // The resend builds a fresh request from mOrderId, mUserType and
                                // mLastAction. Fields set on the first request, such as channel
                                // and trackingNo for sendGoods, are not carried over.
                                UpdateOrderInfo info = new UpdateOrderInfo(mOrderId,mUserType, mLastAction.action);
                                info.ignoreWarn = true;
                                updateOrder(info, new UpdateOrderCallback(ChefOrderDetailActivity.this));
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int i) {
                                di.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
            } catch(Exception e) {
                MsSdkLog.e(TAG, e.toString());
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object context) {
            super.onFailed(response, context);
            if(isFinishing()) { return; }
            hideLoadingDialog();
        }
    }

    /**
     * Stores a fetched order and redraws the screen. Both outcomes hide the loading dialog and
     * stop the list's refresh indicators.
     */
    public class GetOrderDetailCallback extends ApiUICallback {

        public GetOrderDetailCallback(Context ctx) {
            super(ctx);
        }

        @Override
        public void onSuccess(ApiResponse response, Object context, Object result) {
            super.onSuccess(response, context, result);
            if(isFinishing()) { return; }
            hideLoadingDialog();
            hideLoadMoreView();

            try {
                OrderDetailInfo OrderDetailInfo = (OrderDetailInfo) result;
                if(OrderDetailInfo != null) {
                    mOrderDetailInfo = OrderDetailInfo;

                    // A null orderLogistic makes the type read throw. The catch below logs it and
                    // refreshUI is skipped, leaving the previous display.
                    mLogisticInfo = mOrderDetailInfo.orderLogistic;
                    if(mLogisticInfo.type != null){
                        mLogisticsEnum = LogisticsEnum.createWithCode(mLogisticInfo.type);
                    }

                    if(!TextUtils.isEmpty(mOrderDetailInfo.status)){
                        mOrderStatusEnum = OrderStatusEnum.createWithStatus(mOrderDetailInfo.status);
                    }

                    if(mOrderDetailInfo.productBizType != null){
                        mProductBizTypeEnum = ProductBizTypeEnum.createWithCode(mOrderDetailInfo.productBizType);
                    }
                    // Any exception inside refreshUI also ends in the catch, so a section that
                    // throws leaves the later sections and the action bar unrefreshed.
                    refreshUI();
                }
            } catch(Exception e) {
                MsSdkLog.e(TAG, e.toString());
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object context) {
            super.onFailed(response, context);
            if(isFinishing()) { return; }
            hideLoadingDialog();
            hideLoadMoreView();
        }
    }

    /**
     * Holds the header's views for the refresh methods. It is static, so it keeps no reference to
     * the activity, and its fields are package-private so the injector in this package can assign
     * them.
     */
    public static final class ViewHolder {

        @InjectView(R.id.view_top_message)
        CustomMessagePromptView viewTopMessage;

        @InjectView(R.id.tv_order_cancel)
        MSTextView tvOrderCancel;

        @InjectView(R.id.lay_top)
        FrameLayout layTop;

        @InjectView(R.id.view_order_status)
        OrderStateView viewOrderStatus;

        @InjectView(R.id.lay_order_status)
        FrameLayout layOrderStatus;

        @InjectView(R.id.lay_shop_info)
        RelativeLayout layShopInfo;

        @InjectView(R.id.imv_user)
        ImageView imvUser;

        @InjectView(R.id.tv_user_name)
        MSTextView tvUserName;

        @InjectView(R.id.tv_delivery_data)
        MSTextView tvDeliveryData;

        @InjectView(R.id.tv_delivery_time)
        MSTextView tvDeliveryTime;

        @InjectView(R.id.tv_delivery_type)
        MSTextView tvDeliveryType;

        @InjectView(R.id.btn_call_im)
        MSButton btnCallIm;
		
		@InjectView(R.id.v_divide_refund_record)
		View vDivideRefundRecord;
        //退款记录栏目组
        @InjectView(R.id.tv_refund_record_title)
        MSTextView tvRefundRecordTitle;

        @InjectView(R.id.imv_more_1)
        ImageView imvMore1;

        @InjectView(R.id.tv_refund_record)
        MSTextView tvRefundRecord;

        @InjectView(R.id.lay_refund_record)
        RelativeLayout layRefundRecord;

        @InjectView(R.id.v_divide_reject_reason)
        View vDivideRejectReason;

        //拒单原因栏目组
        @InjectView(R.id.tv_reject_reason_title)
        MSTextView tvRejectReasonTitle;

        @InjectView(R.id.tv_reject_reason)
        MSTextView tvRejectReason;

        @InjectView(R.id.lay_reject_reason)
        RelativeLayout layRejectReason;

        @InjectView(R.id.v_divide_remark)
        View vDivideRemark;

        //备注栏目组
        @InjectView(R.id.tv_remark)
        MSTextView tvRemark;

        @InjectView(R.id.imv_more_2)
        ImageView imvMore2;

        @InjectView(R.id.lay_remark)
        RelativeLayout layRemark;


        @InjectView(R.id.lay_edit_info)
        LinearLayout layEditInfo;

        //列表商品
        @InjectView(R.id.lay_list_goods)
        LinearLayout layListGoods;

        @InjectView(R.id.tv_delivery_amout_title)
        MSTextView tvDeliveryAmoutTitle;

        @InjectView(R.id.tv_delivery_amout)
        TextView tvDeliveryAmout;

        @InjectView(R.id.lay_delivery_amout)
        RelativeLayout layDeliveryAmout;

        @InjectView(R.id.tv_coupon_money_title)
        MSTextView tvCouponMoneyTitle;

        @InjectView(R.id.tv_coupon_money)
        TextView tvCouponMoney;

        @InjectView(R.id.lay_coupon_money)
        RelativeLayout layCouponMoney;

        @InjectView(R.id.tv_total_amout_title)
        MSTextView tvTotalAmoutTitle;

        @InjectView(R.id.tv_total_amout)
        TextView tvTotalAmout;

        @InjectView(R.id.tv_old_total_amout)
        TextView tvOldTotalAmout;

        @InjectView(R.id.lay_total_amout)
        RelativeLayout layTotalAmout;

        @InjectView(R.id.tv_refound_amout_title)
        MSTextView tvRefoundAmoutTitle;

        @InjectView(R.id.tv_refound_amout)
        TextView tvRefoundAmout;

        @InjectView(R.id.lay_refound_amout)
        RelativeLayout layRefoundAmout;

        @InjectView(R.id.tv_delivery_address_title)
        MSTextView tvDeliveryAddressTitle;

        @InjectView(R.id.btn_order_address)
        ImageView btnOrderAddress;

        @InjectView(R.id.tv_delivery_address)
        MSTextView tvDeliveryAddress;

        @InjectView(R.id.lay_delivery_address)
        RelativeLayout layDeliveryAddress;

        @InjectView(R.id.tv_contact_title)
        MSTextView tvContactTitle;

        @InjectView(R.id.tv_contact)
        MSTextView tvContact;

        @InjectView(R.id.tv_contact_name)
        MSTextView tvContactName;

        @InjectView(R.id.lay_contact)
        LinearLayout layContact;

        @InjectView(R.id.tv_custom_message_title)
        MSTextView tvCustomMessageTitle;

        @InjectView(R.id.tv_custom_message)
        MSTextView tvCustomMessage;

        @InjectView(R.id.lay_custom_message)
        LinearLayout layCustomMessage;

        @InjectView(R.id.lay_delivery_info)
        LinearLayout layDeliveryInfo;

        @InjectView(R.id.tv_order_time)
        MSTextView tvOrderTime;

        @InjectView(R.id.tv_order_id)
        MSTextView tvOrderId;
        
        @InjectView(R.id.tv_cancel_order_time)
        MSTextView tvCancelOrderTime;

        @InjectView(R.id.lay_cancel_order_time)
        LinearLayout layCancelOrderTime;

        @InjectView(R.id.dot_line)
        MSTextView dotLine;

        @InjectView(R.id.imv_insurance_icon)
        ImageView imvInsuranceIcon;

        @InjectView(R.id.tv_insurance_desc)
        MSTextView tvInsuranceDesc;

        @InjectView(R.id.tv_insurance_introduce)
        MSTextView tvInsuranceIntroduce;

        @InjectView(R.id.lay_insurance_container)
        LinearLayout layInsuranceContainer;


        /**
         * Binds every field from the given header view. initUI calls it once with the freshly
         * inflated header.
         */
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
