package com.dorsarex.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.model.Address;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.utils.ContextTools;

/**
 * 查看地址位置
 * <p/>
 * extra key_intent_address_id 为地址JSON。没有地图SDK，这里显示地址文字和经纬度
 */
public class MapActivity extends AppStatusActivity implements View.OnClickListener {

    private static final String TAG = "MapActivity";

    private Address mAddress = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        Intent intent = getIntent();
        if (intent != null) {
            String addressStr = intent.getStringExtra(ContextTools.KEY_INTENT_ADDRESS_ID);
            if (!TextUtils.isEmpty(addressStr)) {
                mAddress = JSON.parseObject(addressStr, Address.class);
            }
        }

        ((ImageButton) findViewById(R.id.actionbar_btn_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.actionbar_tv_title)).setText("位置");
        ((TextView) findViewById(R.id.actionbar_right_text_btn)).setVisibility(View.GONE);

        TextView tvPoiName = (TextView) findViewById(R.id.tv_map_poi_name);
        TextView tvAddress = (TextView) findViewById(R.id.tv_map_address);
        TextView tvLocation = (TextView) findViewById(R.id.tv_map_location);

        if (mAddress == null) {
            tvPoiName.setText("");
            tvAddress.setText("暂无地址信息");
            tvLocation.setVisibility(View.GONE);
            return;
        }

        tvPoiName.setText(mAddress.poiName == null ? "" : mAddress.poiName);
        tvAddress.setText(mAddress.getAddressDisplay());

        Double lon = mAddress.lon != null ? mAddress.lon : mAddress.lng;
        if (mAddress.lat != null && lon != null) {
            tvLocation.setVisibility(View.VISIBLE);
            tvLocation.setText("纬度 " + mAddress.lat + "  经度 " + lon);
        } else {
            tvLocation.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_btn_back:
                finish();
                break;
            default:
                break;
        }
    }
}
