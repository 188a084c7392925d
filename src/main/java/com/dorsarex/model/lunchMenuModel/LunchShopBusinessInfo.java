package com.dorsarex.model.lunchMenuModel;

/**
 * 营业信息<br/> 
 */
public class LunchShopBusinessInfo {
    /**
     * 营业状态
     * 1:停业 2:营业
     */
    public Integer status;
    /**
     * 营业状态描述
     * 例如:营业时间3:00
     */
    public String statusDesc;
    /**
     * 配送费
     */
    public Integer deliveryFee;
    /**
     * 满多少免运费
     */
    public Integer deliveryFreefee;

    /**
     * 免运费描述
     */
    public String deliveryScopeFreefeeDesc;

    /**
     * 是否可以预约
     */
    public boolean isOrder;

    /**
     * 是否当天预约
     */
    public boolean isToday;

}
