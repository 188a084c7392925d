/*
 * Edits the shop's bank account. The current account arrives as JSON in the "data" extra and only
 * its holder name is shown. The bank is picked again in ShopBankListDisplayActivity, and the card
 * number is typed twice into fields grouped in fours. On confirm, the space-free numbers must pass
 * the validator and match, then go to ApiClient.modifyBankAccount with the shop id and chosen bank
 * id. ShopBankModifyCallback writes the bank and number into the account, creating one if none
 * came in, and returns it as "data" JSON with RESULT_OK.
 */
package com.dorsarex.ui.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordetia.form.core.Validator;
import com.lordetia.form.core.ValidationRule;
import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.BankListItem;
import com.dorsarex.model.ShopBankAccount;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.BaseActivity;

public class ShopBankAccountEditActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ShopBankAccountEditActivity";

    /**
     * Parsed from the incoming JSON. It stays null if no "data" extra came, in which case the
     * callback creates it.
     */
    private ShopBankAccount shopBankAccount= null;
    int shopId=0;
    /**
     * Starts at 0 and is not taken from the incoming account. Only a bank pick on this screen sets
     * it.
     */
    int bankId=0;
    /**
     * Card number without spaces. It is set before the request and copied into the result by the
     * callback.
     */
    String accNumber =null;
    private Validator eye =null;
    /**
     * Raw JSON from the "data" extra, used to parse the incoming account.
     */
    private String jsonString=null;

    private static final int REQUEST_FOR_BANK = 100; //选择银行请求

    private TextView tvBankName; //银行名字
    private TextView tvBankcardUsername; //实名
    EditText etNumber1;  //账号
    EditText etNumber2;
    private RelativeLayout rlModBank;
    private Button button; //确定按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_account_edit);

        Intent intent=getIntent();
        if(intent!=null){
            Bundle bundle=intent.getExtras();
            if(bundle!=null&&bundle.get("data")!=null){
                jsonString=(String) bundle.get("data");
            }
        }
        // Parsing happens before getView, which reads accountName from the result.
        if(jsonString!=null){
            shopBankAccount=JSON.parseObject(jsonString, ShopBankAccount.class);
        }
        getView();
        // Bound after getView so the view fields are set. It requires the bank label and both
        // number fields to be non-empty.
        eye =new Validator(this);
        eye.bind(tvBankName,		new ValidationRule[]{ValidationRule.Required});
        eye.bind(etNumber1,		new ValidationRule[]{ValidationRule.Required});
        eye.bind(etNumber2,		new ValidationRule[]{ValidationRule.Required});
    }

    public void getView(){
        tvBankName=(TextView) findViewById(R.id.ui_tv_sae_bankname);
        tvBankcardUsername=(TextView) findViewById(R.id.ui_tv_sae_bankcard_username);
        etNumber1=(EditText) findViewById(R.id.ui_et_sae_number1);
        etNumber2=(EditText) findViewById(R.id.ui_et_sae_number2);

        rlModBank=(RelativeLayout) findViewById(R.id.ui_rl_modBank);
        rlModBank.setOnClickListener(this);
        button=(Button) findViewById(R.id.ui_btn_sae_button);
        button.setOnClickListener(this);
        // The name label is overwritten only when the passed account has a non-empty holder name.
        if(shopBankAccount!=null && !TextUtils.isEmpty(shopBankAccount.accountName)){
            tvBankcardUsername.setText(shopBankAccount.accountName);
        }
        // 每四位数字后插入一个空格
        etNumber1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
                // Inserts a space before the fifth char of each group and drops a trailing space
                // on delete. When the length is a multiple of five, the char at index length-1
                // decides. Typing "12345" yields "1234 5", and backspacing "1234 5" to "1234 "
                // yields "1234". The rewrite calls this method again with length 6 or 4, which is
                // not a multiple of five, so it stops there.
                String str = s.toString();
                int len = str.length();
                int groups = len/5;
                if ((groups>0)&&(len==groups*5)) {
                    String lastStr = str.substring((groups*5)-1);
                    if(lastStr.equals(" ")){
                        str = str.substring(0,(groups*5)-1);
                        etNumber1.setText(str);
                        etNumber1.setSelection(str.length());
                    }
                    else {
                        String new_str = str.substring(0,(groups*5)-1)+" "+str.substring((groups*5)-1);
                        etNumber1.setText(new_str);
                        // The cursor goes back to the end after each rewrite.
                        etNumber1.setSelection(new_str.length());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etNumber2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
                // Same rule as the first field, so the two entries compare equal after spaces are
                // stripped.
                String str = s.toString();
                int len = str.length();
                int groups = len/5;
                if ((groups>0)&&(len==groups*5)) {
                    String lastStr = str.substring((groups*5)-1);
                    if(lastStr.equals(" ")){
                        str = str.substring(0,(groups*5)-1);
                        etNumber2.setText(str);
                        etNumber2.setSelection(str.length());
                    }
                    else {
                        String new_str = str.substring(0,(groups*5)-1)+" "+str.substring((groups*5)-1);
                        etNumber2.setText(new_str);
                        etNumber2.setSelection(new_str.length());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    @Override
    public void onClick(View view) {
        Intent intent=new Intent();
        switch(view.getId()){
            case R.id.ui_rl_modBank:
                //修改银行
                intent.setClass(ShopBankAccountEditActivity.this, ShopBankListDisplayActivity.class);
                startActivityForResult(intent, REQUEST_FOR_BANK);
                break;
            case R.id.ui_btn_sae_button:
                //点击确定
                String acc1= etNumber1.getText().toString().replaceAll(" ", "");//去除空格
                String acc2= etNumber2.getText().toString().replaceAll(" ", "");//去除空格
                // A failed validation sends nothing. A number mismatch shows a warning and returns
                // early.
                if (eye.validate().passed){
                    if (!acc1.equals(acc2)){
                      showWarningMessage("银行卡号不一致");
                        return;
                    }
                    accNumber= acc1;

                    // The shop id is read from the account service. bankId holds the last bank
                    // picked on this screen.
                    ApiClient.modifyBankAccount(this,AccountService.getAccountService(null).getUserShopId(),bankId,accNumber
                            ,new ShopBankModifyCallback(this));
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is acted on, so backing out of the bank list keeps the earlier pick.
        switch (resultCode) {
            case Activity.RESULT_OK:
                //银行选择成功
                if(requestCode==REQUEST_FOR_BANK){

                    // The chosen bank arrives as BankListItem JSON under "data". Its name fills
                    // the validated label and its id is stored for the request.
                    selectedBank= JSON.parseObject(data.getStringExtra("data"), BankListItem.class);
                    tvBankName.setText(selectedBank.name);
                    bankId=selectedBank.id;
                }
                break;
        }

    }

    /**
     * Set by onActivityResult. The callback copies its icon URL and name into the account.
     */
    private BankListItem selectedBank;//银行选择对象

    public class ShopBankModifyCallback extends ApiUICallback {
        public ShopBankModifyCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object jsonObject, Object object) {
            super.onSuccess(response, jsonObject, object);

            // Avoids updating a screen that is already closing.
            if (!isFinishing()) {
                try {
                    showSuccessMessage("编辑成功");
                    // No account was passed in, so a new one is made. It then carries only the
                    // bank and number set below.
                    if (shopBankAccount == null) {
                        shopBankAccount = new ShopBankAccount();
                    }
                    shopBankAccount.bankIcon=selectedBank.iconUrl;
                    shopBankAccount.bankName=selectedBank.name;
                    shopBankAccount.accountNumber=accNumber;

                    // ShopBankAccountDisplayActivity parses this "data" JSON as a ShopBankAccount
                    // and redraws.
                    Intent intent = new Intent();
                    intent.putExtra("data", JSON.toJSONString(shopBankAccount));
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (Exception e) {
                     // Failures are logged at debug level, and the activity stays open.
                     MsSdkLog.d(TAG,e.toString());
                }
            }
        }
    }

}
