// Stands in for the platform's JSON array: a fastjson JSONArray with the org.json-style opt* readers.
package com.jd.framework.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.util.TypeUtils;

import java.util.ArrayList;
import java.util.List;

/** A fastjson array whose nested objects are handed out as JDJSONObject views. */
public class JDJSONArray extends JSONArray {

    public JDJSONArray() {
        super();
    }

    public JDJSONArray(List<Object> list) {
        super(list != null ? list : new ArrayList<Object>());
    }

    /** Null for empty text or text that is no JSON array. */
    public static JDJSONArray parseArray(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        Object value = JSON.parse(text, Feature.OrderedField);
        return value instanceof JSONArray ? wrap((JSONArray) value) : null;
    }

    static JDJSONArray wrap(JSONArray array) {
        if (array == null || array instanceof JDJSONArray) {
            return (JDJSONArray) array;
        }
        // a view over the same elements: JSONArray is itself a List
        return new JDJSONArray((List<Object>) array);
    }

    @Override
    public JDJSONObject getJSONObject(int index) {
        return JDJSONObject.wrap(super.getJSONObject(index));
    }

    @Override
    public JDJSONArray getJSONArray(int index) {
        return wrap(super.getJSONArray(index));
    }

    public int length() {
        return size();
    }

    public Object opt(int index) {
        return index >= 0 && index < size() ? get(index) : null;
    }

    public JDJSONObject optJSONObject(int index) {
        Object value = opt(index);
        return value instanceof JSONObject ? JDJSONObject.wrap((JSONObject) value) : null;
    }

    public JDJSONArray optJSONArray(int index) {
        Object value = opt(index);
        return value instanceof JSONArray ? wrap((JSONArray) value) : null;
    }

    public String optString(int index) {
        Object value = opt(index);
        return value != null ? TypeUtils.castToString(value) : "";
    }
}
