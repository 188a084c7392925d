/*
 * Collects the shop owner's basic data (name, gender and hometown) for shop creation. The gender
 * picker is a dialog built in onAttach; the hometown comes from HomeTownActivity, which the host
 * activity starts and passes back through setHomeTown. On next, the validator checks that all
 * three views hold text, a confirmation dialog shows the name and gender, and confirming passes
 * name, gender code and hometown value to the host's ShopCreateBasicInfoListener.
 */
package com.dorsarex.ui.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lordetia.form.core.ValidationRule;
import com.lordetia.ValidationResult;
import com.lordetia.form.core.FormValidator;
import com.dorsarex.R;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.GenderEnum;
import com.dorsarex.model.HomeTown;
import com.dorsarex.ui.BaseFragment;
import com.dorsarex.ui.common.HomeTownActivity;
import com.dorsarex.ui.common.WebViewActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.H5UrlHelper;
import com.dorsarex.utils.UmengAnalyticsHelper;

public class ShopCreateBaseInfoFragment extends BaseFragment{
    private static final String TAG = "app.ShopCreateBaseInfoFragment";
    ShopCreateBasicInfoListener mBasicInfoListener;
    @InjectView(R.id.ui_btn_shopcreate_basicinfo_gender)
    TextView tvGender;
    @InjectView(R.id.ui_btn_shopcreate_basicinfo_hometown)
    TextView tvHometown;
    @InjectView(R.id.ui_et_shop_create_basic_info_name)
    EditText etChefName;
    @InjectView(R.id.ui_tv_ar_service_terms)
    TextView tvServiceTerms;

    /**
     * The picker's labels. The chosen label is written to tvGender and also compared to GenderEnum
     * to pick the code.
     */
    final String genders[] = { "男", "女" };
    /**
     * Holds a GenderEnum code; it is 0 until a choice is made in the gender dialog.
     */
    int mGender;
    /**
     * Set only by setHomeTown, and it holds HomeTown.getValue(), not the displayed text.
     */
    String mHomeTown;
    private AlertDialog mGenderSelectDialog;

    private FormValidator mValidator = null;
    private boolean mIsFirstResume = true;

   public interface ShopCreateBasicInfoListener{
        void onShopBasicInfoFinished(String chefName, int gender, String hometown);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shop_create_base_info, container, false);
        ButterKnife.inject(this, rootView);

        // All three rules check view text, so gender and hometown count as set once their labels
        // show a chosen value.
        mValidator = new FormValidator(rootView);
        mValidator.addRules(R.id.ui_et_shop_create_basic_info_name, ValidationRule.Required);
        mValidator.addRules(R.id.ui_btn_shopcreate_basicinfo_hometown, ValidationRule.Required);
        mValidator.addRules(R.id.ui_btn_shopcreate_basicinfo_gender, ValidationRule.Required);

        // Opens a web view with the shop-creation terms from H5UrlHelper, through the fragment's
        // own startActivity.
        tvServiceTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("data", H5UrlHelper.shopCreateTerm());
                startActivity(intent);
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once per fragment instance; the flag is cleared after every resume.
        if(mIsFirstResume){
            UmengAnalyticsHelper.umengEvent("openstore_info");
        }
        mIsFirstResume = false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
            mBasicInfoListener = (ShopCreateBasicInfoListener)activity;
            // Built after the cast in the same try, so if the host lacks the listener the cast
            // throws and neither field is set.
            mGenderSelectDialog = new AlertDialog.Builder(activity)
                    .setTitle("设置性别")
                    .setItems(genders, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // A label equal to the female enum's value maps to the female code;
                            // any other index maps to the male code.
                            if (GenderEnum.GENDER_ENUM_FEMALE.getValue().equals(genders[whichButton])) {
                                mGender = GenderEnum.GENDER_ENUM_FEMALE.getCode();
                            } else {
                                mGender = GenderEnum.GENDER_ENUM_MALE.getCode();
                            }
                            tvGender.setText(genders[whichButton]);
                        }
                    }).create();

        }catch (Exception e){
            MsSdkLog.e(TAG, activity.toString() + "must implement ShopCreateBasicInfoListener");
        }
    }



    @Override
    public void onDetach() {
        super.onDetach();
        mBasicInfoListener = null;
    }

    @OnClick(R.id.ui_btn_shopcreate_basicinfo_next)
    void goShopCreateNextStep(){
        ValidationResult validationResult = mValidator.validate();
        // The confirmation dialog opens only when name, hometown and gender all pass the Required
        // rule.
        if(validationResult.passed) {
            dialog();
        }
    }

    protected void dialog() {
        // The message repeats the name twice: once with the gender label, and once in a note about
        // the payout account tied to that name.
        final String chefName = etChefName.getText().toString();
        String message = chefName + "(" + tvGender.getText().toString() + ")\n";
        message = message + "注册后只能用开户人\"" + chefName + "\"为实名认证的支付宝账户提现收入，不可随意更改";
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Not cancelable, so the user must choose confirm or cancel; back or an outside tap does
        // not close it.
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setTitle("核对信息");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                ContextTools.hideSoftKeyboard(getActivity());
                // The name is read again at click time instead of reusing the outer chefName.
                String chefName = etChefName.getText().toString();

                // Reports the code from the gender dialog and the value from setHomeTown, not the
                // text shown in those views.
                mBasicInfoListener.onShopBasicInfoFinished(chefName, mGender,
                        mHomeTown);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @OnClick(R.id.ui_btn_shopcreate_gender_set)
    void goSetGender() {
        mGenderSelectDialog.show();
    }

    @OnClick(R.id.ui_btn_shopcreate_hometown_set)
    void goSetHometown(){
        // Like the address step, the host activity starts the picker for a result, so it gets the
        // reply and is expected to call setHomeTown.
        Intent intent = new Intent(getActivity().getApplicationContext(), HomeTownActivity.class);
        getActivity().startActivityForResult(intent,
                100);
    }

    public void setHomeTown(HomeTown homeTown){
        // The stored value and the displayed text come from different HomeTown methods: getValue
        // for mHomeTown, toString for the view.
        mHomeTown = homeTown.getValue();
        tvHometown.setText(homeTown.toString());
    }
}
