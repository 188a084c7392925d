package com.dorsarex.model;

/**
 * 地址（定位点/POI/收货地址），fastjson 直接读写公开字段。
 * lng 与 lon 都是经度，不同接口用不同的名字。
 */
public class Address {
    public Long addressId;

    public String poiName;
    public String keyWords;

    public String province;
    public String provinceCode;
    public String city;
    public String cityCode;
    public String district;
    public String districtCode;
    public String street;

    // 用户填写的地址补充信息（门牌号等）
    public String addressDesc;
    // POI 的附加信息（所在街道/路名）
    public String otherPoiInfo;

    public Double lat;
    public Double lng;
    public Double lon;

    public Address() {
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getOtherPoiInfo() {
        return otherPoiInfo;
    }

    public Double getLat() {
        return lat;
    }

    /**
     * 经度：lon 为空时取 lng。
     */
    public Double getLon() {
        return lon != null ? lon : lng;
    }

    /**
     * POI 名称 + 地址补充信息，例如 "某某小区 1幢101室"。
     */
    public String getDetails() {
        return join(poiName, addressDesc);
    }

    /**
     * 完整地址：城市 区县 POI附加信息 POI名称 地址补充信息。
     */
    public String getAddressDisplay() {
        return join(city, district, otherPoiInfo, poiName, addressDesc);
    }

    /**
     * 区县 POI附加信息 POI名称。
     */
    public String getDistrictOtherPoiInfoPoiNameInfo() {
        return join(district, otherPoiInfo, poiName);
    }

    @Override
    public String toString() {
        return getAddressDisplay();
    }

    // 跳过空的部分，其余以空格相连
    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.trim().length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part.trim());
        }
        return sb.toString();
    }
}
