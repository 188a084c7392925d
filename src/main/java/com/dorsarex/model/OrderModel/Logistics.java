/*
 * One logistics entry, and LogsiticsListPager returns pages of these.
 */
package com.dorsarex.model.OrderModel;

public class Logistics {
    /**
     * 物流主键ID
     */
    public Integer id;
    /**
     * 物流名称
     */
    public String logisticsName;
    /**
     * 物流关键字
     */
    public String logisticsKey;
    /**
     * 排序值，逆序
     */
    public Integer sort;
}
