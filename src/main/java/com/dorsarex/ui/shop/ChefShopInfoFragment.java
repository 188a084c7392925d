/*
 * Collects a chef's self-description during shop setup and hands it to the host activity. Three
 * single-choice buttons record whether the chef already sells food, toggle buttons with text
 * fields record platforms, and a text field holds cooking experience. Choosing option one or two
 * enables the platform section; option three disables it and wipes its entries. The submit button
 * validates these inputs, builds a Recommend and passes it to ShopCreateSuccessListener. The
 * listener is taken from the host in onAttach and dropped in onDetach.
 */
package com.dorsarex.ui.shop;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.ChefModel.Recommend;
import com.dorsarex.ui.BaseFragment;

/**
 * 完善用户信息
 * 
 */
public class ChefShopInfoFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "app.ChefShopInfoFragment";

    /**
     * The three status buttons act as one single-choice group; their selected state is the only
     * record of the answer.
     */
    Button btnSelectOne;
    Button btnSelectTwo;
    Button btnSelectThree;

    ViewGroup layPlatforms;
    TextView tvPlatformTitlePre;
    TextView tvPlatformTitle;

    /**
     * Each platform has a toggle button, a free-text field and a label whose colour follows the
     * section's enabled state.
     */
    Button btnTaobao;
    EditText etTaobao;
    TextView tvTaobao;

    Button btnWeidian;
    EditText etWeidian;
    TextView tvWeidian;

    Button btnPengyouquan;
    EditText etPengyouquan;
    TextView tvPengyouquan;

    Button btnOther;
    EditText etOther;
    TextView tvOther;

    EditText etCookingInfo;

    Button btnCreateshopSuccess;

    //------------------------------------------------------
    private ShopCreateSuccessListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chef_shop_info, container, false);
        initUI(view);

        return view;
    }

    private void initUI(View view) {
        btnSelectOne = (Button) view.findViewById(R.id.btn_select_1);
        btnSelectTwo = (Button) view.findViewById(R.id.btn_select_2);
        btnSelectThree = (Button) view.findViewById(R.id.btn_select_3);
        btnSelectOne.setOnClickListener(this);
        btnSelectTwo.setOnClickListener(this);
        btnSelectThree.setOnClickListener(this);

        layPlatforms = (ViewGroup) view.findViewById(R.id.lay_platforms);
        tvPlatformTitlePre = (TextView) view.findViewById(R.id.tv_platform_title_pre);
        tvPlatformTitle = (TextView) view.findViewById(R.id.tv_platform_title);

        btnTaobao = (Button) view.findViewById(R.id.btn_taobao);
        btnTaobao.setOnClickListener(this);
        etTaobao = (EditText) view.findViewById(R.id.et_taobao);
        tvTaobao = (TextView) view.findViewById(R.id.tv_taobao);

        btnWeidian = (Button) view.findViewById(R.id.btn_weidian);
        btnWeidian.setOnClickListener(this);
        etWeidian = (EditText) view.findViewById(R.id.et_weidian);
        tvWeidian = (TextView) view.findViewById(R.id.tv_weidian);

        btnPengyouquan = (Button) view.findViewById(R.id.btn_pengyouquan);
        btnPengyouquan.setOnClickListener(this);
        etPengyouquan = (EditText) view.findViewById(R.id.et_pengyouquan);
        tvPengyouquan = (TextView) view.findViewById(R.id.tv_pengyouquan);

        btnOther = (Button) view.findViewById(R.id.btn_other);
        btnOther.setOnClickListener(this);
        etOther = (EditText) view.findViewById(R.id.et_other);
        tvOther = (TextView) view.findViewById(R.id.tv_other);

        etCookingInfo = (EditText) view.findViewById(R.id.et_cooking_info);

        btnCreateshopSuccess = (Button) view.findViewById(R.id.btn_create_shop_success);
        btnCreateshopSuccess.setOnClickListener(this);

        // The platform section starts disabled and empty until a status is chosen.
        setPlatformUI(false);
    }

    /**
     * Enabling only restores colours and enabled state and keeps earlier selections and text.
     * Disabling greys out, deselects every platform button and clears every platform field, so a
     * later submit builds an empty platform string.
     */
    private void setPlatformUI(boolean isEnable) {
        if (isEnable) {
            int color = getResources().getColor(R.color.ms_black);
            tvPlatformTitlePre.setTextColor(color);
            tvPlatformTitle.setTextColor(color);

            btnTaobao.setEnabled(true);
            etTaobao.setEnabled(true);
            tvTaobao.setTextColor(color);

            btnWeidian.setEnabled(true);
            etWeidian.setEnabled(true);
            tvWeidian.setTextColor(color);

            btnPengyouquan.setEnabled(true);
            etPengyouquan.setEnabled(true);
            tvPengyouquan.setTextColor(color);

            btnOther.setEnabled(true);
            etOther.setEnabled(true);
            tvOther.setTextColor(color);
        } else {
            int color = getResources().getColor(R.color.ms_light_gray);
            tvPlatformTitlePre.setTextColor(color);
            tvPlatformTitle.setTextColor(color);

            btnTaobao.setEnabled(false);
            btnTaobao.setSelected(false);
            etTaobao.setEnabled(false);
            etTaobao.setText("");
            tvTaobao.setTextColor(color);

            btnWeidian.setEnabled(false);
            btnWeidian.setSelected(false);
            etWeidian.setEnabled(false);
            etWeidian.setText("");
            tvWeidian.setTextColor(color);

            btnPengyouquan.setEnabled(false);
            btnPengyouquan.setSelected(false);
            etPengyouquan.setEnabled(false);
            etPengyouquan.setText("");
            tvPengyouquan.setTextColor(color);

            btnOther.setEnabled(false);
            btnOther.setSelected(false);
            etOther.setEnabled(false);
            etOther.setText("");
            tvOther.setTextColor(color);
        }
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        // Computed from the clicked view before dispatch. Tapping an already selected status
        // button deselects it, leaving no status chosen, although the case still calls
        // setPlatformUI.
        final boolean bNewState = !view.isSelected();
        switch (view.getId()) {
        case R.id.btn_select_1:
            btnSelectOne.setSelected(bNewState);
            btnSelectTwo.setSelected(false);
            btnSelectThree.setSelected(false);

            // Switching between options one and two leaves previously chosen platforms and their
            // text intact.
            setPlatformUI(true);
            break;
        case R.id.btn_select_2:
            btnSelectOne.setSelected(false);
            btnSelectTwo.setSelected(bNewState);
            btnSelectThree.setSelected(false);

            setPlatformUI(true);
            break;
        case R.id.btn_select_3:
            btnSelectOne.setSelected(false);
            btnSelectTwo.setSelected(false);
            btnSelectThree.setSelected(bNewState);

            // Option three resets the whole platform section through the disabled branch.
            setPlatformUI(false);
            break;

        // Platform buttons are independent toggles; any number may be selected at once.
        case R.id.btn_taobao:
            btnTaobao.setSelected(bNewState);

            break;
        case R.id.btn_weidian:
            btnWeidian.setSelected(bNewState);

            break;
        case R.id.btn_pengyouquan:
            btnPengyouquan.setSelected(bNewState);

            break;
        case R.id.btn_other:
            btnOther.setSelected(bNewState);

            break;
            
        case R.id.btn_create_shop_success:
            // 验证接单状态是否选择
            boolean status0 = btnSelectOne.isSelected();
            boolean status1 = btnSelectTwo.isSelected();
            boolean status2 = btnSelectThree.isSelected();
            // At least one status must be selected to continue; otherwise a warning is shown and
            // nothing is sent.
            if (status0 || status1 || status2) {

            } else {
                showWarningMessage("请填写是否已在做私厨");
                return;
            }

            Recommend recommend = new Recommend();
            // type is always 4 for this form.
            recommend.type = 4;
            // Mapping: option one gives 1, option two gives 2, option three gives 0. The status
            // buttons are kept mutually exclusive by the cases above, so only one branch applies.
            if (status0) {
                recommend.recommendStatus = 1;
            }
            if (status1) {
                recommend.recommendStatus = 2;
            }
            if (status2) {
                recommend.recommendStatus = 0;
            }
           

            // Each selected platform adds its label and "#", then its text and ";" if the text is
            // non-empty. For example, a first platform with "abc" and a second with an empty field
            // give "<label1>#abc;<label2>#".
            StringBuilder sb = new StringBuilder();
            if (btnTaobao.isSelected()) {
                sb.append("淘宝#");

                if (etTaobao != null && !TextUtils.isEmpty(etTaobao.getText().toString())) {
                    sb.append(etTaobao.getText().toString()).append(";");
                }
            }
            if (btnWeidian.isSelected()) {
                sb.append("微店#");

                if (etWeidian != null && !TextUtils.isEmpty(etWeidian.getText().toString())) {
                    sb.append(etWeidian.getText().toString()).append(";");
                }
            }
            if (btnPengyouquan.isSelected()) {
                sb.append("微信朋友圈#");

                if (etPengyouquan != null && !TextUtils.isEmpty(etPengyouquan.getText().toString())) {
                    sb.append(etPengyouquan.getText().toString()).append(";");
                }
            }
            if (btnOther.isSelected()) {
                sb.append("其他地方#");

                if (etOther != null && !TextUtils.isEmpty(etOther.getText().toString())) {
                    sb.append(etOther.getText().toString()).append(";");
                }
            }
            recommend.otherPlatform = sb.toString();
            // Statuses 1 and 2 need at least one platform selected. An empty text field is
            // accepted because a selected platform still adds its label, while status 0 skips this
            // check.
            if (recommend.recommendStatus > 0 && TextUtils.isEmpty(recommend.otherPlatform)) {
                showWarningMessage("请填写目前在哪个平台出售美食");
                return;
            }
            
            // Cooking experience must be non-empty, and it is required for every status.
            recommend.cookingExperience = etCookingInfo.getText().toString();
            if (etCookingInfo != null && TextUtils.isEmpty(etCookingInfo.getText().toString())) {
                showWarningMessage("请填写您的烹饪经验");
                return;
            }

            // Reached only after all checks pass; each valid press calls the listener again with a
            // new Recommend.
            if (mListener != null) {
                mListener.onUploadChefShopInfo(recommend);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host of the wrong type throws ClassCastException, which is caught and logged, and
            // mListener stays null.
            mListener = (ShopCreateSuccessListener) activity;
        } catch (Exception e) {
            MsSdkLog.e(TAG, "activity must implement ShopCreateAddressListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a submit after detaching does not call back into the old activity.
        mListener = null;
    }

    /**
     * 完善信息
     */
    public interface ShopCreateSuccessListener {
        public void onUploadChefShopInfo(Recommend recommend);
    }
}
