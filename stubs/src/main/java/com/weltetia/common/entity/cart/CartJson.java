// Stands in for the platform's cart JSON reading: the shared rule its cart entities use, and the Parcel creator they share.
package com.weltetia.common.entity.cart;

import android.os.Parcel;
import android.os.Parcelable;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.IntFunction;

/**
 * The one rule of the cart JSON: a key is the field name the entity declares, a value has the
 * field's type, and a missing key leaves the field's default. read() fills the plain fields
 * (String, numbers, booleans) one class level declares; each entity reads its nested objects and
 * lists itself.
 */
public final class CartJson {

    /** Makes one entity from one JSON object. */
    public interface Factory<T> {
        T create(JDJSONObject json);
    }

    private CartJson() {
    }

    public static void read(Object target, Class<?> level, JDJSONObject json) {
        if (json == null) {
            return;
        }
        for (Field field : level.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || Modifier.isTransient(mod) || !json.containsKey(field.getName())) {
                continue;
            }
            String key = field.getName();
            Class<?> type = field.getType();
            try {
                field.setAccessible(true);
                if (type == String.class) {
                    field.set(target, json.optString(key, null));
                } else if (type == int.class) {
                    field.setInt(target, json.optInt(key));
                } else if (type == long.class) {
                    field.setLong(target, json.optLong(key));
                } else if (type == double.class) {
                    field.setDouble(target, json.optDouble(key));
                } else if (type == float.class) {
                    field.setFloat(target, (float) json.optDouble(key));
                } else if (type == boolean.class) {
                    field.setBoolean(target, json.optBoolean(key));
                } else if (type == Integer.class) {
                    field.set(target, json.getInteger(key));
                } else if (type == Long.class) {
                    field.set(target, json.getLong(key));
                } else if (type == Double.class) {
                    field.set(target, json.getDouble(key));
                } else if (type == Boolean.class) {
                    field.set(target, json.getBoolean(key));
                }
            } catch (IllegalAccessException | RuntimeException e) {
                // a value of another type leaves the default, as opt* does
            }
        }
    }

    /** The plain fields of one class level under their names (the inverse of read). */
    public static void write(Object source, Class<?> level, JSONObject out) {
        for (Field field : level.getDeclaredFields()) {
            int mod = field.getModifiers();
            Class<?> type = field.getType();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || !(type.isPrimitive() || type == String.class
                    || Number.class.isAssignableFrom(type) || type == Boolean.class)) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object value = field.get(source);
                if (value != null) {
                    out.put(field.getName(), value);
                }
            } catch (IllegalAccessException | JSONException e) {
                // left out
            }
        }
    }

    /** Writes the plain fields of one class level to the parcel as one JSON text. */
    public static void writeParcel(Object source, Class<?> level, Parcel dest) {
        JSONObject json = new JSONObject();
        write(source, level, json);
        dest.writeString(json.toString());
    }

    /** A Parcel creator of the entities that travel as their JSON text: make reads one back. */
    public static <T> Parcelable.Creator<T> creator(Function<Parcel, T> make, IntFunction<T[]> array) {
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                return make.apply(source);
            }

            @Override
            public T[] newArray(int size) {
                return array.apply(size);
            }
        };
    }

    /** A Parcel creator of the entities that travel as their source JSON text and image domain. */
    public static <T> Parcelable.Creator<T> sourceCreator(BiFunction<JDJSONObject, String, T> make, IntFunction<T[]> array) {
        return creator(in -> {
            JDJSONObject json = JDJSONObject.parseObject(in.readString());
            return make.apply(json != null ? json : new JDJSONObject(), in.readString());
        }, array);
    }

    /** Null when the key is missing; entries that are no objects are skipped. */
    public static <T> ArrayList<T> list(JDJSONObject json, String key, Factory<T> factory) {
        JDJSONArray array = json != null ? json.optJSONArray(key) : null;
        if (array == null) {
            return null;
        }
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JDJSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(factory.create(item));
            }
        }
        return list;
    }

    /** Null when the key is missing or holds no object. */
    public static <T> T object(JDJSONObject json, String key, Factory<T> factory) {
        JDJSONObject item = json != null ? json.optJSONObject(key) : null;
        return item != null ? factory.create(item) : null;
    }

    /** The strings of an array; null when the key is missing. */
    public static ArrayList<String> strings(JDJSONObject json, String key) {
        JDJSONArray array = json != null ? json.optJSONArray(key) : null;
        if (array == null) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
