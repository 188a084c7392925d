/*
 * Maps the integer codes of the buyer order-list groupings, 0 to 4, to constants; other codes
 * resolve to STATUS_NONE.
 */
package com.dorsarex.bizenum;

public enum  BuyerOrderListFlowsEnum {

    STATUS_NONE(-1),
    STATUS_ORDER_ALL(0),
    STATUS_ORDER_LIST_NOT_FINISHED(1),
    STATUS_ORDER_LIST_FINISHED(2),
    STATUS_ORDER_LIST_WAIT_EVA(3),
    STATUS_ORDER_LIST_ANNUL_ORDER(4);

    private Integer mCode = 0;

    private BuyerOrderListFlowsEnum(){}
    private BuyerOrderListFlowsEnum(Integer code){
        mCode = code;
    }

    public static BuyerOrderListFlowsEnum createWithCode(int code){
        for (BuyerOrderListFlowsEnum item : BuyerOrderListFlowsEnum.values()){
            // Compares by value because getCode() unboxes; for example code 3 returns
            // STATUS_ORDER_LIST_WAIT_EVA.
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
