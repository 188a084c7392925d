package com.dorsarex.api.model;

import com.dorsarex.im.IMInfo;
import com.dorsarex.model.lunch.CouponPromptTemp;

/**
 * Login response. Integer fields such as userId, shopId and gender may be null when absent; the
 * boolean flags default to false.
 */
public class UserLoginResult {

  /**
   * 登录token
   */

  public String st;

  /**
   * 用户ID
   */

  public Integer userId;

  /**
   * 昵称
   */

  public String nickname;

  /**
   * 电话
   */

  public String phoneNumber;

  /**
   * 0：未设置 1:男 2：女
   */

  public Integer gender;

  /**
   * 用户头像
   */

  public String photo;

  /**
   * 是否是商户
   */

  public boolean hasShop;

  /**
   * 商户ID
   */

  public Integer shopId;

  /**
   * 商户名称
   */

  public String shopName;

  /**
   * 是否登录过 0：未登录 1：登录
   */

  public boolean isLogin;

  /**
   * 剩余昵称修改次数
   */

  public Integer restNickNameModifyCount;

  /**
   * im
   */
  public IMInfo userIm;


  /**
   * 登录红包
   */
  public CouponPromptTemp bonusMsg;

  /**
   * 是否成功完成第一次领取午餐
   */

  public boolean isTaskFinish;
}
