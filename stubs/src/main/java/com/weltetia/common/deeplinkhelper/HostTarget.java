// Opens a screen of the host app, which is not here: an Intent whose action is "host." and the
// target's name, carrying the caller's extras, started with startActivity.
package com.weltetia.common.deeplinkhelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public final class HostTarget {
    public static final String ACTION_PREFIX = "host.";

    private HostTarget() {
    }

    public static Intent intent(String target, Bundle extras) {
        Intent intent = new Intent(ACTION_PREFIX + target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    public static void start(Context context, String target, Bundle extras) {
        start(context, intent(target, extras));
    }

    /** A context that is not an Activity starts the screen in a new task. */
    public static void start(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, String target, Bundle extras, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(intent(target, extras), requestCode);
        }
    }

    /** Puts a value of any kind: a plain object that is neither Parcelable nor Serializable goes as its JSON text. */
    public static void put(Bundle bundle, String key, Object value) {
        if (value == null) {
            bundle.putString(key, null);
        } else if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Bundle) {
            bundle.putBundle(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else {
            bundle.putString(key, JSON.toJSONString(value));
        }
    }
}
