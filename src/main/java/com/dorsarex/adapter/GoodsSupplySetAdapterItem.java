/*
 * One row of the supply settings list: a supply type with its timescope and a checked flag. A null
 * supply type makes it a section header labelled with the timescope's description instead of the
 * type's.
 */
package com.dorsarex.adapter;

import com.dorsarex.model.GoodSupplyTimescopeEnum;
import com.dorsarex.model.GoodsSupplyTypeEnum;

public class GoodsSupplySetAdapterItem {
    public GoodSupplyTimescopeEnum timescope; // 时间范围
    public GoodsSupplyTypeEnum supplyType;        // 配送方式
    public boolean isChecked;

    public GoodsSupplySetAdapterItem(GoodSupplyTimescopeEnum timescope, GoodsSupplyTypeEnum supplyType) {
        this.timescope = timescope;
        this.supplyType = supplyType;
    }

    public boolean isSettingItem() {
        return supplyType != null;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String toString() {
        return this.supplyType == null ? this.timescope.getDesc() : this.supplyType.getDesc();
    }
}
