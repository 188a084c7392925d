/*
 * Edits a goods item's storage method and shelf life and returns both as JSON. onCreate parses an
 * optional JSON extra into a ShelfLifeInfoBean to prefill the two fields. The storage field opens
 * SaveWayActivity for a result, and onActivityResult writes the returned "save_value" back into
 * that field. The title bar's save button checks both fields, packs them into a new bean, sets it
 * as a RESULT_OK extra under the same key and finishes; the back button finishes without setting a
 * result.
 */
package com.dorsarex.ui.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.baseui.TitleBar4;
import com.dorsarex.baseui.widget.InfoItem1;
import com.dorsarex.baseui.widget.InfoItem2;
import com.dorsarex.model.ShelfLifeInfoBean;
import com.dorsarex.ui.AppStatusActivity;

public class ShelfLifeActivity extends AppStatusActivity {
    /**
     * The same key carries the incoming prefill and the outgoing result, so the caller can write
     * and read both with this constant.
     */
    public static final String SHELF_LIFE_INFO = "shelf_life_info";
    /**
     * Matched in onActivityResult to pick out the storage-method result.
     */
    private static final int REQUEST_FOR_SAVE_WAY = 0x293;
    InfoItem1 mViewSaveWay;
    InfoItem2 mViewShelfLife;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shelf_life);

        ShelfLifeInfoBean mShelfLifeInfoBean = null;
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String shelfLifeInfo = null;
                if (bundle.get(SHELF_LIFE_INFO) != null) {
                    shelfLifeInfo = intent.getStringExtra(SHELF_LIFE_INFO);
                }
                // An empty string is treated like a missing extra: the bean stays null and both
                // fields show their hints.
                if (!TextUtils.isEmpty(shelfLifeInfo)) {
                    mShelfLifeInfoBean = JSON.parseObject(shelfLifeInfo, ShelfLifeInfoBean.class);
                }
            }
        }

        initTitleBar();

        mViewSaveWay = (InfoItem1) findViewById(R.id.save_way);
        mViewSaveWay.setPaddingStyle(InfoItem1.PaddingStyle.STYLE_2);
        mViewSaveWay.setLabel(R.string.save_way);
        mViewSaveWay.setValueHint(R.string.title_please_write);
        mViewSaveWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SaveWayActivity.class);
                // The current value is sent as "init_value", so the sub-screen can start from what
                // is already entered.
                intent.putExtra("init_value", mViewSaveWay.getValue());
                ShelfLifeActivity.this.startActivityForResult(intent, REQUEST_FOR_SAVE_WAY);
            }
        });

        mViewShelfLife = (InfoItem2) findViewById(R.id.shelf_life);
        mViewShelfLife.setPaddingStyle(InfoItem1.PaddingStyle.STYLE_2);
        mViewShelfLife.setLabel(R.string.shelf_life_with_unit);
        mViewShelfLife.setValueHint(R.string.shelf_life_hint);
        // Input is limited to positive numbers here, and the save handler still enforces the upper
        // bound of 999.
        mViewShelfLife.acceptPositiveNumberOnly();
        mViewShelfLife.hideCursor();

        if (mShelfLifeInfoBean != null) {
            mViewSaveWay.setValue(mShelfLifeInfoBean.mSaveWay);
            // A shelf life of 0 or less is not shown, so the hint appears instead of "0".
            if (mShelfLifeInfoBean.mShelfLife > 0) {
                mViewShelfLife.setValue(String.valueOf(mShelfLifeInfoBean.mShelfLife));
            }
        }
    }

    private void initTitleBar() {
        TitleBar4 titleBar = (TitleBar4) findViewById(R.id.title_bar);
        titleBar.setOnLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShelfLifeActivity.this.finish();
            }
        });
        titleBar.setTitle(R.string.shelf_life);
        titleBar.initRightTv(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String saveWay = mViewSaveWay.getValue();
                // Whitespace-only input such as "  " is rejected, but a value that passes is saved
                // untrimmed.
                if (TextUtils.isEmpty(saveWay) || TextUtils.isEmpty(saveWay.trim())) {
                    showWarningMessage(R.string.save_way_cannot_be_empty);
                    return;
                }

                String shelfLifeStr = mViewShelfLife.getValue();
                if (TextUtils.isEmpty(shelfLifeStr)) {
                    showWarningMessage(R.string.shelf_life_cannot_be_empty);
                    return;
                }

                // Integer.MIN_VALUE marks a parse failure; for example "1000" parses and then
                // fails the greater-than-999 check, while "99999999999" overflows int, throws,
                // keeps the marker and gets the same overflow message.
                int shelfLife = Integer.MIN_VALUE;
                try {
                    shelfLife = Integer.parseInt(shelfLifeStr);
                } catch (NumberFormatException e) {
                    // Ignore
                }

                if (shelfLife == Integer.MIN_VALUE || shelfLife > 999) {
                    showWarningMessage(getString(R.string.shelf_life_overflow, 999));
                    return;
                }

                ShelfLifeInfoBean shelfLifeInfoBean = new ShelfLifeInfoBean();
                shelfLifeInfoBean.mSaveWay = saveWay;
                shelfLifeInfoBean.mShelfLife = shelfLife;

                Intent intent = new Intent();
                intent.putExtra(SHELF_LIFE_INFO, JSON.toJSONString(shelfLifeInfoBean));
                // The bean goes back as a JSON string under SHELF_LIFE_INFO for the caller to
                // parse.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result or a missing data intent leaves the storage field unchanged.
        if (requestCode == REQUEST_FOR_SAVE_WAY && resultCode == RESULT_OK && data != null) {
            String saveWay = data.getStringExtra("save_value");
            // A null or empty "save_value" clears the field to "" rather than passing null to
            // setValue.
            if (TextUtils.isEmpty(saveWay)) {
                mViewSaveWay.setValue("");
            } else {
                mViewSaveWay.setValue(saveWay);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
