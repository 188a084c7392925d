package com.dorsarex.api.constants;

/**
 * 请求协议, getProtocol()是拼接在域名前面的部分
 */
public enum ProtocolEnum {

    HTTP("http://"),

    HTTPS("https://");

    private ProtocolEnum(String protocol) {
        this.protocol = protocol;
    }

    private String protocol;

    public String getProtocol() {
        return protocol;
    }

}
