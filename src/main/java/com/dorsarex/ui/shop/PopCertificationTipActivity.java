/*
 * Shows a popup that lists identity-verification statuses in three fixed rows, states how many are
 * still pending and offers a button that opens chef certification. The list arrives as a JSON
 * array under the data extra and is parsed in parseIntent. initData fills the rows by index once
 * initUI has bound them, so it needs both steps done first. Verified entries get the after icon
 * and green text, while the rest get the pre icon and dark text and add to the pending count.
 */
package com.dorsarex.ui.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.model.ChefModel.ChefIdentityStatus;
import com.dorsarex.ui.common.PopBaseActivity;
import com.dorsarex.utils.ContextTools;

import java.util.List;

public class PopCertificationTipActivity extends PopBaseActivity implements View.OnClickListener {

    private List<ChefIdentityStatus> mStatusList = null;
    /**
     * Parallel arrays: index i of each id array gives the container, icon and text view of row i.
     */
    private View mLayArray[] = new View[3];
    private TextView mTvArray[] = new TextView[3];
    private ImageView mImvArray[] = new ImageView[3];
    private int mLayIdArray[] = {R.id.lay_1, R.id.lay_2, R.id.lay_3};
    private int mImvIdArray[] = {R.id.imv_1, R.id.imv_2, R.id.imv_3};
    private int mTvIdArray[] = {R.id.tv_1, R.id.tv_2, R.id.tv_3};

    private String mJsonString = null;

    @InjectView(R.id.tv_certification_num_tip)
    TextView tvCertificationNumTip;
    @InjectView(R.id.btn_certification)
    Button btnCertification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_certification:
                ContextTools.gotoNativeChefCertification(this);
                // Closes the popup after starting certification; every click, this one included,
                // is then also passed to super.onClick.
                onBackPressed();
                break;
        }
        super.onClick(view);
    }

    @Override
    protected int getContentHeight() {
        // Uses the full display height for the popup content.
        return ContextTools.getDisplayHeight(this);
    }

    @Override
    protected void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The list is parsed only when a data string is present; otherwise mStatusList
                // stays null, initData leaves the rows untouched and the count reads zero.
                if (bundle.get("data") != null) {
                    mJsonString = (String) bundle.get("data");
                }
                if (mJsonString != null) {
                    mStatusList = JSON.parseArray(mJsonString, ChefIdentityStatus.class);
                }
            }
        }
    }

    @Override
    public void initUI() {
        setContentView(R.layout.activity_chef_certification_tip);
        ButterKnife.inject(this);
        // Loops over mTvArray's length, three, looking up each row's views from the matching id
        // arrays.
        for (int i = 0; i < mTvArray.length; i++) {
            mLayArray[i] = findViewById(mLayIdArray[i]);
            mImvArray[i] = (ImageView) findViewById(mImvIdArray[i]);
            mTvArray[i] = (TextView) findViewById(mTvIdArray[i]);
        }

        vBtnClose.setOnClickListener(this);
        btnCertification.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Counts the entries whose status is false; entry i fills row i and makes it visible.
        int iLeft = 0;
        if (mStatusList != null) {
            for (int i = 0; i < mStatusList.size(); i++) {
                mLayArray[i].setVisibility(View.VISIBLE);
                if (mStatusList.get(i).status) {
                    mImvArray[i].setBackgroundResource(R.drawable.after_certification_icon);
                    mTvArray[i].setTextColor(getResources().getColor(R.color.ms_green));
                } else {
                    mImvArray[i].setBackgroundResource(R.drawable.pre_certification_icon);
                    mTvArray[i].setTextColor(getResources().getColor(R.color.ms_dark));
                    iLeft++;
                }
                mTvArray[i].setText(mStatusList.get(i).identityName);
            }
        }
        // The color span starts at index 4, right after the four-character prefix, so it begins at
        // the count. With a one-digit count such as 2, it covers the digit and the next five
        // characters and ends before index 10.
        String strPre = "你当前有" + iLeft +"项基础认证待完成";
        SpannableString mSpannableString = new SpannableString(strPre);
        mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#6EC174")), 4, 10, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvCertificationNumTip.setText(mSpannableString);
    }

    @Override
    protected void unInitData() {

    }
}
