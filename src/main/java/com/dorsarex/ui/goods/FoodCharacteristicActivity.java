/*
 * Collects the food-introduction details for a goods item. It receives earlier values as a
 * JSON-encoded FoodCharacteristicInfoBean plus a separate more-info string, shows them in six
 * InfoItem1 rows, and opens a dedicated editor screen for each row. Each editor is started for a
 * result with the row's current text under "init_value", and onActivityResult routes the returned
 * "save_value" back to the row chosen by request code. The title bar's save button checks that the
 * three required rows are non-blank, then returns the bean as JSON and the more-info text with
 * RESULT_OK.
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
import com.dorsarex.model.FoodCharacteristicInfoBean;
import com.dorsarex.ui.AppStatusActivity;

public class FoodCharacteristicActivity extends AppStatusActivity {

    /**
     * Extra key carrying the bean as a JSON string, used both in the launching Intent and in the
     * result Intent.
     */
    public static final String FOOD_CHARACTERISTIC_INFO = "food_characteristic_info";

    /**
     * Extra key for the more-info text, which travels separately from the bean in both directions.
     */
    public static final String MORE_INFO = "more_info";

    /**
     * Request codes 878 to 883 must stay distinct, because onActivityResult uses them to pick
     * which row receives an editor's result.
     */
    private static final int REQUEST_FOR_INGREDIENTS_DESC = 878;

    private static final int REQUEST_FOR_MAKING_WAY = 879;

    private static final int REQUEST_FOR_FLAVOUR_DESC = 880;

    private static final int REQUEST_FOR_BEST_TASTE_METHOD = 881;

    private static final int REQUEST_FOR_SIMPLE_CHARACTERISTIC = 882;

    private static final int REQUEST_FOR_MORE_INFO = 883;

    /**
     * Each row shows one value, and its hint marks it as required or proposed. Only the rows
     * hinted as required are checked on save.
     */
    InfoItem1 mViewIngredientsDesc;

    InfoItem1 mViewMakinWay;

    InfoItem1 mViewFlavourDesc;

    InfoItem1 mViewBestTasteMethod;

    InfoItem1 mViewSimpleCharacteristic;

    InfoItem1 mViewMoreInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_food_characteristic);
        Intent it = getIntent();
        FoodCharacteristicInfoBean bean = null;
        String moreInfo = null;
        // The Intent, the extras and each key are checked for null. A launch without prior data
        // leaves bean and moreInfo null, and the rows then show their hints.
        if (it != null) {
            Bundle bl = it.getExtras();
            if (bl != null) {
                String foodInfo = null;
                // Checking the key first means getStringExtra is called only when the extras hold
                // something under it.
                if (bl.get(FOOD_CHARACTERISTIC_INFO) != null) {
                    foodInfo = it.getStringExtra(FOOD_CHARACTERISTIC_INFO);
                }

                // Parsing runs only on a non-empty string; otherwise bean stays null and no row is
                // pre-filled from it.
                if (!TextUtils.isEmpty(foodInfo)) {
                    bean = JSON.parseObject(foodInfo, FoodCharacteristicInfoBean.class);
                }

                if (bl.get(MORE_INFO) != null) {
                    moreInfo = it.getStringExtra(MORE_INFO);
                }
            }
        }
        // The title bar is set up before the rows are looked up. This works because its save
        // listener reads the row fields only when clicked, after they have been assigned below.
        initTitleBar();
        mViewIngredientsDesc = (InfoItem1) findViewById(R.id.ingredients_desc);
        mViewIngredientsDesc.setPaddingStyle(InfoItem1.PaddingStyle.STYLE_2);
        mViewIngredientsDesc.setLabel(R.string.ingredients_desc);
        mViewIngredientsDesc.setValueHint(R.string.required);
        // Each row's click passes its current text as "init_value" so the editor opens with it,
        // then starts the editor for a result under that row's own request code. The other five
        // rows follow the same pattern.
        mViewIngredientsDesc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, IngredientsDescActivity.class);
                intent.putExtra("init_value", mViewIngredientsDesc.getValue());
                startActivityForResult(intent, REQUEST_FOR_INGREDIENTS_DESC);
            }
        });

        mViewMakinWay = (InfoItem1) findViewById(R.id.making_way);
        mViewMakinWay.setPaddingStyle(InfoItem1.PaddingStyle.STYLE_2);
        mViewMakinWay.setLabel(R.string.making_way);
        mViewMakinWay.setValueHint(R.string.proposed_fill);
        mViewMakinWay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MakingWayActivity.class);
                intent.putExtra("init_value", mViewMakinWay.getValue());
                startActivityForResult(intent, REQUEST_FOR_MAKING_WAY);

            }
        });

        mViewFlavourDesc = (InfoItem1) findViewById(R.id.flavour_desc);
        mViewFlavourDesc.setPaddingStyle(InfoItem1.PaddingStyle.STYLE_2);
        mViewFlavourDesc.setLabel(R.string.flavour_desc);
        mViewFlavourDesc.setValueHint(R.string.required);
        mViewFlavourDesc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FlavourDescActivity.class);
                intent.putExtra("init_value", mViewFlavourDesc.getValue());
                startActivityForResult(intent, REQUEST_FOR_FLAVOUR_DESC);
            }
        });

        mViewBestTasteMethod = (InfoItem1) findViewById(R.id.best_taste_method);
        mViewBestTasteMethod.setPaddingStyle(InfoItem1.PaddingStyle.STYLE_2);
        mViewBestTasteMethod.setLabel(R.string.best_taste_method);
        mViewBestTasteMethod.setValueHint(R.string.proposed_fill);
        mViewBestTasteMethod.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BestTasteMethodActivity.class);
                intent.putExtra("init_value", mViewBestTasteMethod.getValue());
                startActivityForResult(intent, REQUEST_FOR_BEST_TASTE_METHOD);
            }
        });

        mViewSimpleCharacteristic = (InfoItem1) findViewById(R.id.simple_characteristic);
        mViewSimpleCharacteristic.setPaddingStyle(InfoItem1.PaddingStyle.STYLE_2);
        mViewSimpleCharacteristic.setLabel(R.string.simple_characteristic);
        mViewSimpleCharacteristic.setValueHint(R.string.required);
        mViewSimpleCharacteristic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SimpleCharacteristicActivity.class);
                intent.putExtra("init_value",
                        mViewSimpleCharacteristic.getValue());
                startActivityForResult(intent, REQUEST_FOR_SIMPLE_CHARACTERISTIC);
            }
        });

        mViewMoreInfo = (InfoItem1) findViewById(R.id.more_info);
        mViewMoreInfo.setPaddingStyle(InfoItem1.PaddingStyle.STYLE_2);
        mViewMoreInfo.setLabel(R.string.more_info);
        mViewMoreInfo.setValueHint(R.string.proposed_fill);
        mViewMoreInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MoreInfoActivity.class);
                intent.putExtra("init_value", mViewMoreInfo.getValue());
                startActivityForResult(intent, REQUEST_FOR_MORE_INFO);
            }
        });

        // The two tip icons open plain information screens with startActivity, since nothing comes
        // back from them.
        findViewById(R.id.food_characteristic_tip1_icon).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, FoodCharacteristicTip1Activity.class);
                        startActivity(intent);
                    }
                });

        findViewById(R.id.food_characteristic_tip2_icon).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, FoodCharacteristicTip2Activity.class);
                        startActivity(intent);
                    }
                });

        // Values are applied after the listeners are wired, and a null bean leaves the five
        // bean-backed rows on their hints. More info is kept outside the bean and is set only when
        // non-empty.
        if (bean != null) {
            mViewIngredientsDesc.setValue(bean.mIngredientsDesc);
            mViewMakinWay.setValue(bean.mMakingWay);
            mViewFlavourDesc.setValue(bean.mFlavourDesc);
            mViewBestTasteMethod.setValue(bean.mBestTasteMethod);
            mViewSimpleCharacteristic.setValue(bean.mSimpleCharacteristic);
        }

        if (!TextUtils.isEmpty(moreInfo)) {
            mViewMoreInfo.setValue(moreInfo);
        }
    }

    /**
     * Sets the back button to finish without a result, and the right-hand save button to validate
     * the rows and return their data.
     */
    private void initTitleBar() {
        final TitleBar4 titleBar = (TitleBar4) findViewById(R.id.title_bar);
        titleBar.setOnLeftButtonClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setTitle(R.string.food_intro);
        titleBar.initRightTv(R.string.save, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String ingredientsDesc = mViewIngredientsDesc.getValue();
                // The trim check rejects whitespace-only input: for example, "   " is non-empty
                // but trims to empty. Each check returns on failure, so only the first failing
                // field's warning is shown.
                if (TextUtils.isEmpty(ingredientsDesc) || TextUtils.isEmpty(ingredientsDesc.trim())) {
                    showWarningMessage(R.string.ingredients_desc_cannot_be_empty);
                    return;
                }

                String flavourDesc = mViewFlavourDesc.getValue();
                if (TextUtils.isEmpty(flavourDesc) || TextUtils.isEmpty(flavourDesc.trim())) {
                    showWarningMessage(R.string.flavour_desc_cannot_be_empty);
                    return;
                }

                String simpleCharacteristic = mViewSimpleCharacteristic.getValue();
                if (TextUtils.isEmpty(simpleCharacteristic)
                        || TextUtils.isEmpty(simpleCharacteristic.trim())) {
                    showWarningMessage(R.string.simple_characteristic_cannot_be_empty);
                    return;
                }

                // The optional rows, making way and best taste method, are copied as they are and
                // may be empty.
                FoodCharacteristicInfoBean bean = new FoodCharacteristicInfoBean();
                bean.mIngredientsDesc = ingredientsDesc;
                bean.mMakingWay = mViewMakinWay.getValue();
                bean.mFlavourDesc = flavourDesc;
                bean.mBestTasteMethod = mViewBestTasteMethod.getValue();
                bean.mSimpleCharacteristic = simpleCharacteristic;

                Intent it = new Intent();
                // The caller gets the bean as fastjson text under the same key it sent, with the
                // more-info text alongside.
                it.putExtra(FOOD_CHARACTERISTIC_INFO, JSON.toJSONString(bean));
                it.putExtra(MORE_INFO, mViewMoreInfo.getValue());
                setResult(RESULT_OK, it);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, or results with no data, leave the rows unchanged, so
        // backing out of an editor keeps the old value. Any other request code matches no branch
        // here and is still passed to super.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_FOR_INGREDIENTS_DESC) {
                setValueHelper(data, mViewIngredientsDesc);
            } else if (requestCode == REQUEST_FOR_MAKING_WAY) {
                setValueHelper(data, mViewMakinWay);
            } else if (requestCode == REQUEST_FOR_FLAVOUR_DESC) {
                setValueHelper(data, mViewFlavourDesc);
            } else if (requestCode == REQUEST_FOR_BEST_TASTE_METHOD) {
                setValueHelper(data, mViewBestTasteMethod);
            } else if (requestCode == REQUEST_FOR_SIMPLE_CHARACTERISTIC) {
                setValueHelper(data, mViewSimpleCharacteristic);
            } else if (requestCode == REQUEST_FOR_MORE_INFO) {
                setValueHelper(data, mViewMoreInfo);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Copies the editor's "save_value" extra into the row. A missing or empty extra clears the row
     * to an empty string instead of passing null.
     */
    private void setValueHelper(Intent data, InfoItem1 view) {
        String saveValue = data.getStringExtra("save_value");
        if (TextUtils.isEmpty(saveValue)) {
            view.setValue("");
        } else {
            view.setValue(saveValue);
        }
    }
}
