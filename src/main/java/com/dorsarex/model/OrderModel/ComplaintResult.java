/*
 * Complaint result carrying a success flag plus alert and contact strings.
 */
package com.dorsarex.model.OrderModel;

public class ComplaintResult {
    public boolean success;
    /**
     * 客服电话提示语
     */
    public String resultAlert;
    /**
     * 客服人员电话
     */
    public String resultContent;
}
