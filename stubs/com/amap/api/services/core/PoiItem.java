// Stand-in for com.amap.api.services.core.PoiItem of the AMap search SDK (old pre-3.2 API).
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个兴趣点（POI）：名称、地址、坐标与省市区信息。
 */
public class PoiItem implements Parcelable {

    private String mPoiId;
    private String mTitle;
    private String mSnippet;
    private LatLonPoint mLatLonPoint;
    private String mTypeCode;
    private String mTypeDes;
    private String mProvinceName;
    private String mProvinceCode;
    private String mCityName;
    private String mCityCode;
    private String mAdName;
    private String mAdCode;

    PoiItem(String poiId, LatLonPoint point, String title, String snippet) {
        mPoiId = poiId;
        mLatLonPoint = point;
        mTitle = title;
        mSnippet = snippet;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * 地址描述。
     */
    public String getSnippet() {
        return mSnippet;
    }

    public LatLonPoint getLatLonPoint() {
        return mLatLonPoint;
    }

    public String getProvinceName() {
        return mProvinceName;
    }

    public String getProvinceCode() {
        return mProvinceCode;
    }

    public String getCityName() {
        return mCityName;
    }

    /**
     * 城市编码（电话区号，如北京 010）。
     */
    public String getCityCode() {
        return mCityCode;
    }

    /**
     * 区县名称。
     */
    public String getAdName() {
        return mAdName;
    }

    /**
     * 区县行政区划编码。
     */
    public String getAdCode() {
        return mAdCode;
    }

    String typeCode() {
        return mTypeCode;
    }

    String typeDes() {
        return mTypeDes;
    }

    void setType(String typeCode, String typeDes) {
        mTypeCode = typeCode;
        mTypeDes = typeDes;
    }

    void setRegion(String provinceName, String provinceCode, String cityName, String cityCode,
                   String adName, String adCode) {
        mProvinceName = provinceName;
        mProvinceCode = provinceCode;
        mCityName = cityName;
        mCityCode = cityCode;
        mAdName = adName;
        mAdCode = adCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPoiId);
        dest.writeString(mTitle);
        dest.writeString(mSnippet);
        dest.writeDouble(mLatLonPoint == null ? 0d : mLatLonPoint.getLatitude());
        dest.writeDouble(mLatLonPoint == null ? 0d : mLatLonPoint.getLongitude());
        dest.writeInt(mLatLonPoint == null ? 0 : 1);
        dest.writeString(mTypeCode);
        dest.writeString(mTypeDes);
        dest.writeString(mProvinceName);
        dest.writeString(mProvinceCode);
        dest.writeString(mCityName);
        dest.writeString(mCityCode);
        dest.writeString(mAdName);
        dest.writeString(mAdCode);
    }

    private PoiItem(Parcel in) {
        mPoiId = in.readString();
        mTitle = in.readString();
        mSnippet = in.readString();
        double lat = in.readDouble();
        double lng = in.readDouble();
        mLatLonPoint = in.readInt() == 1 ? new LatLonPoint(lat, lng) : null;
        mTypeCode = in.readString();
        mTypeDes = in.readString();
        mProvinceName = in.readString();
        mProvinceCode = in.readString();
        mCityName = in.readString();
        mCityCode = in.readString();
        mAdName = in.readString();
        mAdCode = in.readString();
    }

    public static final Creator<PoiItem> CREATOR = new Creator<PoiItem>() {
        @Override
        public PoiItem createFromParcel(Parcel source) {
            return new PoiItem(source);
        }

        @Override
        public PoiItem[] newArray(int size) {
            return new PoiItem[size];
        }
    };
}
