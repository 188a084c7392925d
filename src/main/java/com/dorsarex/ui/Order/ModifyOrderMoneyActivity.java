/*
 * Lets the user enter a new payable amount for an order and submit it to the server. onCreate
 * binds the views, wires input handling in initUI, then parses the order passed as a JSON string
 * extra and, if present, fills the note through setData. Confirm calls valueInputSubmit, which
 * sends a changePayable update through ApiClient while a loading dialog is shown.
 * UpdateOrderCallback hides the dialog and, on a successful result, hands the order id back with
 * RESULT_OK and finishes.
 */
package com.dorsarex.ui.Order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.OrderModel.OrderDetailInfo;
import com.dorsarex.model.OrderModel.UpdateOrderInfo;
import com.dorsarex.model.OrderModel.UpdateOrderResultInfo;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.MoneyTextWatcher;

public class ModifyOrderMoneyActivity extends BaseActivity {

	private static final String TAG = "ModifyOrderMoneyActivity";
	private OrderDetailInfo mOrderDetailInfo = null;
	/**
	 * Sent as the user type in every update request, and nothing here changes it from 1.
	 */
	private Integer mUserType = 1;

	@InjectView(R.id.ui_et_amom_input)
	EditText etValue;

	@InjectView(R.id.ui_tv_amom_input_bottom_note)
	TextView tvInputNote;

	@InjectView(R.id.tv_money_symbol)
	TextView tvSymbol;
	
	@InjectView(R.id.ui_btn_amom_comfirm)
	Button btnConfirm;
	
	
	/**
	 * Holds the raw JSON of the order from the orderDetailInfo extra. mOrderDetailInfo stays null
	 * when the extra is absent, and setData is then skipped.
	 */
	private String mJsonString = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mToastMsg = "请等待...";
		setContentView(R.layout.activity_modify_order_money);
		ButterKnife.inject(this);
		initUI();

		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			if (extras.get("orderDetailInfo") != null) {
				mJsonString = (String) extras.get("orderDetailInfo");
			}

			if (mJsonString != null) {
				this.mOrderDetailInfo = JSON.parseObject(this.mJsonString, OrderDetailInfo.class);
			}
		}

		if (this.mOrderDetailInfo != null) {
			setData();
		}

	}

	public void initUI() {
		
		// Starts disabled because the field starts empty; the watcher below enables it once text
		// is present.
		btnConfirm.setEnabled(false);
		
		// Allows no sign but does allow a decimal point, so only unsigned decimal numbers can be
		// typed.
		DigitsKeyListener dl = new DigitsKeyListener(false,true);		
		etValue.setKeyListener(dl);
		
		
		etValue.addTextChangedListener(new MoneyTextWatcher());

		etValue.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Empty text clears the currency symbol and disables confirm, so submit stays off
				// until an amount exists.
				if (etValue.getText().toString() != null && etValue.getText().toString().length() != 0) {
					tvSymbol.setText(getString(R.string.yuan));
					btnConfirm.setEnabled(true);
				} else {
					tvSymbol.setText("");
					btnConfirm.setEnabled(false);
				}
			}
		});
		
		
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ModifyOrderMoneyActivity.this.valueInputSubmit();
			}
		});
	}

	void setData() {
		if (this.mOrderDetailInfo.orderAmount != null) {
			String orderAmount = Utils.getFormatMoney(this.mOrderDetailInfo.orderAmount);
			String postageFee = "0";

			if (this.mOrderDetailInfo.postagePayFee != null) {
				postageFee = Utils.getFormatMoney(this.mOrderDetailInfo.postagePayFee);
			}

			String strNotify = String.format(getString(R.string.activity_modify_order_money_note),orderAmount, postageFee);
			SpannableString ss = new SpannableString(strNotify);

			// offset of the order amount inside the note text
			int spInt = 5;

			// The offsets depend on the note template placing the amount at index 5. For an amount
			// formatted as 12.50 (length 5), this colors indexes 5 to 10, which is the amount plus
			// one following character. The next span starts at 5 + 5 + 6 = 16 and runs to the end
			// of the note.
			ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ms_orange)), spInt,spInt + orderAmount.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ms_orange)), spInt + orderAmount.length() + 6, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			// Monospace covers a single character at the start of each highlighted part, which is
			// index 5 and index 16 in the same example.
			ss.setSpan(new TypefaceSpan("monospace"), spInt, spInt + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			ss.setSpan(new TypefaceSpan("monospace"), spInt + orderAmount.length() + 6, spInt + orderAmount.length() + 6 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			this.tvInputNote.setText(ss);
		}
		
		
		
	}

	void valueInputSubmit() {

		String inputValue = etValue.getText().toString();

		// Checked again here even though confirm is disabled on empty input; an empty value shows
		// a warning instead of sending a request.
		if (inputValue == null || inputValue.length() == 0) {
			showWarningMessage("请输入金额");
		} else {
			// mOrderDetailInfo must be set at this point, because its orderId is read directly.
			UpdateOrderInfo updateOrderInfo = new UpdateOrderInfo(mOrderDetailInfo.orderId, mUserType, "changePayable");
			updateOrderInfo.newPayableAmount = Utils.getMoneyValue(inputValue);
			updateOrder(updateOrderInfo, new UpdateOrderCallback(this));
		}
	}

	public void updateOrder(UpdateOrderInfo updateOrderInfo,ApiUICallback orderCallback) {
		this.showLoadingDialog();
		ApiClient.updateOrder(this, updateOrderInfo, orderCallback);
	}

	public class UpdateOrderCallback extends ApiUICallback {
		public UpdateOrderCallback(Context context) {
			super(context);
		}

		public void onSuccess(ApiResponse response, Object objparam,
				Object responseObj) {
			super.onSuccess(response, objparam, responseObj);
			// Skipped once the activity is finishing, so nothing touches its dialog or result
			// after it starts closing.
			if (!ModifyOrderMoneyActivity.this.isFinishing()) {
				ModifyOrderMoneyActivity.this.hideLoadingDialog();
				
				try {
					UpdateOrderResultInfo updateOrderResultInfo = (UpdateOrderResultInfo) responseObj;
					// A null or unsuccessful result only hides the dialog and leaves the screen
					// open for another try. Any cast or handling exception is logged instead of
					// thrown.
					if (updateOrderResultInfo != null && updateOrderResultInfo.success) {
						if (updateOrderResultInfo.successMsg != null) {
							ModifyOrderMoneyActivity.this.showSuccessMessage(updateOrderResultInfo.successMsg);
						}
						
						UmengAnalyticsHelper.umengEvent("change_price");
						
						Intent intent = new Intent();
						// The caller receives the order id from the server result under
						// key_intent_order_id.
						intent.putExtra("key_intent_order_id", updateOrderResultInfo.orderId);
						ModifyOrderMoneyActivity.this.setResult(Activity.RESULT_OK, intent);
						ModifyOrderMoneyActivity.this.finish();
					}
				} catch (Exception ex) {
					MsSdkLog.e(ModifyOrderMoneyActivity.TAG, ex.toString());
				}
			}
		}

		public void onFailed(ApiResponse response, Object objparam) {
			super.onFailed(response, objparam);

			if (!ModifyOrderMoneyActivity.this.isFinishing()) {
				ModifyOrderMoneyActivity.this.hideLoadingDialog();
			}
		}
	}
}
