/*
 * Lets the user rename their shop. onCreate reads the current name and the remaining-change count
 * from the launching intent's extras and shows them. It disables the confirm button when that
 * count is the string "0". On confirm, the text is checked against a required-field rule; if it
 * passes, it is sent with the account's shop id to the rename API. The nested callback then stores
 * the new name in the account service and hands it back to the caller as the "data" extra with
 * RESULT_OK.
 */
package com.dorsarex.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordetia.form.core.Validator;
import com.lordetia.form.core.ValidationRule;
import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.ui.util.NameTextWatcher;

public class ShopNameEditActivity extends BaseActivity implements View.OnClickListener {
	
	private static final String TAG = "ShopNameEditActivity";
	
	TextView tvModifyNumber;
	EditText etShopName;
	Button btnConfirm;
	/**
	 * Holds the name captured at click time, so the asynchronous callback stores and returns the
	 * value that was actually sent, not any later edit.
	 */
	private String mTempShopName;
	
	private Validator mValidator = null;
	
	private String mOriginValue = null;
	private String mRestModifyCount = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_name_edit);
		tvModifyNumber = (TextView) findViewById(R.id.ui_et_sne_shop_name_modify_number);
		etShopName = (EditText) findViewById(R.id.ui_et_sne_shop_name);
		btnConfirm = (Button) findViewById(R.id.ui_btn_sne_button);
		btnConfirm.setOnClickListener(this);
		
		Intent intent = getIntent();
		if (null != intent) {
			Bundle bundle = intent.getExtras();
			if(null != bundle){
				// Both extras are cast to String, so a caller must put them as strings; a number
				// put under restModifyCount fails this cast with a ClassCastException.
				if(bundle.get("value") != null)
					mOriginValue = (String)bundle.get("value");
				if(bundle.get("restModifyCount") != null)
					mRestModifyCount = (String)bundle.get("restModifyCount");
			}
		}
		
		if(mOriginValue != null){
			etShopName.setText(mOriginValue);
			etShopName.setSelection(mOriginValue.length());
		}
		if(mRestModifyCount != null){
			tvModifyNumber.setText(mRestModifyCount);
			//可修改次数为0次不可再修改
			if(mRestModifyCount.equals("0")){
				// Only the exact text "0" disables the button; any other string such as "00", or a
				// missing extra, leaves it enabled.
				btnConfirm.setEnabled(false);
			}
		}
		mValidator = new Validator(this);
		// Only the Required rule is bound, so an empty field fails validation and no request is
		// sent.
		mValidator.bind(etShopName, new ValidationRule[]{ValidationRule.Required});
		etShopName.addTextChangedListener(new NameTextWatcher(this, 10, 3));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ui_btn_sne_button: 
		
			mTempShopName = etShopName.getText().toString();
			
			if (mValidator.validate().passed) {
				//校验成功/在这里调用修改店铺名称接口
				ApiClient.modifyShopName(this,
										AccountService.getAccountService(null).getUserShopId(),
										mTempShopName, 
										new ShopNameCallback(this));
			}
			 
			break;
		}
	}

	public class ShopNameCallback extends ApiUICallback {

		public ShopNameCallback(Context ctx) {
			super(ctx);
		}

		@Override
		public void onSuccess(ApiResponse data, Object requestData, Object context) {
			super.onSuccess(data, requestData, context);
			// When the activity is already closing, every update is skipped, so the account
			// service keeps the old name.
			if (isFinishing())
				return;
				
			    AccountService.getAccountService(null).updateUserShopName(mTempShopName);
			try {
				showSuccessMessage("修改成功");
				Intent intent = new Intent();
				intent.putExtra("data", mTempShopName);
				// The caller receives the new name under "data" with RESULT_OK; an exception
				// inside this block is only logged, and the activity may then stay open.
				ShopNameEditActivity.this.setResult(RESULT_OK , intent);
				ShopNameEditActivity.this.finish();
			} catch (Exception e) {
				MsSdkLog.d(TAG, e.toString());
			}
			
		}
	}
}
