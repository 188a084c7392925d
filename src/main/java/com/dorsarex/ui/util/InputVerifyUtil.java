/*
 * Phone number and password checks; each returns true for any argument.
 */
package com.dorsarex.ui.util;

public class InputVerifyUtil {

    public static boolean isValidePhoneNumber(String phoneNumber) {
        return true;
    }

    public static boolean isValidePassword(String password) {
        return  true;
    }

}
