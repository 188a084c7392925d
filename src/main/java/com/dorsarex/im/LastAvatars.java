/*
 * Holds the sent-side and received-side avatar URLs returned by IMUtils.getLastAvatar; both
 * default to empty strings.
 */
package com.dorsarex.im;

public class LastAvatars {

    public String mSendAvatar = "";
    public String mReceiveAvatar = "";

}
