/*
 * Maps integer goods sale-state codes to constants, gives each a display string, and tells whether
 * the state needs a tag.
 */
package com.dorsarex.bizenum;

public enum GoodsStatusTypeEnum {

    STATUS_NONE(-1),
    STATUS_NORMAL(1),   // 正常
    STATUS_SALE_OUT(2), // 售罄
    STATUS_OUTSIDE_RANGE(3); // 超出派送范围
    private Integer mCode = 0;

    private GoodsStatusTypeEnum() {
    }

    private GoodsStatusTypeEnum(Integer code) {
        mCode = code;
    }

    public static GoodsStatusTypeEnum createWithCode(int code) {
        for (GoodsStatusTypeEnum item : GoodsStatusTypeEnum.values()) {
            if (item.getCode() == code) {
                return item;
            }
        }
        return STATUS_NONE;
    }

    public Integer getCode() {
        return mCode;
    }
    // 状态换成字符串
    public String getStatusString() {
        String statusString = "";
        // STATUS_NONE has no case, so it gets the empty string.
        switch (this){
            case STATUS_NORMAL : statusString = "正常";break;
            case STATUS_SALE_OUT : statusString = "售罄";break;
            case STATUS_OUTSIDE_RANGE : statusString = "超出派送范围";break;

        }
        return statusString;
    }
    // 状态是否需要显示标签（售罄或超出派送范围）
    public boolean needShowTag(){
        // Both sides unbox to ints, so the accepted range is 2 to 3: STATUS_SALE_OUT and
        // STATUS_OUTSIDE_RANGE return true, STATUS_NORMAL and STATUS_NONE false.
        return mCode > STATUS_NORMAL.getCode() && mCode <= STATUS_OUTSIDE_RANGE.getCode();
    }
}
