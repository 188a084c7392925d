/*
 * Holds the HTTP code and the description reported when a request finishes; both can change after
 * construction, and the description starts as null.
 */
package com.dorsarex.net.entity;

import com.dorsarex.net.channel.NetworkEvent;

public class DefaultFinishEvent implements NetworkEvent.FinishEvent {

    int httpCode;
    String desc;

    public DefaultFinishEvent(int code) {
        this.httpCode = code;
    }

    @Override
    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int code) {
        this.httpCode = code;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}
