/*
 * Lists the logged-in user's shipping addresses and opens the edit screen, either to add an
 * address or to change or delete a tapped one. The list is loaded through ApiClient on create and
 * reloaded after an add or an edit. A deletion instead removes the tapped row locally, using the
 * position saved on tap. BuyerAddressCallback parses the response into buyerAddressList, which the
 * adapter shares, then either shows the empty-state layout or refreshes the list.
 */
package com.dorsarex.ui.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorsarex.R;
import com.dorsarex.adapter.ShippingAddressAdapter;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.MimeModel.BuyerAddress;
import com.dorsarex.sdk.CheckFastDoubleClickActivity;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.common.ShippingAddressEditActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShippingAddressActivity extends CheckFastDoubleClickActivity implements View.OnClickListener {

	@SuppressWarnings("unused")
	private final static String TAG = "ShippingAddressActivity";
	private static final String UM_PAGE_NAME = "my_address_list";
	@InjectView(R.id.actionbar_right_text_btn)TextView tvSubmit;
	@InjectView(R.id.ui_lv_asa_listview)ListView listView;
	@InjectView(R.id.ll_asa_linearL)LinearLayout linearLayout;
	/**
	 * Request codes passed to the edit screen; onActivityResult uses them to tell an edit or a
	 * delete apart from an add.
	 */
	public static final int REQUEST_FOR_ADDRESS_EDIT = 100;
	public static final int REQUEST_FOR_ADDRESS_ADD = 200;
	private ShippingAddressAdapter shippingAddressAdapter = null;
	/**
	 * The same list instance is handed to the adapter, so it is changed in place and then followed
	 * by notifyDataSetChanged; it is never replaced.
	 */
	private List<BuyerAddress> buyerAddressList = new ArrayList<BuyerAddress>();
	/**
	 * Index of the last tapped row, used to remove that row when the edit screen reports a
	 * deletion.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shipping_address);

		ButterKnife.inject(this);

		initUI();

		AccountService accountService = AccountService.getAccountService(this);
		// Requests the address list for the current login uid; the results arrive in
		// BuyerAddressCallback.
		ApiClient.getBuyerAddressListByUserId(this, accountService.getLoginUid(), new BuyerAddressCallback(this));
	}
	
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

	private void initUI() {
		findViewById(R.id.actionbar_btn_back).setOnClickListener(this);
		findViewById(R.id.actionbar_right_text_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.actionbar_tv_title)).setText(R.string.title_activity_shipping_address);
		tvSubmit.setText(R.string.add_address);

		listView.setDivider(null);
		shippingAddressAdapter = new ShippingAddressAdapter(this, buyerAddressList);
		listView.setAdapter(shippingAddressAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ShippingAddressActivity.this.position = position;

				Intent intent = new Intent(getApplicationContext(), ShippingAddressEditActivity.class);
				// Sends the tapped address as JSON in the value extra with isModifyAddress true,
				// which makes the edit screen fill its form and run modify or delete.
				String jsonStr = JSON.toJSONString(buyerAddressList.get(position));
				intent.putExtra("value", jsonStr);
				intent.putExtra("isModifyAddress", true);
				startActivityForResult(intent, REQUEST_FOR_ADDRESS_EDIT);
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_btn_back:
			onBackPressed();
			break;
		case R.id.actionbar_right_text_btn:
			Intent intent = new Intent(getApplicationContext(), ShippingAddressEditActivity.class);
			startActivityForResult(intent, REQUEST_FOR_ADDRESS_ADD);
			break;
		default:
			break;
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			if(requestCode == REQUEST_FOR_ADDRESS_EDIT){//修改收货地址回调
				// Only a successful modify puts isEdit, and a delete returns without it. A false
				// value therefore means the row at position was deleted on the server and is
				// dropped here without a reload.
				boolean isEdit = data.getBooleanExtra("isEdit", false);
				if(isEdit){
					AccountService accountService = AccountService.getAccountService(this);
					ApiClient.getBuyerAddressListByUserId(this, accountService.getLoginUid(), new BuyerAddressCallback(this));
				}else{
					buyerAddressList.remove(position);
					// Removing the last row shows the empty-state layout; for example, deleting
					// from a one-entry list leaves size 0.
					if(buyerAddressList == null || buyerAddressList.size() == 0){
						noResults();
					}else{
						hasResults();
						shippingAddressAdapter.notifyDataSetChanged();
					}
				}
			}
			// An add always triggers a full reload, so the new entry comes back from the server.
			if(requestCode == REQUEST_FOR_ADDRESS_ADD){//添加收货地址回调
				AccountService accountService = AccountService.getAccountService(this);
				ApiClient.getBuyerAddressListByUserId(this, accountService.getLoginUid(), new BuyerAddressCallback(this));
			}
		}
	}

	public void noResults() {
		linearLayout.setVisibility(View.VISIBLE);
	}

	public void hasResults() {
		linearLayout.setVisibility(View.GONE);
	}

	public class BuyerAddressCallback extends ApiUICallback {

		public BuyerAddressCallback(Context context){
			super(context);
		}

		@Override
		public void onSuccess(ApiResponse response, Object reqContext, Object outDo) {
			super.onSuccess(response, reqContext, outDo);
			try {
				if (outDo != null) {
					// Treats the response object as a list of JSON objects; a failed cast is
					// caught and logged below.
					List<JSONObject> logisticsList = (List<JSONObject>) outDo;

					// The list is cleared and refilled only when the response has at least one
					// entry. Otherwise its earlier contents stay and the check below decides what
					// is shown.
					if (logisticsList.size() > 0) {
						buyerAddressList.clear();
						int count = logisticsList.size();
						for (int i = 0; i < count; i++) {
							// Each entry is turned back into a JSON string and then parsed into a
							// BuyerAddress.
							String jsonStr = logisticsList.get(i).toString();
							BuyerAddress obj = JSON.parseObject(jsonStr, BuyerAddress.class);
							buyerAddressList.add(obj);
						}
					}
				}

				if ((buyerAddressList == null) || (buyerAddressList.size() == 0)) {
					noResults();
				} else {
					hasResults();
					shippingAddressAdapter.notifyDataSetChanged();
				}
			}catch (Exception e) {
				MsSdkLog.d(TAG, e.toString());
			}
		}
	}

}
