/*
 * Screen for entering a consignee name, a phone number and a picked address, then saving them as a
 * new address or as a change to an existing one. A JSON address in the value extra fills the form
 * and shows the delete row. The isModifyAddress extra chooses modify over add and also picks the
 * title and the analytics page name. Three flags, one per input, are set by the text watchers and
 * by the picker result, and isCanClick turns the save button on only when all three are set. Save
 * and delete each start an ApiClient call whose success callback sets RESULT_OK and finishes;
 * modify also puts isEdit true in the result.
 */
package com.dorsarex.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.MimeModel.BuyerAddress;
import com.dorsarex.sdk.CheckFastDoubleClickActivity;
import com.dorsarex.service.AccountService;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.widget.ClearableEditText;
import com.umeng.analytics.MobclickAgent;

public class ShippingAddressEditActivity extends CheckFastDoubleClickActivity implements View.OnClickListener {

	private final static String TAG = "ShippingAddressEditActivity";
	/**
	 * Request code for the address picker; onActivityResult accepts a picked address only under
	 * this code.
	 */
	private static final int REQUEST_FOR_ADDRESS = 1000;
	private static final String UM_PAGE_NAME = "my_address_add";
	private static final String UM_PAGE_NAME2 = "my_address_edit";
	@InjectView(R.id.ui_et_asae_consignee)EditText etValue;
	@InjectView(R.id.ui_et_consignee_phone)ClearableEditText tePhone;
	@InjectView(R.id.ui_tv_asae_address)TextView tvAddress;
	@InjectView(R.id.actionbar_right_text_btn)TextView tvSave;
	@InjectView(R.id.actionbar_tv_title)TextView tvTitle;
	/**
	 * Flags read by isCanClick: the address flag is set by the picker or by a passed-in address,
	 * and the name and phone flags by the text watchers.
	 */
	private boolean addressFlag = false;
	private boolean nameFlag = false;
	private boolean phoneFlag = false;
	/**
	 * Holds the address sent on save. The picker result replaces the whole object, while name and
	 * phone are copied in from the fields only when save is pressed.
	 */
	private BuyerAddress buyerAddress = new BuyerAddress();
	private boolean isModifyAddress = false;
	/**
	 * Id of the address being edited, kept apart from buyerAddress so it survives the picker
	 * replacing that object; it stays null when adding.
	 */
	private Long addressId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shipping_address_edit);

		// Views must be bound before initUI, which uses the injected fields.
		ButterKnife.inject(this);

		initUI();

		Intent data = getIntent();

		// Read after initUI so that this title replaces the default title initUI sets.
		isModifyAddress = getIntent().getBooleanExtra("isModifyAddress", false);
		if (isModifyAddress)
			tvTitle.setText("修改收货地址");

		String value = data.getStringExtra("value");

		// A passed-in address marks all three inputs ready. The setText calls below also fire the
		// text watchers added in initUI, which recompute the name and phone flags from the field
		// contents and call isCanClick.
		if (value != null) {
			buyerAddress = JSON.parseObject(value, BuyerAddress.class);
			addressId = buyerAddress.addressId;

			addressFlag = true;
			nameFlag = true;
			phoneFlag = true;
			tvSave.setClickable(true);
			tvSave.setTextColor(getResources().getColor(R.color.ms_green));
			tvAddress.setText(buyerAddress.getDetails());
			etValue.setText(buyerAddress.contactName);
			tePhone.setText(buyerAddress.contactPhone);
			findViewById(R.id.ui_ll_delete).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isModifyAddress)
			MobclickAgent.onPageStart(UM_PAGE_NAME2);
		else
			MobclickAgent.onPageStart(UM_PAGE_NAME);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(isModifyAddress)
			MobclickAgent.onPageEnd(UM_PAGE_NAME2);
		else
			MobclickAgent.onPageEnd(UM_PAGE_NAME);
		MobclickAgent.onPause(this);
	}

	private void initUI() {
		findViewById(R.id.ui_ll_delete).setOnClickListener(this);
		((TextView) findViewById(R.id.actionbar_tv_title)).setText(R.string.title_activity_harvest_address_edit);

		tvSave.setText(R.string.action_save);

		findViewById(R.id.actionbar_btn_back).setOnClickListener(this);
		findViewById(R.id.ui_rl_asae_address).setOnClickListener(this);
		tvSave.setOnClickListener(this);

		// Set after setOnClickListener, which itself makes the view clickable, so the button
		// starts disabled and grey until isCanClick enables it.
		tvSave.setClickable(false);
		tvSave.setTextColor(getResources().getColor(R.color.ms_light_gray));

		etValue.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text clears the flag; for example, deleting the last character of the name
				// sets nameFlag false and turns the save button grey.
				if (etValue.getText().toString() != null && etValue.getText().toString().length() != 0) {
					nameFlag = true;
				} else {
					nameFlag = false;
				}
				isCanClick();
			}

		});
		tePhone.etInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same rule as the name field: an empty phone clears phoneFlag and disables save.
				if (tePhone.getText() != null && tePhone.getText().length() != 0) {
					phoneFlag = true;
				} else {
					phoneFlag = false;
				}
				isCanClick();
			}

		});

	}

	/**
	 * Enables save only when address, name and phone are all present. For example, a typed name
	 * and phone with no picked address leave addressFlag false, so the button stays unclickable
	 * and grey.
	 */
	private void isCanClick() {
		if (addressFlag && nameFlag && phoneFlag) {
			tvSave.setClickable(true);
			tvSave.setTextColor(getResources().getColor(R.color.ms_green));
		} else {
			tvSave.setClickable(false);
			tvSave.setTextColor(getResources().getColor(R.color.ms_light_gray));
		}
	}

	@Override
	public void onClick(View v) {
		AccountService accountService = AccountService.getAccountService(this);
		switch (v.getId()) {
		case R.id.actionbar_btn_back:
			onBackPressed();
			break;
		case R.id.actionbar_right_text_btn:
			hideInput();
			
			// Name and phone are read from the fields at save time, so they are sent even after
			// the picker has replaced buyerAddress.
			buyerAddress.contactPhone = tePhone.getText();
			buyerAddress.contactName = etValue.getText().toString();

			if (isModifyAddress)
				ApiClient.modifyAddress(this, buyerAddress, new ModifyAddressCallback(this));
			else
				ApiClient.addAddress(this, buyerAddress, new AddAddressCallback(this));

			break;
		// Opens the address picker with the shippingAddressEdit extra; its answer comes back in
		// onActivityResult under REQUEST_FOR_ADDRESS.
		case R.id.ui_rl_asae_address:
			Intent intent = new Intent(getApplicationContext(), SettingAddressActivity.class);
			intent.putExtra("shippingAddressEdit", true);
			startActivityForResult(intent, REQUEST_FOR_ADDRESS);
			break;
		case R.id.ui_ll_delete:
			// Deletes by the id inside buyerAddress; on success DeleteAddressCallback returns
			// RESULT_OK without isEdit.
			ApiClient.deleteAddress(this, buyerAddress.addressId, new DeleteAddressCallback(this));
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores cancelled results and any other request code.
		if (resultCode == RESULT_OK && requestCode == REQUEST_FOR_ADDRESS) {
			String value = data.getStringExtra("value");
			if (value != null) {
				buyerAddress = JSON.parseObject(value, BuyerAddress.class);
				
				// Puts back the original id so that a modify after picking a new address still
				// targets the same record; when adding, the parsed id is kept.
				if(addressId != null)
					buyerAddress.addressId = addressId;

				addressFlag = true;

				isCanClick();
				tvAddress.setText(buyerAddress.getDetails());
			}
		}
	}
	public void hideInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard of the focused window before the save request is sent.
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Its result carries no isEdit extra, which the list screen reads as a deletion of the row it
	 * opened.
	 */
	public class DeleteAddressCallback extends ApiUICallback {

		public DeleteAddressCallback(Context context){
			super(context);
		}

		@Override
		public void onSuccess(ApiResponse response, Object reqContext, Object outDo) {
			super.onSuccess(response, reqContext, outDo);
			// An exception while showing the toast or finishing is only logged, and the screen
			// stays open.
			try {
				ContextTools.showToastMessage(getApplicationContext(), Toast.LENGTH_SHORT, "删除地址成功");

				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}catch (Exception e) {
				MsSdkLog.d(TAG, e.toString());
			}
		}
	}

	public class ModifyAddressCallback extends ApiUICallback {

		public ModifyAddressCallback(Context context){
			super(context);
		}

		@Override
		public void onSuccess(ApiResponse response, Object reqContext, Object outDo) {
			super.onSuccess(response, reqContext, outDo);
			try {
				ContextTools.showToastMessage(getApplicationContext(), Toast.LENGTH_SHORT, "修改收货地址成功");

				Intent intent = new Intent();
				// isEdit tells the caller to reload its list instead of removing the row.
				intent.putExtra("isEdit", true);
				setResult(RESULT_OK, intent);
				finish();
			}catch (Exception e) {
				MsSdkLog.d(TAG, e.toString());
			}
		}
	}

	/**
	 * Returns RESULT_OK with an empty intent; the caller reloads its list for the add request
	 * code.
	 */
	public class AddAddressCallback extends ApiUICallback {

		public AddAddressCallback(Context context){
			super(context);
		}

		@Override
		public void onSuccess(ApiResponse response, Object reqContext, Object outDo) {
			super.onSuccess(response, reqContext, outDo);
			try {
				ContextTools.showToastMessage(getApplicationContext(), Toast.LENGTH_SHORT, "添加地址成功");

				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}catch (Exception e) {
				MsSdkLog.d(TAG, e.toString());
			}
		}
	}
}
