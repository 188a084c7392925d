// Stand-in for com.easemob.chat.LocationMessageBody of the Easemob IM SDK 2.x.
package com.easemob.chat;

/**
 * 位置消息的内容：地址文字与经纬度。
 */
public class LocationMessageBody extends MessageBody {

    private final String mAddress;
    private final double mLatitude;
    private final double mLongitude;

    public LocationMessageBody(String address, double latitude, double longitude) {
        mAddress = address == null ? "" : address;
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public String getAddress() {
        return mAddress;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
