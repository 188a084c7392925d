/*
 * Lets the buyer pick a home town from three linked wheels (province, city and district) and
 * returns the choice as a BuyerHomeTown in JSON form. onCreate reads any earlier choice from the
 * intent and requests the full region list. Its callback fills the province wheel, and each
 * refresh then cascades downward: province to city list, city to a district request, and district
 * reply to the final selection. When a wheel stops scrolling, its listener re-enters the same
 * cascade from that level. mBuyerHomeTownSelected first holds the earlier choice, which is used to
 * preselect rows by name, and is rebuilt from the current indices once districts arrive.
 */
package com.dorsarex.ui.buyerAddress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.adapter.HomeTownSelectAdapter;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.baseui.widget.wheel.OnWheelScrollListener;
import com.dorsarex.baseui.widget.wheel.WheelView;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.BuyerHomeTown;
import com.dorsarex.model.Province;
import com.dorsarex.ui.AppStatusActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeTownSelectActivity extends AppStatusActivity implements View.OnClickListener {
    private static final String TAG = "HomeTownSelectActivity";

    /**
     * Index of the chosen row in each list; it is -1 until region data arrives, then falls back to
     * 0 when no earlier choice matches by name.
     */
    int mProvinceSelectIndex = -1;
    int mCitySelectIndex = -1;
    int mDistrictSelectIndex = -1;

    WheelView vWheelViewProvince = null;
    WheelView vWheelViewCity = null;
    WheelView vWheelViewDistrict = null;

    /**
     * Rows shown by the three wheels; cities are built by getCityListByProvince, and districts
     * come from the district query as Province objects too.
     */
    List<Province> mProvinces = new ArrayList<>();
    List<Province> mCitys = new ArrayList<>();
    List<Province> mDistricts = new ArrayList<>();

    HomeTownSelectAdapter mHomeTownSelectAdapterProvince = null;
    HomeTownSelectAdapter mHomeTownSelectAdapterCity = null;
    HomeTownSelectAdapter mHomeTownSelectAdapterDistrict = null;

    /**
     * Passed unchanged to findAllRegion; nothing here sets it to true.
     */
    boolean isAllReagion = false;

    /**
     * Holds the caller's earlier choice, used only to match rows by name, until refreshDistrict or
     * the district wheel replaces it with the current selection, which doBackPress returns.
     */
    BuyerHomeTown mBuyerHomeTownSelected = null;

    /**
     * Id of the city whose districts were last requested; QueryDistrictCallback compares its own
     * id with this one to drop replies for a city no longer selected.
     */
    private String mSelectedId = null;
    private String mJsonString = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hometown_select);
        initUI();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Object object = bundle.get("key_intent_data");
                if (object != null) {
                    // getStringExtra yields null when the extra is present but not a String, so
                    // only a string value gets parsed.
                    mJsonString = intent.getStringExtra("key_intent_data");
                }
                if (mJsonString != null) {
                    mBuyerHomeTownSelected = JSON.parseObject(mJsonString, BuyerHomeTown.class);
                }
            }

        }

        // The dialog stays up until AllRegionRequestCallback hides it, and all three wheels stay
        // empty until then.
        showLoadingDialog();
        ApiClient.findAllRegion(HomeTownSelectActivity.this,isAllReagion, new AllRegionRequestCallback(HomeTownSelectActivity.this));

    }

    private void initUI() {
        findViewById(R.id.tv_close).setOnClickListener(this);
        findViewById(R.id.tv_done).setOnClickListener(this);
        initWheelViewProvince();
        initWheelViewCity();
        initWheelViewDistrict();
    }

    private void initWheelViewProvince() {
        vWheelViewProvince = (WheelView) findViewById(R.id.wheel_province);
        vWheelViewProvince.setWheelBackground(R.drawable.wheel_bg);
        vWheelViewProvince.setWheelForeground(R.drawable.wheel_val);
        vWheelViewProvince.setDrawShadows(false);
        vWheelViewProvince.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {

            }

            public void onScrollingFinished(WheelView wheel) {
                // The adapter is rebuilt with the new index so it knows the selected row, then
                // refreshCity resets the cities and requests districts for the new province.
                mProvinceSelectIndex = wheel.getCurrentItem();
                mHomeTownSelectAdapterProvince = new HomeTownSelectAdapter(HomeTownSelectActivity.this, mProvinces, mProvinceSelectIndex);
                vWheelViewProvince.setViewAdapter(mHomeTownSelectAdapterProvince);
                vWheelViewProvince.setCurrentItem(mProvinceSelectIndex);
                refreshCity();
            }
        });
    }

    private void initWheelViewCity() {
        vWheelViewCity = (WheelView) findViewById(R.id.wheel_city);
        vWheelViewCity.setWheelBackground(R.drawable.wheel_bg);
        vWheelViewCity.setWheelForeground(R.drawable.wheel_val);
        vWheelViewCity.setDrawShadows(false);
        vWheelViewCity.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {

            }

            public void onScrollingFinished(WheelView wheel) {
                mCitySelectIndex = wheel.getCurrentItem();
                mHomeTownSelectAdapterCity = new HomeTownSelectAdapter(HomeTownSelectActivity.this, mCitys, mCitySelectIndex);
                vWheelViewCity.setViewAdapter(mHomeTownSelectAdapterCity);
                vWheelViewCity.setCurrentItem(mCitySelectIndex);
                loadDistrictList();
            }
        });
    }

    private void initWheelViewDistrict() {
        vWheelViewDistrict = (WheelView) findViewById(R.id.wheel_district);
        vWheelViewDistrict.setWheelBackground(R.drawable.wheel_bg);
        vWheelViewDistrict.setWheelForeground(R.drawable.wheel_val);
        vWheelViewDistrict.setDrawShadows(false);
        vWheelViewDistrict.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {

            }

            public void onScrollingFinished(WheelView wheel) {
                mDistrictSelectIndex = wheel.getCurrentItem();
                mHomeTownSelectAdapterDistrict = new HomeTownSelectAdapter(HomeTownSelectActivity.this, mDistricts, mDistrictSelectIndex);
                vWheelViewDistrict.setViewAdapter(mHomeTownSelectAdapterDistrict);
                vWheelViewDistrict.setCurrentItem(mDistrictSelectIndex);
                // On each district scroll the whole selection is rebuilt from the three current
                // indices; district is filled only when the list is non-empty.
                mBuyerHomeTownSelected = new BuyerHomeTown();
                mBuyerHomeTownSelected.provinceCoode = mProvinces.get(mProvinceSelectIndex).id;
                mBuyerHomeTownSelected.province = mProvinces.get(mProvinceSelectIndex).name;
                mBuyerHomeTownSelected.cityCode = mCitys.get(mCitySelectIndex).id;
                mBuyerHomeTownSelected.city = mCitys.get(mCitySelectIndex).name;

                if(mDistricts !=null && mDistricts.size()!=0) {
                    mBuyerHomeTownSelected.district = mDistricts.get(mDistrictSelectIndex).name;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                // Closing finishes without setResult, so the caller gets Android's default
                // RESULT_CANCELED and no data.
                finish();
                break;

            case R.id.tv_done:
                doBackPress();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back acts like Done and returns the current selection instead of cancelling.
        doBackPress();
    }

    private void doBackPress() {
        Intent intent = new Intent();
        // Serializes whatever mBuyerHomeTownSelected holds now: the passed-in choice if neither
        // refreshDistrict nor the district wheel has run yet, otherwise the wheel selection.
        intent.putExtra("key_intent_data", JSON.toJSONString(mBuyerHomeTownSelected));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void prepareData() {
        refreshProvince();
    }

    /**
     * Turns a province's cities into Province rows of id and name; a null province gives an empty
     * list, and a province with no cities yields a single row for itself.
     */
    private List<Province> getCityListByProvince(Province province) {
        List<Province> cityList = new ArrayList<Province>();
        Province tmpProvince = null;
        if(province!=null) {
           if (province.cityList != null && province.cityList.size() != 0) {
                for (int i = 0; i < province.cityList.size(); i++) {
                    Province.City city = province.cityList.get(i);
                    tmpProvince = new Province(city.id,city.name);
                    cityList.add(tmpProvince);
                }
           } else { // 没有下属城市时，把省本身作为唯一的城市
                // The synthetic city is also stored in province.cityList, so a later call for the
                // same province takes the first branch and returns the same single row. For
                // example, a province with id p1 and no cities gives one city with code p1.
                province.cityList = new ArrayList<Province.City>();
                Province.City city = new Province.City(province.id,province.name);
                province.cityList.add(city);
                tmpProvince = new Province(province.id,province.name);
                cityList.add(tmpProvince);
           }
        }
        return cityList;
    }

    private void refreshProvince() {
        if (mProvinces != null) {
            // Finds the earlier choice by province name; the first equal name wins.
            if(mProvinces!=null && mBuyerHomeTownSelected!=null) {
                for (int i = 0; i < mProvinces.size(); i++) {
                    if (mProvinces.get(i).name.equals(mBuyerHomeTownSelected.getProvince())) {
                        mProvinceSelectIndex = i;
                        break;
                    }
                }
            }
            // With no earlier choice or no name match the index is still -1 and becomes 0, so the
            // first province is selected.
            mProvinceSelectIndex =mProvinceSelectIndex>=0?mProvinceSelectIndex:0;
            mHomeTownSelectAdapterProvince = new HomeTownSelectAdapter(HomeTownSelectActivity.this, mProvinces, mProvinceSelectIndex);
            vWheelViewProvince.setViewAdapter(mHomeTownSelectAdapterProvince);
            vWheelViewProvince.setCurrentItem(mProvinceSelectIndex);
            refreshCity();
        }
    }

    final void refreshCity() {
        // mProvinceSelectIndex must be a valid index here; refreshProvince ensures this by falling
        // back to 0 before the first call.
        mCitys = getCityListByProvince(mProvinces.get(mProvinceSelectIndex));
        // Reset before matching so an index from the previous province cannot carry over when no
        // city name matches.
        mCitySelectIndex = 0;
        if (mBuyerHomeTownSelected != null){
            for (int i = 0; i < mCitys.size(); i++) {
                if (mCitys.get(i).name.equals(mBuyerHomeTownSelected.getCity())) {
                    mCitySelectIndex = i;
                    break;
                }
            }
        }

        mCitySelectIndex =mCitySelectIndex>=0?mCitySelectIndex:0;

        mHomeTownSelectAdapterCity = new HomeTownSelectAdapter(this, mCitys, mCitySelectIndex);
        vWheelViewCity.setViewAdapter(mHomeTownSelectAdapterCity);
        vWheelViewCity.setCurrentItem(mCitySelectIndex);
        loadDistrictList();
    }

    /**
     * Applies the district list returned by the server, shows or hides the district wheel, and
     * rebuilds the selection from all three wheels.
     */
    private void refreshDistrict() {

        if(mDistricts != null && mDistricts.size()!=0) {
            vWheelViewDistrict.setVisibility(View.VISIBLE);
            // Matching runs before mBuyerHomeTownSelected is replaced below, so it compares
            // against the previous selection's district name. With no match, the index stays at
            // the 0 set by loadDistrictList.
            if (mDistricts != null && mBuyerHomeTownSelected != null) {
                for (int i = 0; i < mDistricts.size(); i++) {
                    if (mDistricts.get(i).name.equals(mBuyerHomeTownSelected.getDistrict())) {
                        mDistrictSelectIndex = i;
                        break;
                    }
                }
            }
            mDistrictSelectIndex = mDistrictSelectIndex >= 0 ? mDistrictSelectIndex : 0;
        } else {
            // An empty list keeps the adapter valid while the wheel is hidden; district then stays
            // unset in the rebuilt selection.
            mDistricts = new ArrayList<Province>();
            vWheelViewDistrict.setVisibility(View.GONE);
        }

        mHomeTownSelectAdapterDistrict = new HomeTownSelectAdapter(HomeTownSelectActivity.this, mDistricts, mDistrictSelectIndex);
        vWheelViewDistrict.setViewAdapter(mHomeTownSelectAdapterDistrict);
        // From here on, the selection reflects the wheels rather than the caller's input.
        mBuyerHomeTownSelected = new BuyerHomeTown();
        mBuyerHomeTownSelected.provinceCoode = mProvinces.get(mProvinceSelectIndex).id;
        mBuyerHomeTownSelected.province = mProvinces.get(mProvinceSelectIndex).name;
        mBuyerHomeTownSelected.cityCode = mCitys.get(mCitySelectIndex).id;
        mBuyerHomeTownSelected.city = mCitys.get(mCitySelectIndex).name;

        if (mDistricts != null && mDistricts.size() != 0) {
                mBuyerHomeTownSelected.district = mDistricts.get(mDistrictSelectIndex).name;
                vWheelViewDistrict.setCurrentItem(mDistrictSelectIndex);
        }
    }

    final void loadDistrictList(){
        // Reset before each request so the district wheel starts at the first row unless a name
        // matches.
        mDistrictSelectIndex =0;
        // mSelectedId must be set before the callback is constructed, because
        // QueryDistrictCallback copies it in its field initializer.
        mSelectedId =  mCitys.get(mCitySelectIndex).id;
        if(mSelectedId != null) {
            ApiClient.queryDistrictByCityId(HomeTownSelectActivity.this, mSelectedId, new QueryDistrictCallback(HomeTownSelectActivity.this));
        }
    }

    /**
     * Handles one district query and applies the reply only if it still belongs to the selected
     * city.
     */
    private class QueryDistrictCallback extends ApiUICallback{
        // The city id this query was sent for.
        private final String mCityId = mSelectedId;

        public QueryDistrictCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse resp, Object requestData, Object resultData) {
            super.onSuccess(resp, requestData, resultData);
            // If the user moves from city A to city B before A's reply comes back, this callback
            // holds A while mSelectedId is B, so the stale reply is dropped.
            if (!HomeTownSelectActivity.this.isFinishing() && mCityId != null && mCityId.equals(mSelectedId)) {
                if (resultData != null) {
                    try{
                        // A result that is not a List throws ClassCastException here, which is
                        // logged and leaves the district wheel unchanged.
                        List<Province> districts = (List<Province>)resultData;
                        mDistricts=districts;
                        refreshDistrict();
                    } catch (Exception e) {
                        MsSdkLog.e(TAG,e.toString());
                    }

                }
            }
        }
    }

    /**
     * Receives the full region tree and starts the province-to-district cascade.
     */
    private class AllRegionRequestCallback extends ApiUICallback{
        public AllRegionRequestCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse resp, Object requestData, Object resultData) {
            super.onSuccess(resp, requestData, resultData);
            // Skipped while the activity is finishing, so no wheel is touched after it closes.
            if (!HomeTownSelectActivity.this.isFinishing()) {
                hideLoadingDialog();
                if (resultData != null) {
                    try{
                        List<Province> allRegionList = (List<Province>)resultData;
                        // An empty result is ignored, which leaves the wheels blank and every
                        // index at -1.
                        if (allRegionList.size() > 0) {
                           mProvinces = allRegionList;
                           prepareData();
                        }
                    } catch (Exception e) {
                        MsSdkLog.e(TAG,e.toString());
                    }

                }
            }
        }
    }
}
