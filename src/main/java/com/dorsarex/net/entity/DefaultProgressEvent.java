package com.dorsarex.net.entity;

import com.dorsarex.net.channel.NetworkEvent;

/**
 * Holds one received slice of the response body and the progress so far.
 */
public class DefaultProgressEvent implements NetworkEvent.ProgressEvent {

    byte[] bytedata;
    int index;
    int size;
    int total;
    String desc;

    @Override
    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
