/*
 * Lists all banks from the server and returns the tapped one to the caller. onCreate only starts
 * the request. BankListCallback swaps in the returned list and calls updateUI, which builds the
 * ListView adapter on that list and sets the click handler. A tap sends the chosen BankListItem as
 * JSON under "data" with RESULT_OK and closes the screen.
 */
package com.dorsarex.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.adapter.BankListAdapter;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.BankListItem;
import com.dorsarex.ui.BaseActivity;

import java.util.ArrayList;

/**
 * 店铺银行列表页面
 */
public class ShopBankListDisplayActivity  extends BaseActivity {
    private static final String TAG = "ShopBankListDisplayActivity";

    /**
     * Empty until the callback replaces it. The click handler reads from whichever list is
     * current.
     */
    ArrayList<BankListItem> bankList = new ArrayList<BankListItem>(); //数据列表
    private BankListAdapter bankListAdapter; //银行适配器
    private ListView listView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_banklist_display); //xml布局


        ApiClient.findAllBank(this, new BankListCallback(this));
    }

    /**
     * Each call makes a new adapter on the current bankList, so a refresh rebinds the list rather
     * than updating an old adapter.
     */
    public void getView(){
        listView=(ListView)findViewById(R.id.ui_lv_sbld_listView);
        listView.setDivider(null);  //去除分割线
        bankListAdapter=new BankListAdapter(this, bankList); //银行列表适配器
        listView.setAdapter(bankListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent=new Intent(); //返回选中的银行
                // The bank-account screens parse this JSON as a BankListItem and read its id, name
                // and icon URL.
                intent.putExtra("data", JSON.toJSONString(bankList.get(position)));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    private void updateUI() {
        getView(); //刷新界面
    }

    public class BankListCallback extends ApiUICallback {
         public BankListCallback(Context context) {
              super(context);
           }

          @Override
          public  void onSuccess(ApiResponse response, Object jsonObject, Object object) {
             super.onSuccess(response, jsonObject, object);
               if (!isFinishing()) {
                    try {
                      // The response object is cast to a list of BankListItem. If that fails, the
                      // error is logged and updateUI is not reached, so the list stays unbound.
                      bankList=(ArrayList<BankListItem>)object;   //得到数据数组
                      updateUI();  //更新数据界面
                    } catch (Exception e) {
                        MsSdkLog.e(TAG,e.toString());
                    }
                }
            }
        }
}
