/*
 * Runs shop creation as a stack of fragments in one container: basic chef info, then shop name,
 * then address, then the chef's shop details. Each step's listener callback stores its values in
 * mShop and pushes the next fragment onto the back stack. The last callback posts mShop to the
 * server. On success the account is marked as having a shop with the new id and name, and a
 * success screen is started with the shop and home town as JSON. Results from the city and address
 * pickers come back through onActivityResult into the open fragments and mShop.
 */
package com.dorsarex.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.ChefModel.Recommend;
import com.dorsarex.model.HomeTown;
import com.dorsarex.model.MimeModel.BuyerAddress;
import com.dorsarex.model.Shop;
import com.dorsarex.model.ShopIdInfo;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.BaseActivity;

public class ShopCreateActivity extends BaseActivity implements
		ShopCreateBaseInfoFragment.ShopCreateBasicInfoListener, ShopCreateSetNameFragment.ShopCreateNameSetListener,
		ShopCreateAddressFragment.ShopCreateAddressListener, ChefShopInfoFragment.ShopCreateSuccessListener {

	@InjectView(R.id.ui_shop_create_container)
	View viewContainer;

	private static final String TAG = "app." + ShopCreateActivity.class.getSimpleName();
	
	/**
	 * Request codes for the city and address pickers; onActivityResult tells the results apart by
	 * these values.
	 */
	public static final int REQUEST_FOR_CITY = 100;
	
	public static final int REQUEST_FOR_ADDRESS = 200;
	
	public ShopCreateListener shopCreateListener = null;

	ShopCreateSetNameFragment nameFragment;

	ShopCreateAddressFragment addressFragment;

	ShopCreateBaseInfoFragment basicInfoFragment;

	ChefShopInfoFragment shopInfoFragment;

	private HomeTown mHomeTown = null;

	private Shop mShop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mToastMsg = "请等待...";
		
		setContentView(R.layout.activity_shop_create);

		// The first step is declared in the layout, so it is looked up rather than created. City
		// results are forwarded to it.
		basicInfoFragment = (ShopCreateBaseInfoFragment) getSupportFragmentManager()
				.findFragmentById(R.id.ui_shop_create_container);
		
		ButterKnife.inject(this);

		mShop = new Shop();
		
		// The shop is tied to the logged-in user from the start. getLoginUid is unboxed here, so
		// it must not be null.
		mShop.userId = AccountService.getAccountService(null).getLoginUid().intValue();
	}

	@Override
	public void onShopBasicInfoFinished(String chefName, int chefGender, String chefHomeTown) {
		mShop.chefName = chefName;
		mShop.chefGender = chefGender;
		mShop.chefHomeTown = chefHomeTown;
		
		nameFragment = new ShopCreateSetNameFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Using add rather than replace keeps earlier steps underneath, and addToBackStack lets
		// Back pop to the previous step.
		transaction.add(R.id.ui_shop_create_container, nameFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onShopCreateNameSetted(String shopName) {
		mShop.shopName = shopName;
		addressFragment = new ShopCreateAddressFragment();
		// Gives the address fragment REQUEST_FOR_ADDRESS, the code that onActivityResult matches
		// when it updates this fragment.
		addressFragment.setAddressRequestCode(ShopCreateActivity.REQUEST_FOR_ADDRESS);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.ui_shop_create_container, addressFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onShopCreateaddressSetted() {
		shopInfoFragment = new ChefShopInfoFragment();
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.add(R.id.ui_shop_create_container, shopInfoFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onUploadChefShopInfo(Recommend recommend) {
		// A null recommend keeps whatever mShop already had, and the shop is still submitted.
		if(recommend != null) {
			mShop.recommend = recommend;
		}
		
		doShopCreate();
	}

	
	private void doShopCreate() {
		ApiClient.addShop(this, mShop, new ShopCreateCallback(this));
		// The dialog stays up until one of the callbacks below hides it.
		showLoadingDialog();
	}
	
	private class ShopCreateCallback extends ApiUICallback {

		public ShopCreateCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(ApiResponse apiResponse, Object o, Object o1) {
			super.onSuccess(apiResponse, o, o1);
			
			if(isFinishing()) {
				return;
			}
			
			hideLoadingDialog();
			
			try {
				ShopIdInfo shopIdInfo = (ShopIdInfo) o1;
				// Without a shop id, the dialog is hidden but the screen stays open with no
				// navigation.
				if(shopIdInfo == null || shopIdInfo.shopId == null) {
					return;
				}
				Integer shopId = shopIdInfo.shopId;
				// Only a non-negative id is saved to the account. The success screen opens either
				// way once an id is present.
				if(shopId >= 0) {
					MsSdkLog.d(TAG, "==============ShopMgrHomeCallback shopMgrHomeBO.isOpen = true");
					AccountService accountService = AccountService.getAccountService(null);
					accountService.setIsOpen(true);
					accountService.setUserShopId(shopId);
					accountService.updateUserShopName(mShop.shopName);
				}
				
				Intent intent = new Intent(ShopCreateActivity.this.getApplicationContext(), ShopCreateSuccessActivity.class);
				intent.putExtra("shop", JSON.toJSONString(mShop));
				// mHomeTown stays null unless a city result has arrived, so it may serialize as
				// null.
				intent.putExtra("home_town", JSON.toJSONString(mHomeTown));
				startActivity(intent);
				finish();
			}catch(Exception ex) {
				MsSdkLog.d(TAG, ex.toString());
			}
		}

		@Override
		public void onFailed(ApiResponse apiResponse, Object o) {
			super.onFailed(apiResponse, o);
			
			if(isFinishing()) {
				return;
			}
			
			hideLoadingDialog();
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		
		MsSdkLog.d(TAG, "--- onActivityResult");
		
		// A cancelled picker changes nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		
		if (requestCode == ShopCreateActivity.REQUEST_FOR_CITY) {
			MsSdkLog.d(TAG, "REQUEST_FOR_CITY");
			String value = intent.getStringExtra("data");
			if (value != null && value.length() > 0) {
				mHomeTown = JSON.parseObject(value, HomeTown.class);
				basicInfoFragment.setHomeTown(mHomeTown);
			}
		} else if(requestCode == ShopCreateActivity.REQUEST_FOR_ADDRESS) {
			MsSdkLog.d(TAG, "REQUEST_FOR_ADDRESS");
			String value = intent.getStringExtra("value");
			if(value != null) {
				BuyerAddress buyerAddress = JSON.parseObject(value, BuyerAddress.class);
				// The displayed text is the poi name and the description joined by a space; for
				// example, "Plaza" and "Room 2" give "Plaza Room 2". mShop.address is still set
				// when either part is empty.
				if(buyerAddress != null && !TextUtils.isEmpty(buyerAddress.getPoiName()) && !TextUtils.isEmpty(buyerAddress.addressDesc)) {
					if(addressFragment != null) {
						addressFragment.setDisplayedAddress(buyerAddress.getPoiName() + " " + buyerAddress.addressDesc);
					}
				}
				mShop.address = buyerAddress;
			}
		}
		
	}
	
	public interface ShopCreateListener {
		void onShopCreated(Integer shopId);
	}
	
}
