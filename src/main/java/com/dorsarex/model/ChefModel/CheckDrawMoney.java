/*
 * Whether money can be drawn, plus punishment type, details and prompt.
 */
package com.dorsarex.model.ChefModel;

public class CheckDrawMoney {

    public boolean canDraw;

    //惩罚状态
    public Integer punishType;

    //惩罚信息
    public PunishInfo punishInfo;

    //惩罚描述
    public String promptMsg;

}
