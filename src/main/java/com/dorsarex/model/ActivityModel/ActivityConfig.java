/*
 * Plain holder for a boxed activity count and a false-by-default flag.
 */
package com.dorsarex.model.ActivityModel;

public class ActivityConfig {

    //目前平台参加的活动数量
    public Integer platformActivityCount;

    //美食美味坊是否开启标识
    public boolean shopActivityStatus;

}
