/*
 * A plain holder of three public strings: appKey, username and password.
 */
package com.dorsarex.im;

public class IMInfo{
    public String appKey;
    public String username;
    public String password;
}
