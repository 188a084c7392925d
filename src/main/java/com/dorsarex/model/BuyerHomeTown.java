/*
 * Buyer home town model whose getters turn null or empty parts into empty strings, so the parts
 * can be joined into one place name.
 */
package com.dorsarex.model;

import android.text.TextUtils;

public class BuyerHomeTown {
	public String provinceCoode;//省份编码
    public String province;//省份
    public String cityCode;
    public String city;//城市
    public String district;//区
    
    public BuyerHomeTown(){}
    public BuyerHomeTown(String provinceCoode,String province,String cityCode,String city,String district) {
		this.provinceCoode = provinceCoode;
		this.province = province;
		this.cityCode = cityCode;
		this.city = city;
		this.district = district;
	}
    
    /**
     * Falls back to the province when the city is null or empty, and returns null if both are
     * empty.
     */
    public String getSelectedCity(){
    	if(TextUtils.isEmpty(this.city)){
    		return this.province;
    	}else{
    		return this.city;
    	}
    }
    public String getProvince(){
    	return TextUtils.isEmpty(this.province)?"":this.province;
    }
    
    public String getCity(){
    	return TextUtils.isEmpty(this.city)?"":this.city;
    }
    
    public String getDistrict(){
    	return TextUtils.isEmpty(this.district)?"":this.district;
    }
    
    /**
     * When the province and city text are equal, the name is printed once: province "A", city "A"
     * and district "D" give "AD" rather than "AAD".
     */
    public String getProviceCityDistrict(){
    	if(getProvince().equals(getCity())){
    		return getCity()+getDistrict();
    	}else{
    		return getProvince()+getCity()+getDistrict();
    	}
    	
    }
}
