/*
 * One safety item with an icon and a name; the no-argument constructor leaves both null.
 */
package com.dorsarex.model.lunchMenuModel;

public class SafeItemBo {
    public SafeItemBo(){}
    public SafeItemBo(String icon,String itemName){
        this.icon = icon;
        this.itemName = itemName;
    }
    /**
     * 安全保障图标
     */
    public String icon;
    /**
     * 安全保障项名称
     */
    public String itemName;
}
