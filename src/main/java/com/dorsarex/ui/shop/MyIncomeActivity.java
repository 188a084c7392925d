/*
 * Shows a seller's income figures and controls the withdrawal button. On create, the views are
 * bound with withdrawal disabled and a one-time pre-check request runs. Its callback either
 * enables the button or fills a bottom notice with the prompt or penalty details, and the penalty
 * branch ends by disabling withdrawal. Each resume requests the income again, and its callback
 * stores the result in mMyIncome and redraws the amounts. The withdrawal click reads that stored
 * object, so it does nothing until an income response has arrived; after that it opens the
 * withdrawal screen, or the account-setup screen once the password is verified.
 */
package com.dorsarex.ui.shop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.ChefModel.CheckDrawMoney;
import com.dorsarex.model.Money;
import com.dorsarex.model.MyIncome;
import com.dorsarex.model.UserAccount;
import com.dorsarex.net.cookie.CookieMgr;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.ui.common.WebViewActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.H5UrlHelper;
import com.dorsarex.utils.Utils;
import com.umeng.analytics.MobclickAgent;

public class MyIncomeActivity extends AppStatusActivity implements View.OnClickListener {
    private static final String TAG = "MyIncomeActivity";
    /**
     * Latest income response, set by MyIncomeCallback and read by setData and the withdrawal
     * click; both do nothing while it is null.
     */
    MyIncome mMyIncome = null;
    private static final String UM_PAGE_NAME = "seller_income";
    /**
     * Request codes that tag the withdrawal and account-setup launches started from this screen.
     */
    private static final int REQUEST_FOR_WITH_DRAWAL = 1007;
    private static final int REQUEST_FOR_ADD_ACCOUNT = 1008;
    Button btnWithdrawal;

    TextView tvWithdrawalAmount;
    TextView tvTotalIncome;

    TextView tvTodayIncome;
    TextView tvSevenDaysIncome;
    TextView tvLastMonthIncome;
    TextView tvDuringMonthIncome;

    View vBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_income);
        initUI();

        // Runs once per creation, unlike the income fetch in onResume; the button stays disabled
        // from initUI until this response reports canDraw.
        ApiClient.preCheckDrawMoney(this, new PreCheckDrawMoneyCallback(this));
    }

    private void initUI() {
        TextView tvTitle = (TextView) findViewById(R.id.actionbar_tv_title);
        tvTitle.setText(R.string.title_activity_my_income);

        TextView tvPaymentDetails = (TextView) findViewById(R.id.actionbar_right_text_btn);
        tvPaymentDetails.setText(R.string.payment_details);

        findViewById(R.id.actionbar_btn_back).setOnClickListener(this);
        tvPaymentDetails.setOnClickListener(this);
        findViewById(R.id.ui_ll_my_income_note).setOnClickListener(this);

        btnWithdrawal = (Button) findViewById(R.id.ui_btn_withdrawal);
        btnWithdrawal.setOnClickListener(this);
        // Disabled here so no withdrawal can start before the pre-check callback has decided.
        btnWithdrawal.setEnabled(false);

        tvWithdrawalAmount = (TextView) findViewById(R.id.ui_tv_mi_withdrawal_amount);
        tvTotalIncome = (TextView) findViewById(R.id.ui_tv_mi_total_income);

        tvTodayIncome = (TextView) findViewById(R.id.ui_tv_mi_today_income);
        tvSevenDaysIncome = (TextView) findViewById(R.id.ui_tv_mi_seven_days_income);
        tvLastMonthIncome = (TextView) findViewById(R.id.ui_tv_mi_last_month_income);
        tvDuringMonthIncome = (TextView) findViewById(R.id.ui_tv_mi_during_month_income);

        vBottom = findViewById(R.id.ui_rl_income_bottom);
    }

    /**
     * Pushes mMyIncome into the views, and null amounts show as zero through the format helpers.
     * The statistics block is made visible only when incomeStat is present; otherwise it keeps the
     * layout's own visibility.
     */
    public void setData() {
        if (mMyIncome == null) {
            return;
        }

        tvWithdrawalAmount.setText(formatWithdrawalAmount(mMyIncome.drawAmount));
        tvTotalIncome.setText(formatIncome(mMyIncome.totalIncome));

        if (mMyIncome.incomeStat != null) {
            findViewById(R.id.ui_ll_ami_income_stat).setVisibility(View.VISIBLE);
            tvTodayIncome.setText(formatIncome(mMyIncome.incomeStat.lastDayIncome));
            tvSevenDaysIncome.setText(formatIncome(mMyIncome.incomeStat.sevenDayIncome));
            tvLastMonthIncome.setText(formatIncome(mMyIncome.incomeStat.lastMthIncome));
            tvDuringMonthIncome.setText(formatIncome(mMyIncome.incomeStat.curMthIncome));
        }
    }

    /**
     * Builds the large withdrawable-amount text and shrinks the font as the formatted string
     * grows. Up to 8 characters get 49dp, exactly 9 get 44dp and exactly 10 get 40dp, while a
     * longer string gets no size span, so the view's own size applies. For example, a 9-character
     * string is drawn at 44dp. Only the first character is set in monospace.
     */
    public SpannableString formatWithdrawalAmount(Integer amount) {
        Integer initAmount = (amount == null) ? 0 : amount;
        Money money = new Money(initAmount);
        SpannableString ss = new SpannableString(money.toString());
        if (money.toString().length() <= 8) {
            ss.setSpan(new AbsoluteSizeSpan(49, true), 0, money.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (money.toString().length() == 9) {
            ss.setSpan(new AbsoluteSizeSpan(44, true), 0, money.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (money.toString().length() == 10) {
            ss.setSpan(new AbsoluteSizeSpan(40, true), 0, money.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        ss.setSpan(new TypefaceSpan("monospace"), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    /**
     * Same zero default and first-character monospace span as formatWithdrawalAmount, with no size
     * change.
     */
    public SpannableString formatIncome(Integer amount) {
        Integer initAmount = (amount == null) ? 0 : amount;
        Money money = new Money(initAmount);
        SpannableString ss = new SpannableString(money.toString());
        ss.setSpan(new TypefaceSpan("monospace"), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(UM_PAGE_NAME );
        MobclickAgent.onResume(this);

        // Fetched on every resume, so the figures refresh when the user returns from the
        // withdrawal or account screens.
        ApiClient.getMyIncome(this, new MyIncomeCallback(this));
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(UM_PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_btn_back:
                finish();
                break;
            case R.id.actionbar_right_text_btn:
                // Appends the app version as a query parameter and syncs cookies for that exact
                // URL before the web view loads it.
                final String url = H5UrlHelper.sH5UrlIncome + "?p-appv=" + Utils.getVersionName(this);
                CookieMgr.synCookiesByUrl(url);
                final Intent intent = new Intent(this, WebViewActivity.class);
                Log.i("log", "url");
                intent.putExtra("data", url);
                startActivity(intent);
                break;
            case R.id.ui_btn_withdrawal:
                // Income not loaded yet, so the click is ignored.
                if (mMyIncome == null) {
                    break;
                }

                if (Utils.hadUserAccount(mMyIncome.userAccount)) {
                    // Copies the withdrawable amount into the account object so the withdrawal
                    // screen receives both in one JSON payload.
                    mMyIncome.userAccount.amount = mMyIncome.drawAmount;
                    gotoWithdrawalActivity();
                } else {
                    // The listener is registered before the dialog is shown. On verification it
                    // replaces userAccount with a fresh one built from the income's account name
                    // and the returned token, then opens the account-setup screen.
                    ContextTools.setOnVerifyPasswordListener(new ContextTools.OnVerifyPasswordListener() {
                        @Override
                        public void verifyPasswordResult(String token) {
                            mMyIncome.userAccount = new UserAccount();
                            mMyIncome.userAccount.accountName = mMyIncome.accountName;
                            mMyIncome.userAccount.token = token;
                            gotoShopPaymentTypeActivity();
                        }
                    });
                    ContextTools.showVerifyPasswordAlertDialog(this, "你还未设置支付宝收款账户，是否去设置？", null);
                }
                break;
            case R.id.ui_ll_my_income_note:
                positiveAlertDialog(getString(R.string.my_income_note), null);
                break;
        }
    }
    /**
     * Shows a non-cancelable dialog, so only its single button closes it; a null name falls back
     * to the default label.
     */
    public void positiveAlertDialog(String msg, String name) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setPositiveButton((name == null) ? "确认" : name, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    /**
     * Both launchers serialize mMyIncome.userAccount to JSON under the data extra and start the
     * screen for a result with their own request code.
     */
    public void gotoWithdrawalActivity() {
        Intent intent = new Intent(this, WithdrawalActivity.class);
        intent.putExtra("data", JSON.toJSONString(mMyIncome.userAccount));
        startActivityForResult(intent, REQUEST_FOR_WITH_DRAWAL);
    }

    public void gotoShopPaymentTypeActivity() {
        Intent intent = new Intent(this, ShopPaymentTypeActivity.class);
        intent.putExtra("data", JSON.toJSONString(mMyIncome.userAccount));
        startActivityForResult(intent, REQUEST_FOR_ADD_ACCOUNT);
    }

    /**
     * Last pre-check response, kept as a field.
     */
    private CheckDrawMoney mCheckDrawMoney = null;
    public class PreCheckDrawMoneyCallback extends ApiUICallback {
        public PreCheckDrawMoneyCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object bizExtra, Object bizData) {
            super.onSuccess(response, bizExtra, bizData);

            // Skips view updates when the activity is already finishing by the time the response
            // arrives.
            if (isFinishing()) {
                return;
            }

            try {
                mCheckDrawMoney = (CheckDrawMoney) bizData;
                if (mCheckDrawMoney == null) {
                    return;
                }

                // When drawing is not allowed, the bottom area is shown and the prompt is split
                // around its first 【…】 pair into three text views.
                if (mCheckDrawMoney.canDraw)
                    btnWithdrawal.setEnabled(true);
                else {
                    findViewById(R.id.ui_rl_income_bottom).setVisibility(View.VISIBLE);
                    // Newlines are removed before searching for the brackets, so the three parts
                    // come from a single-line string.
                    String tmpPromptMsg2 = mCheckDrawMoney.promptMsg.replaceAll("\n", "");

                    if (TextUtils.isEmpty(tmpPromptMsg2))
                        return;

                    int leftNum = tmpPromptMsg2.indexOf("【");
                    int rightNum = tmpPromptMsg2.indexOf("】");
                    // With no opening bracket, or a closing one that is missing or placed before
                    // it, both indices move to the end. The whole message then goes to the first
                    // view and the other two get empty strings. Example: "ab【cd】ef" gives left 2
                    // and right 5, so the views show "ab", "【cd】" and "ef".
                    if (leftNum < 0 || rightNum < leftNum) {
                        leftNum = tmpPromptMsg2.length();
                        rightNum = leftNum - 1;
                    }

                    ((TextView) findViewById(R.id.ui_tv_textview1)).setText(tmpPromptMsg2.substring(0, leftNum));
                    ((TextView) findViewById(R.id.ui_tv_textview2)).setText(tmpPromptMsg2.substring(leftNum, rightNum + 1));
                    ((TextView) findViewById(R.id.ui_tv_textview3)).setText(tmpPromptMsg2.substring(rightNum + 1, tmpPromptMsg2.length()));
                }

                // A positive punishType with details overwrites the same three views with the
                // reason title, the reasons one per line and the end time, each only when
                // non-empty. It then disables withdrawal even if canDraw enabled it above.
                if (mCheckDrawMoney.punishType != null && mCheckDrawMoney.punishType > 0 && mCheckDrawMoney.punishInfo != null) {
                    findViewById(R.id.ui_rl_income_bottom).setVisibility(View.VISIBLE);

                    TextView tvTipReason = (TextView) findViewById(R.id.ui_tv_textview1);
                    if (!TextUtils.isEmpty(mCheckDrawMoney.punishInfo.reasonTitle)) {
                        tvTipReason.setText(mCheckDrawMoney.punishInfo.reasonTitle);
                    }

                    TextView tvReasonContent = (TextView) findViewById(R.id.ui_tv_textview2);
                    if (mCheckDrawMoney.punishInfo.punishReasons != null && mCheckDrawMoney.punishInfo.punishReasons.size() > 0) {
                        StringBuilder str = new StringBuilder();
                        for (int j = 0; j < mCheckDrawMoney.punishInfo.punishReasons.size(); j++) {
                            str.append(mCheckDrawMoney.punishInfo.punishReasons.get(j)).append("\n");
                        }
                        tvReasonContent.setText(str);
                    }

                    TextView tvTipsTime = (TextView) findViewById(R.id.ui_tv_textview3);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvTipsTime.getLayoutParams();//布局params
                    // Adds a 13dp top margin, converted to pixels, above the end-time text.
                    lp.topMargin = ContextTools.dip2px(MyIncomeActivity.this, 13);
                    tvTipsTime.setLayoutParams(lp);
                    if (!TextUtils.isEmpty(mCheckDrawMoney.punishInfo.endTimeDisply)) {
                        tvTipsTime.setText(mCheckDrawMoney.punishInfo.endTimeDisply);
                    }
                    btnWithdrawal.setEnabled(false);
                }
            } catch (Exception e) {
                // A failure while applying the response is only logged, so the views keep whatever
                // was set before the failing step.
                MsSdkLog.d(TAG, e.toString());
            }
        }
    }

    public class MyIncomeCallback extends ApiUICallback {
        public MyIncomeCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object bizExtra, Object bizData) {
            super.onSuccess(response, bizExtra, bizData);

            if (isFinishing()) {
                return;
            }

            try {
                // A bizData that is not a MyIncome fails the cast into the catch; a null is stored
                // as is, and setData then returns early.
                mMyIncome = (MyIncome) bizData;
                setData();
            } catch (Exception e) {
                MsSdkLog.e(TAG, e.toString());
            }
        }
    }
}
