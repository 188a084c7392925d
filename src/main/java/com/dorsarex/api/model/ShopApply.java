/*
 * Carries the data a user submits to register a restaurant as a merchant: its name, coordinates,
 * address, delivery region, phone, user id, cuisine and a feature description.
 */
package com.dorsarex.api.model;

import com.dorsarex.model.HomeTown;

/**
 * 商户入驻
 */
public class ShopApply {

  public HomeTown homeTown;
  
  /**
   * 餐厅名称
   */
  
  public String name;
  
  /**
   * 经度和纬度
   */
  
  public String location;
  
  /**
   * 详细地址
   */
  
  public String address;
  
  /**
   * 配送范围(WGS84 坐标系)
   */
  
  public String dispatchingRegion;
  
  /**
   * 联系电话
   */
  
  public String  phoneNumber;
  
  
  /**
   * 用户Id
   */

  public Integer user;
  
  
  /**
   * 商户特色菜系
   */

  public String adeptFood;
  
  /**
   * 功效特点描述
   */
  public String featureDesc;
  
  
}
