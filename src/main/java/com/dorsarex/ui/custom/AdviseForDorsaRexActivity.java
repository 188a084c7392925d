/*
 * Screen where the user types a suggestion and sends it to the server. The input widget reports
 * its text through onReturnContent, which stores it and enables the submit button only when the
 * text has at least two characters. Tapping submit hides the keyboard and passes the stored text
 * to ApiClient.addFeedback with a SubmitAdviseCallback. On success that callback shows a dialog
 * that cannot be cancelled, and its confirm button closes the screen. Umeng page and session
 * tracking is paired across onResume and onPause.
 */
package com.dorsarex.ui.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.widget.CustomMoreExplanationView;
import com.umeng.analytics.MobclickAgent;

/**
 * 米食建议页面
 */
public class AdviseForDorsaRexActivity extends AppStatusActivity implements View.OnClickListener,
        CustomMoreExplanationView.OnReturnContentListener {

    private static final String TAG = "AdviseForDorsaRexActivity";

    /**
     * Page name passed to both MobclickAgent.onPageStart and onPageEnd, so the two calls refer to
     * the same page.
     */
    private static final String UM_PAGE_NAME = "my_suggust";

    @InjectView(R.id.actionbar_right_text_btn)
    TextView tvSubmit;

    @InjectView(R.id.ui_aafm_edittext)
    CustomMoreExplanationView customMoreExplanationView;

    /**
     * True when mStrContent has two or more characters; isCanClick reads it to decide whether
     * submit is enabled.
     */
    private boolean mFlag = false;

    /**
     * Latest text reported by the input widget and sent unchanged on submit; null until the widget
     * first reports.
     */
    private String mStrContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advise_for_dorsarex);
        // Injection must come after setContentView, because views are looked up in the inflated
        // layout, and before initUI, which uses tvSubmit and customMoreExplanationView.
        ButterKnife.inject(this);
        initUI();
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

        // 返回
        View view = findViewById(R.id.actionbar_btn_back);
        view.setOnClickListener(this);

        // 标题
        TextView tvTitle = (TextView) findViewById(R.id.actionbar_tv_title);
        tvTitle.setText(R.string.title_activity_advise_for_dorsarex);

        // 提交
        tvSubmit.setText(R.string.submit);
        tvSubmit.setOnClickListener(this);
        // setOnClickListener makes the view clickable, so setClickable(false) must come after it;
        // submit starts disabled and gray until onReturnContent sees enough text.
        tvSubmit.setClickable(false);
        tvSubmit.setTextColor(getResources().getColor(R.color.ms_light_gray));

        // 设置最大字数
        customMoreExplanationView.setMaxInputSize(500);
        // 设置监听
        customMoreExplanationView.setOnReturnContentListener(this);
    }

    @Override
    public void onReturnContent(String content) {
        mStrContent = content;
        // For example, "a" (length 1) keeps submit disabled and "ab" (length 2) enables it; null
        // is treated like empty text.
        if (mStrContent == null || mStrContent.length() < 2) {
            mFlag = false;
        } else {
            mFlag = true;
        }
        isCanClick();
    }

    // 判断是否可以点击
    private void isCanClick() {
        // Clickability and colour change together, so green means a tap will submit and light gray
        // means it will not.
        if (mFlag == true) {
            tvSubmit.setClickable(true);
            tvSubmit.setTextColor(getResources().getColor(R.color.ms_green));
        } else {
            tvSubmit.setClickable(false);
            tvSubmit.setTextColor(getResources().getColor(R.color.ms_light_gray));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_btn_back :
                finish();
                break;
            case R.id.actionbar_right_text_btn :
                // 隐藏键盘
                ContextTools.hideSoftKeyboard(this);
                // 提交建议网络
                ApiClient.addFeedback(this, mStrContent, new SubmitAdviseCallback(this));
                break;
        }

    }

    /**
     * 提交建议回调
     */

    public class SubmitAdviseCallback extends ApiUICallback {

        public SubmitAdviseCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object requestParam, Object tag) {
            super.onSuccess(response, requestParam, tag);
            // If the response arrives after the screen started finishing, no dialog is built; any
            // exception from showing the dialog is logged instead of thrown.
            if (!AdviseForDorsaRexActivity.this.isFinishing()) {
                try {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(AdviseForDorsaRexActivity.this);
                    dialog.setMessage(AdviseForDorsaRexActivity.this.getString(R.string.SubmitAdvise_dialog));
                    dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            AdviseForDorsaRexActivity.this.finish();
                        }
                    });
                    // Because the dialog cannot be cancelled, it can only be closed with the
                    // confirm button, which also finishes the activity.
                    dialog.setCancelable(false);
                    dialog.create().show();
                } catch (Exception e) {
                    MsSdkLog.d(TAG, e.toString());
                }
            }

        }
    }

}
