// Stands in for the platform's fill-order deep link: the host's fill-order page (HostTarget
// "fillorder"), and the router URL that names it.
package com.weltetia.common.deeplinkhelper;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DeepLinkFillOrderHelper {
    private DeepLinkFillOrderHelper() {
    }

    public static void startFillOrder(Activity activity, Bundle extras) {
        HostTarget.start(activity, "fillorder", extras);
    }

    /** Builds the fill-order router URL: router://JDCheckoutModule/openFillOrder?key=value... */
    public static final class Builder {
        private final Map<String, Object> params = new LinkedHashMap<>();

        private Builder() {
        }

        public static Builder create() {
            return new Builder();
        }

        public Builder put(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public String toURL() {
            Uri.Builder uri = new Uri.Builder().scheme("router").authority("JDCheckoutModule").appendPath("openFillOrder");
            for (Map.Entry<String, Object> e : params.entrySet()) {
                uri.appendQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
            return uri.build().toString();
        }
    }
}
