// Stands in for the platform's HTTP response: the body text and its JSON readings.
package com.weltetia.jdsdk.network.toolbox;

import com.jd.framework.json.JDJSONObject;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponse {

    private final String body;

    public HttpResponse(String body) {
        this.body = body;
    }

    public String getString() {
        return body;
    }

    /** The body as a fastjson object, null when it is no JSON object. */
    public JDJSONObject getFastJsonObject() {
        return JDJSONObject.parseObject(body);
    }

    /** The body as an org.json object, null when it is no JSON object. */
    public JSONObject getJSONObject() {
        try {
            return body == null ? null : new JSONObject(body);
        } catch (JSONException e) {
            return null;
        }
    }
}
