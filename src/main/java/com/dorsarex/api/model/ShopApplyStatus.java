package com.dorsarex.api.model;

/**
 * 餐厅入驻的审核信息
 */
public class ShopApplyStatus {
  /**
   * 入驻、认领状态
   * <ul>
   * <li>0：待审核
   * <li>1：审核出错
   * <li>2：审核通过
   * </ul>
   */
  public Integer status;
  
  /** 入驻、认领驳回原因ID */
  public Integer rejectId;
  
  /** 入驻、认领驳回原因 */
  public String rejectMsg;
  
  /** 商户入驻、认领信息, status=1的时候才有*/
  public ShopApply shopApplyBO;

  /**
   *详细的描述信息
   */
  public  String  descMsg;
}
