// Stands in for the platform's JSON object: a fastjson JSONObject with the org.json-style opt* readers.
package com.jd.framework.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.util.TypeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A fastjson object whose nested objects and arrays are handed out as JDJSONObject / JDJSONArray
 * views over the same data. The opt* readers give the default for a missing key or a value of
 * another type instead of throwing.
 */
public class JDJSONObject extends JSONObject {

    public JDJSONObject() {
        super();
    }

    public JDJSONObject(Map<String, Object> map) {
        super(map != null ? map : new HashMap<String, Object>());
    }

    /** Null for empty text or text that is no JSON object; keys keep their order. */
    public static JDJSONObject parseObject(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        Object value = JSON.parse(text, Feature.OrderedField);
        return value instanceof JSONObject ? wrap((JSONObject) value) : null;
    }

    static JDJSONObject wrap(JSONObject object) {
        if (object == null || object instanceof JDJSONObject) {
            return (JDJSONObject) object;
        }
        return new JDJSONObject(object.getInnerMap());
    }

    @Override
    public JDJSONObject getJSONObject(String key) {
        return wrap(super.getJSONObject(key));
    }

    @Override
    public JDJSONArray getJSONArray(String key) {
        return JDJSONArray.wrap(super.getJSONArray(key));
    }

    public JDJSONObject optJSONObject(String key) {
        Object value = get(key);
        if (value instanceof JSONObject) {
            return wrap((JSONObject) value);
        }
        if (value instanceof Map) {
            return new JDJSONObject(castMap(value));
        }
        return null;
    }

    public JDJSONArray optJSONArray(String key) {
        Object value = get(key);
        return value instanceof JSONArray ? JDJSONArray.wrap((JSONArray) value) : null;
    }

    public String optString(String key) {
        return optString(key, "");
    }

    public String optString(String key, String defaultValue) {
        Object value = get(key);
        return value != null ? TypeUtils.castToString(value) : defaultValue;
    }

    public int optInt(String key) {
        return optInt(key, 0);
    }

    public int optInt(String key, int defaultValue) {
        try {
            Integer value = getInteger(key);
            return value != null ? value : defaultValue;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public long optLong(String key) {
        return optLong(key, 0L);
    }

    public long optLong(String key, long defaultValue) {
        try {
            Long value = getLong(key);
            return value != null ? value : defaultValue;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public double optDouble(String key) {
        return optDouble(key, 0d);
    }

    public double optDouble(String key, double defaultValue) {
        try {
            Double value = getDouble(key);
            return value != null ? value : defaultValue;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public boolean optBoolean(String key) {
        return optBoolean(key, false);
    }

    public boolean optBoolean(String key, boolean defaultValue) {
        try {
            Boolean value = getBoolean(key);
            return value != null ? value : defaultValue;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object value) {
        return (Map<String, Object>) value;
    }
}
