package com.dorsarex.api.entity;

import java.util.Map;

/**
 * 请求字段描述
 *
 */
public class ApiRequest {
    //请求的方法信息
    public ApiInfo apiInfo;
    //method 对应的产品定制上传内容json数据
    public String data;
    //method 对应的产品定制上传内容参数 daat字段不传
    public Map<String, String> dataParams = null;

    //扩展字段
    public Object reqContext = null;

    public ApiRequest() {
    }

    /**
     * 只进行API基本信息的设定，数据及参数信息后期进行具体设定
     *
     * @param apiInfo API基本信息
     */
    public ApiRequest(ApiInfo apiInfo) {
        // A null apiInfo leaves the field null, the same as the no-arg constructor.
        if (apiInfo != null)
            this.apiInfo = apiInfo;
    }
}
