/*
 * Event kinds E and P, each carrying the one-letter text written into MsEventInfo records.
 */
package com.dorsarex.common.datacollect;

public enum MsEventMsgType {
    E("E"),
    P("P");

    private String mTypeText;

    MsEventMsgType(String text) {
        mTypeText = text;
    }

    public String getTypeText() {
        return mTypeText;
    }
}
