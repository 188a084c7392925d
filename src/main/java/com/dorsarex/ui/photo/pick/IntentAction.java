/*
 * Holds the custom intent action names, the data extra key and the result codes that the photo
 * pick screens share.
 */
package com.dorsarex.ui.photo.pick;

/**
 * 自定义的Intent action和参数
 * 
 */
public class IntentAction {

    public static final String ACTION_PICK = "com.dorsarex.intent.action.PICK";
    public static final String ACTION_MULTIPLE_PICK = "com.dorsarex.intent.action.MULTIPLE_PICK";

    public static final String EXTRA_DATA = "com.dorsarex.intent.extra.DATA";
    /**
     * The two result codes have different values, so a caller can tell a taken photo from a
     * multiple pick.
     */
    public static final int ACTION_TAKE_PHOTO_RESULT_OK = 1010;
    public static final int ACTION_MULTIPLE_PICK_RESULT_OK = 1011;

}
