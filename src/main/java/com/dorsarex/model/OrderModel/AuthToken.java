/*
 * Holds a single authorization token string, null when unset.
 */
package com.dorsarex.model.OrderModel;

public class AuthToken {
    /**
     * 支付宝授权token
     */
    public String authToken;
}
