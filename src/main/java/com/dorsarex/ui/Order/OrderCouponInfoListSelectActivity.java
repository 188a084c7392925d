/*
 * Shows the coupons available for an order and returns the one the user picks. onCreate reads the
 * order amount, shop id and product biz from the intent, then requests the coupon list for the
 * logged-in user while a loading dialog is shown. GetCouponListCallback either fills the list
 * through refreshUI or shows the empty view. Tapping an eligible coupon returns it as JSON with
 * RESULT_OK, while the close view finishes without setting a result.
 */
package com.dorsarex.ui.Order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.adapter.CouponListSelectAdapter;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.model.OrderModel.CouponInfo;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.widget.CustomCountDisplayView;

import java.util.ArrayList;
import java.util.List;

public class OrderCouponInfoListSelectActivity extends AppStatusActivity implements View.OnClickListener {

	private static final String TAG = "OrderCouponInfoListSelectActivity";
	private ListView mListCoupon = null;
	/**
	 * Holds the tapped position and stays -1 until a coupon is chosen; doBackPress returns nothing
	 * while it is -1.
	 */
	Integer mIndex = -1;

	List<CouponInfo> mCouponInfoList = new ArrayList<CouponInfo>();

	CouponListSelectAdapter mCouponListSelectAdapter = null;
	private CustomCountDisplayView mLayCount = null;
	
	/**
	 * The order amount compared against each coupon's useCondition; it is 0 when the extra is
	 * absent.
	 */
	int mOrderAmout = 0;

	private Long mShopId = null;
	private Integer mProductBiz = null;
	private View mLayEmpty = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_coupon_list_select);

		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			
			if (extras != null) {
				// Each key is tested first, so shop id and product biz stay null, rather than
				// taking the getter defaults, when their extras are missing.
				if (extras.get("key_intent_order_amount") != null) {
					mOrderAmout = extras.getInt("key_intent_order_amount", 0);
				}
				
				if (extras.get("key_intent_shop_id") != null) {
					mShopId = extras.getLong("key_intent_shop_id", 0);
				}

				if (extras.get("key_intent_product_biz") != null) {
					mProductBiz = extras.getInt("key_intent_product_biz", 1);
				}
			}	
		}
		
		this.initUI();
		this.showLoadingDialog();
		AccountService service = AccountService.getAccountService(null);
		
		ApiClient.getCouponList(this, service.getLoginUid(),
				mShopId, mOrderAmout, mProductBiz,
				new GetCouponListCallback (this));
		
	}

	private void initUI() {
		this.mListCoupon = (ListView) this.findViewById(R.id.list_coupon);
		
		this.mLayEmpty = this.findViewById(R.id.lay_empty);
		
		View viewClose = this.findViewById(R.id.lay_close);
		viewClose.setOnClickListener(this);
		
		this.mLayCount = (CustomCountDisplayView) this.findViewById(R.id.lay_count);

		this.mListCoupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				
				mIndex = position;
				
				Integer useCondition = mCouponInfoList.get(mIndex).useCondition;	        	
	            
	        	if(useCondition != null) {
	        		// A coupon with a useCondition can be selected only when the order amount
	        		// reaches it. With an amount of 5000, a condition of 10000 ignores the tap,
	        		// while a condition of 5000 selects and returns the coupon. A null condition
	        		// always selects.
	        		if (mOrderAmout >= useCondition) {
	        			mCouponListSelectAdapter.setSelectedPosition(mIndex);
	        			OrderCouponInfoListSelectActivity.this.doBackPress();
	        		}	        		
	        	} else {
	        		mCouponListSelectAdapter.setSelectedPosition(mIndex);
	        		OrderCouponInfoListSelectActivity.this.doBackPress();
	        	}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_close:
			this.finish();
			break;
		}
		
	}

	final void doBackPress() {
		if (this.mIndex != -1) {
			// Guards against a position beyond the end of the current list.
			if (mIndex < mCouponInfoList.size()) {
				Intent intent = new Intent();
				intent.putExtra("key_intent_couponinfo_list_item",
						JSON.toJSONString(mCouponInfoList.get(mIndex)));
				this.setResult(Activity.RESULT_OK, intent);
				this.finish();

			}
		}
	}
	
	private void refreshUI(){
		// A new adapter is built on every refresh from the current list, selected index and order
		// amount.
		this.mCouponListSelectAdapter = new CouponListSelectAdapter(this, mCouponInfoList, this.mIndex, mOrderAmout);
		this.mListCoupon.setAdapter(this.mCouponListSelectAdapter);
		this.mListCoupon.setVisibility(View.VISIBLE);
		this.mLayEmpty.setVisibility(View.GONE);
	    this.mLayCount.setCount(mCouponInfoList.size());
	}

	public class GetCouponListCallback extends ApiUICallback {
		public GetCouponListCallback(Context context) {
			super(context);
		}

		public void onSuccess(ApiResponse response, Object objparam, Object responseObj) {
			super.onSuccess(response, objparam, responseObj);
			if (!OrderCouponInfoListSelectActivity.this.isFinishing()) {
				OrderCouponInfoListSelectActivity.this.hideLoadingDialog();
				@SuppressWarnings("unchecked")
				List<CouponInfo> couponInfoList = (List<CouponInfo>) responseObj;

				if (couponInfoList != null && couponInfoList.size() > 0) {
					// The response list replaces the field, so later taps index into the same list
					// the adapter shows.
					mCouponInfoList = couponInfoList;					
					OrderCouponInfoListSelectActivity.this.refreshUI();
				} else {					
					// An empty or null result hides the list, shows the empty view and sets the
					// count to 0.
					mLayEmpty.setVisibility(View.VISIBLE);
					mListCoupon.setVisibility(View.GONE);
					mLayCount.setCount(0);
				}
			}
		}

	}
}
