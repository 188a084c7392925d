/*
 * Deny type code with two description strings, desc and descStr.
 */
package com.dorsarex.model.OrderModel;

public class DenyTypeInfo {
    public Integer type;
    public String desc;
    public String descStr;
}
