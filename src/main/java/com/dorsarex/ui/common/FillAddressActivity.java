package com.dorsarex.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.model.MimeModel.BuyerAddress;
import com.dorsarex.service.MSLocationService;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.utils.ContextTools;

/**
 * An address the search can't find, typed in by hand (from widget.CannotFindAddressItem): its name
 * and detail, placed at the app's current address. Returns it as JSON under "custome_address",
 * which SettingAddressActivity hands on under request code 104.
 */
public class FillAddressActivity extends AppStatusActivity implements View.OnClickListener {

    private EditText etPoiName;
    private EditText etAddressDesc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_address);
        etPoiName = (EditText) findViewById(R.id.ui_et_fill_address_poiname);
        etAddressDesc = (EditText) findViewById(R.id.ui_tv_address_comment);
        findViewById(R.id.actionbar_btn_back).setOnClickListener(this);
        findViewById(R.id.actionbar_right_text_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.actionbar_btn_back) {
            finish();
            return;
        }
        String poiName = etPoiName.getText().toString().trim();
        if (TextUtils.isEmpty(poiName)) {
            showWarningMessage("请输入地址名称");
            return;
        }
        ContextTools.hideSoftKeyboard(this);
        BuyerAddress address = JSON.parseObject(
                JSON.toJSONString(MSLocationService.getInstance(null).getAddress()), BuyerAddress.class);
        if (address == null) {
            address = new BuyerAddress();
        }
        address.addressId = null;
        address.poiName = poiName;
        address.otherPoiInfo = "";
        address.addressDesc = etAddressDesc.getText().toString();
        Intent intent = new Intent();
        intent.putExtra("custome_address", JSON.toJSONString(address));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
