// Stands in for the platform's JSON entry point: static helpers over fastjson returning JDJSON types.
package com.jd.framework.json;

import com.alibaba.fastjson.JSON;

public final class JDJSON {

    private JDJSON() {
    }

    public static JDJSONObject parseObject(String text) {
        return JDJSONObject.parseObject(text);
    }

    public static JDJSONArray parseArray(String text) {
        return JDJSONArray.parseArray(text);
    }

    /** Null for a null object. */
    public static <T> T toJavaObject(JDJSONObject json, Class<T> clazz) {
        return json != null ? JSON.toJavaObject(json, clazz) : null;
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
