package com.dorsarex.ui.common;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.model.MimeModel.BuyerAddress;
import com.dorsarex.service.MSLocationService;

class SettingAddressActivity$2 implements AdapterView.OnItemClickListener {
    final SettingAddressActivity activity;

    SettingAddressActivity$2(SettingAddressActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Guards against a click on a row the list no longer holds after a refresh.
        if (this.activity.mBuyerAddressList.size() > position && this.activity.mBuyerAddressList.get(position) != null) {
            Intent intent = new Intent();
            BuyerAddress buyerAddress = (BuyerAddress) this.activity.mBuyerAddressList.get(position);
            String value = JSON.toJSONString(buyerAddress);
            // Shipping-address editing continues to SettingAddressDesc. Its result comes back
            // through onActivityResult under ADD_ADDRESS_DESC.
            if (this.activity.mShippingAddressEdit) {
                intent.setClass(this.activity, SettingAddressDesc.class);
                intent.putExtra("value", value);
                intent.putExtra("shopSetting", this.activity.mShopSetting);
                this.activity.startActivityForResult(intent, SettingAddressActivity.ADD_ADDRESS_DESC);
                return;
            }
            // Remembers the choice in the location service before returning it.
            MSLocationService.getInstance(null).setAddress(buyerAddress);
            intent.putExtra("value", value);
            // -1 is Activity.RESULT_OK.
            this.activity.setResult(-1, intent);
            this.activity.finish();
        }
    }
}
