package com.dorsarex.api.util;

import java.util.List;
import java.util.Map;

/**
 * 响应头读取工具
 */
public class HeaderHandlerUtil {

    /**
     * 按名称(不区分大小写)取响应头的第一个值, 没有时返回null
     */
    public static String getSingleHeaderFieldByKey(Map<String, List<String>> headers, String key) {
        if (headers == null || headers.isEmpty() || key == null) {
            return null;
        }
        List<String> values = headers.get(key);
        if (values == null) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (key.equalsIgnoreCase(entry.getKey())) {
                    values = entry.getValue();
                    break;
                }
            }
        }
        if (values == null || values.isEmpty()) {
            return null;
        }
        return values.get(0);
    }
}
