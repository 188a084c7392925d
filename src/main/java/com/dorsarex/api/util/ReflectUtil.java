package com.dorsarex.api.util;

import com.alibaba.fastjson.JSON;
import com.dorsarex.api.entity.ApiRequest;
import com.dorsarex.common.util.log.MsSdkLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 把请求对象转成请求参数
 */
public class ReflectUtil {

    private static final String TAG = "ApiSDK.ReflectUtil";

    /**
     * 不作为请求参数的字段名(编译器/运行时加入的字段)
     */
    private static final String[] EXCLUDE_FIELDS = new String[]{"serialVersionUID", "this$0", "$change",
            "shadow$_klass_", "shadow$_monitor_", "class"};

    public static boolean excludeField(String fieldName) {
        if (fieldName == null) {
            return true;
        }
        for (String exclude : EXCLUDE_FIELDS) {
            if (exclude.equals(fieldName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Map取其键值, 其他对象取其(含父类)非静态字段的值; 值为null的不放入
     */
    public static Map<String, String> parseDataParams(Object inputDO) {
        Map<String, String> params = new HashMap<String, String>();
        if (inputDO == null) {
            return params;
        }
        if (inputDO instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) inputDO).entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                String key = String.valueOf(entry.getKey());
                if (excludeField(key)) {
                    continue;
                }
                params.put(key, valueToString(entry.getValue()));
            }
            return params;
        }
        Class<?> clazz = inputDO.getClass();
        while (clazz != null && clazz != Object.class) {
            for (Field field : clazz.getDeclaredFields()) {
                String name = field.getName();
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || excludeField(name)
                        || params.containsKey(name)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(inputDO);
                    if (value != null) {
                        params.put(name, valueToString(value));
                    }
                } catch (Throwable e) {
                    MsSdkLog.e(TAG, "read field " + name + " failed.", e);
                }
            }
            clazz = clazz.getSuperclass();
        }
        return params;
    }

    /**
     * 把apiName中"?"后的参数解析进request.dataParams
     */
    public static void parseUrlParams(ApiRequest request) {
        if (request == null) {
            return;
        }
        if (request.dataParams == null) {
            request.dataParams = new HashMap<String, String>();
        }
        if (request.apiInfo == null || request.apiInfo.getApiName() == null) {
            return;
        }
        String apiName = request.apiInfo.getApiName();
        int index = apiName.indexOf('?');
        if (index < 0 || index == apiName.length() - 1) {
            return;
        }
        String[] pairs = apiName.substring(index + 1).split("&");
        for (String pair : pairs) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                key = URLDecoder.decode(key, "UTF-8");
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Throwable e) {
                MsSdkLog.e(TAG, "decode url param failed.", e);
            }
            if (!excludeField(key)) {
                request.dataParams.put(key, value);
            }
        }
    }

    private static String valueToString(Object value) {
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof Number || value instanceof Boolean || value instanceof Character
                || value instanceof Enum) {
            return String.valueOf(value);
        }
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        return JSON.toJSONString(value);
    }
}
