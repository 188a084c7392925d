/*
 * Shows the shop's bank account. onCreate asks the server for the account by shop id, and
 * ShopBankAccountInfoCallback stores the returned ShopBankAccount and renders it through
 * displayData, which masks all but the last four characters. The edit button passes the current
 * account as JSON to ShopBankAccountEditActivity. When that screen returns RESULT_OK, the returned
 * JSON replaces the stored account and the screen is redrawn.
 */
package com.dorsarex.ui.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.ShopBankAccount;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.utils.Utils;

public class ShopBankAccountDisplayActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ShopBankAccountDisplayActivity";

    /**
     * Set by the fetch callback and replaced by the edit result. displayData reads it.
     */
    private ShopBankAccount shopBankAccount= null;   //获取店铺银行数据
    private static final int REQUEST_FOR_MODIFYBANK = 101; //跳到银行账户编辑页面


    private ImageView ivBankIcon; //银行图片
    private TextView tvBankName; //银行名字
    private TextView tvBankcardUsername; //实名
    private TextView tvBankcardNumber1; //账号
    private TextView tvBankcardNumber2;
    private Button button; //编辑按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_account_display); //xml布局
        getView();
        //请求店铺银行账户信息
        ApiClient.findBankAccountDoByShopId(this, AccountService.getAccountService(null).getUserShopId(), new ShopBankAccountInfoCallback(this));
    }
    public void getView(){
        ivBankIcon=(ImageView)findViewById(R.id.ui_iv_sad_bankicon);
        tvBankName=(TextView) findViewById(R.id.ui_tv_sad_bankname);
        tvBankcardUsername=(TextView) findViewById(R.id.ui_tv_sad_bankcard_username);
        tvBankcardNumber1=(TextView) findViewById(R.id.ui_tv_sad_bankcard_number1);
        tvBankcardNumber2=(TextView) findViewById(R.id.ui_tv_sad_bankcard_number2);
        button=(Button)findViewById(R.id.ui_tv_sad_button);
        button.setOnClickListener(this);

    }
    /**
     * For numbers longer than four characters, every char but the last four becomes a star, with
     * two spaces after each fourth star, and the last four go to the second label. A 16-digit
     * number gives 12 stars; i=4, 8 and 12 match group, so the first label reads "****  ****  ****
     * ". Numbers of four chars or fewer go wholly to the second label, and the first label is left
     * as it was.
     */
    public void displayData(){ //处理账号形式
        int group = 1;
        tvBankName.setText(shopBankAccount.bankName ); //银行名字
        String bankAccount=shopBankAccount.accountNumber;
        if(bankAccount.length()>4){
            String s=bankAccount.substring(0, bankAccount.length()-4);
            String s1="";
            for (int i = 1;i <= s.length(); i++) {
                // group holds the next boundary. i/4 equals it only at i=4, 8, 12 and so on, which
                // places a gap after each fourth star.
                if( i/4>0 && i/4 ==group){
                    s1 = s1+"*"+"  ";
                    group++;
                }
                else s1 = s1+"*";
            }
            this.tvBankcardNumber1.setText(s1); //银行卡号 前几位 变成*
            this.tvBankcardNumber2.setText(bankAccount.substring((bankAccount.length()-4), bankAccount.length())); //银行卡号 后四位数字
        }
        else {
            this.tvBankcardNumber2.setText(bankAccount);
        }
        this.tvBankcardUsername.setText(shopBankAccount.accountName); //持有账号人姓名
        Utils.loadNetWorkUrlForImageView(shopBankAccount.bankIcon, ivBankIcon); //银行图片
    }
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.ui_tv_sad_button:
                Intent intent=new Intent();
                // The edit screen parses this JSON back into a ShopBankAccount to show the holder
                // name.
                intent.putExtra("data", JSON.toJSONString(shopBankAccount));
                intent.setClass(ShopBankAccountDisplayActivity.this, ShopBankAccountEditActivity.class);
                startActivityForResult(intent, REQUEST_FOR_MODIFYBANK);
                break;
            default:
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, final int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK with REQUEST_FOR_MODIFYBANK redraws. Any other result keeps the data
        // already shown.
        switch (resultCode) {
            case Activity.RESULT_OK:
                //银行账户修改成功
                if(requestCode==REQUEST_FOR_MODIFYBANK){

                    shopBankAccount= JSON.parseObject(data.getStringExtra("data"), ShopBankAccount.class); //获取店铺银行数据
                    displayData();
                }
                break;
        }
    }

    public class ShopBankAccountInfoCallback extends ApiUICallback{
        public ShopBankAccountInfoCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object jsonObject, Object object) {
            super.onSuccess(response, jsonObject, object);
            // The object is cast to ShopBankAccount. A failed cast or render is logged instead of
            // shown.
            if (!isFinishing()) {
                try {
                    shopBankAccount=(ShopBankAccount)object;
                    displayData();
                } catch (Exception e) {
                     MsSdkLog.e(TAG,e.toString());
                }
            }
        }
    }

}
