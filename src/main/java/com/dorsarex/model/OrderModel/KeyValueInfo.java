/*
 * Integer key paired with a string value, where the boxed key may be null.
 */
package com.dorsarex.model.OrderModel;

public class KeyValueInfo {
    public Integer key;
    public String value;
}
