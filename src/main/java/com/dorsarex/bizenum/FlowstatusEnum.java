/*
 * Maps integer order-flow codes 0 to 7 to constants, where 0 stands for all orders; unknown codes
 * resolve to STATUS_NONE.
 */
package com.dorsarex.bizenum;

/**
 *  用户订单状态 1.新订单    2.待接单 3.已接单->已完成4.待点评  5.订单结束 6.待配送  7.申请退款
 */
public enum FlowstatusEnum {

    STATUS_NONE(-1),
    STATUS_ALL(0),//所有
    STATUS_NEW_ORDER(1),//新订单
    STATUS_WAIT_DELIVER_GOODS(2),//待接单
    STATUS_WAIT_CONFIRM(3),//已接单
    STATUS_WAIT_EVA(4),//已完成
    STATUS_OVER(5),//订单结束
    STATUS_WAIT_PAY(6),//待配送
    STATUS_APPLY_ANNUL_ORDER(7);//申请退单

    private Integer mCode = 0;

    private FlowstatusEnum(){}
    private FlowstatusEnum(Integer code){
        mCode = code;
    }

    public static FlowstatusEnum createWithCode(int code){
        for (FlowstatusEnum item : FlowstatusEnum.values()){
            // getCode() unboxes, so this compares values; code 7 returns STATUS_APPLY_ANNUL_ORDER
            // and code 8 returns STATUS_NONE.
            if(item.getCode() == code){
                return item;
            }
        }
        return STATUS_NONE;
    }

    public Integer getCode() {
        return mCode;
    }
}
