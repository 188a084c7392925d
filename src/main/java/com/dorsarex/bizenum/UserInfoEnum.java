/*
 * Declares two bare constants with no stored code or behaviour.
 */
package com.dorsarex.bizenum;

public enum UserInfoEnum {

    USER_INFO_ENUM_NICK_NAME,
    
    USER_INFO_ENUM_GENDER
}
