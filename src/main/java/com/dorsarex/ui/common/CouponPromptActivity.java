/*
 * Shows a prompt window with a title, content and tips taken from a JSON string in the launching
 * intent, and sizes the window to 85 percent of the display width. The parsed prompt object is
 * kept for the life of the screen so that finish can decide whether to clear the stored prompt
 * through the account service. The single button only calls finish.
 */
package com.dorsarex.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.model.lunch.CouponPromptTemp;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.utils.ContextTools;

public class CouponPromptActivity extends AppStatusActivity {

    /**
     * Stays null when the intent carries no usable JSON, and then finish skips the clearing step.
     */
    private CouponPromptTemp mCouponPromptTemp = null;

    TextView tvTitle;
    TextView tvContent;
    TextView tvTips;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_prompt);

        // The views must be looked up before the parsed text is applied below, or the text fields
        // would still be null.
        initUI();

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String temp = null;
                if (bundle.get("key_intent_data") != null) {
                    temp = intent.getStringExtra("key_intent_data");
                }
                if (!TextUtils.isEmpty(temp)) {
                    mCouponPromptTemp = JSON.parseObject(temp, CouponPromptTemp.class);
                    if (mCouponPromptTemp != null) {
                        tvTitle.setText(mCouponPromptTemp.title);
                        tvContent.setText(mCouponPromptTemp.content);
                        tvTips.setText(mCouponPromptTemp.tips);
                    }
                }
            }
        }

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is truncated to an int. For example, a display 1080 pixels wide gives 918
        // pixels.
        lp.width = (int) (ContextTools.getDisplayWidth(mContext) * 0.85);
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Only prompts flagged as coming from a successful registration are cleared. The step sits
        // in finish so that the button, which calls finish, and every other caller of finish share
        // it.
        if (mCouponPromptTemp != null && mCouponPromptTemp.isFromRegSuccess) {
            AccountService.getAccountService(null).clearCouponPromptTemp();
        }
        super.finish();
    }

    public void initUI() {
        tvTitle = ((TextView) findViewById(R.id.tv_title));
        tvContent = ((TextView) findViewById(R.id.tv_content));
        tvTips = ((TextView) findViewById(R.id.tv_tips));

        findViewById(R.id.btn_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
