// Stands in for the platform's open-app link builder: the link opens the host's link handler
// (HostTarget "openapp") with the link as the Intent's data; built links are
// openapp://virtual?params={"category":..,"des":..,...}.
package com.weltetia.common.jump;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.weltetia.common.deeplinkhelper.HostTarget;

public final class OpenAppJumpBuilder {
    private final Uri uri;

    private OpenAppJumpBuilder(Uri uri) {
        this.uri = uri;
    }

    public void jump(Context context) {
        Intent intent = HostTarget.intent("openapp", null);
        intent.setData(uri);
        HostTarget.start(context, intent);
    }

    public static final class Builder {
        private final Uri uri;
        private final JSONObject params = new JSONObject(true);

        public Builder() {
            this.uri = null;
        }

        public Builder(Uri uri) {
            this.uri = uri;
        }

        public Builder category(String category) {
            params.put("category", category);
            return this;
        }

        public Builder des(String des) {
            params.put("des", des);
            return this;
        }

        public Builder map(String key, Object value) {
            params.put(key, value);
            return this;
        }

        /** The link's own parameters, a JSON text, merged into the link's params. */
        public Builder params(String json) {
            params.putAll(JSONObject.parseObject(json));
            return this;
        }

        public OpenAppJumpBuilder build() {
            if (uri != null) {
                return new OpenAppJumpBuilder(uri);
            }
            return new OpenAppJumpBuilder(new Uri.Builder().scheme("openapp").authority("virtual")
                    .appendQueryParameter("params", params.toJSONString()).build());
        }
    }
}
