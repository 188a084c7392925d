/*
 * An activity goods id with its audit status and activity type codes.
 */
package com.dorsarex.model.mine;

public class PushActivityInfo {

    public Integer auditStatus;
    public Long activityGoodsId;
    public Integer activityType;

}
