package com.dorsarex.net.constant;

/**
 * HTTP type.
 */
public enum ConnTypeEnum {

    /**
     * Normal HTTP request.
     */
    HTTP(1),

    /**
     * Spdy request.
     */
    SPDY(2);

    /**
     * Numeric code per type, fixed at declaration: HTTP is 1 and SPDY is 2.
     */
    private int connType  ;

    ConnTypeEnum(int connType){
        this.connType = connType ;
    }

    public int getConnType(){
        return this.connType ;
    }
}
