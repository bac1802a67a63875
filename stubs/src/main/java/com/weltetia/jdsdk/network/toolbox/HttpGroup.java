// Stands in for the platform's HTTP queue: requests go to the stand-in server of the configured host
// (cartserver.CartServer, in process, with the signed-in user as the session) and the listener callbacks run on the main looper.
package com.weltetia.jdsdk.network.toolbox;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.config.Configuration;

import cartserver.CartServer;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpGroup {

    public interface HttpTaskListener {
    }

    public interface OnStartListener extends HttpTaskListener {
        void onStart();
    }

    public interface OnEndListener extends HttpTaskListener {
        void onEnd(HttpResponse response);
    }

    public interface OnErrorListener extends HttpTaskListener {
        void onError(HttpError error);
    }

    public interface OnReadyListener extends HttpTaskListener {
        void onReady(HttpSettingParams params);
    }

    public interface OnProgressListener extends HttpTaskListener {
        void onProgress(int max, int progress);
    }

    public interface OnCommonListener extends OnEndListener, OnErrorListener, OnReadyListener {
    }

    public interface OnAllListener extends OnStartListener, OnEndListener, OnErrorListener, OnProgressListener {
    }

    public interface CustomOnAllListener extends OnAllListener {
    }

    /** The functionId and JSON body of a request. */
    public static class HttpSettingParams {
        private String functionId;
        private JDJSONObject jsonParams = new JDJSONObject();

        public String getFunctionId() {
            return functionId;
        }

        public void setFunctionId(String functionId) {
            this.functionId = functionId;
        }

        public JDJSONObject getJsonParams() {
            return jsonParams;
        }

        public void setJsonParams(JDJSONObject jsonParams) {
            this.jsonParams = jsonParams == null ? new JDJSONObject() : jsonParams;
        }

        /** An org.json body is taken over as it serializes. */
        public void setJsonParams(JSONObject jsonParams) {
            setJsonParams(jsonParams == null ? null : JDJSONObject.parseObject(jsonParams.toString()));
        }

        /** org.json values are taken over as they serialize, every other value as it is. */
        public void putJsonParam(String key, Object value) {
            if (value instanceof JSONObject || value instanceof JSONArray) {
                value = JSON.parse(value.toString());
            }
            jsonParams.put(key, value);
        }

        public String getJsonParamsString() {
            return jsonParams.toJSONString();
        }
    }

    /**
     * Queues the request. On the main looper the listener gets onReady / onStart, the server of the
     * setting's host answers, and the listener gets onEnd with the answer, or onError when there is
     * no server at that host or the answer carries an error code.
     */
    public void add(final HttpSetting setting) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                execute(setting);
            }
        });
    }

    private static void execute(HttpSetting setting) {
        HttpTaskListener listener = setting.getListener();
        if (listener instanceof OnReadyListener) {
            ((OnReadyListener) listener).onReady(setting);
        }
        if (listener instanceof OnStartListener) {
            ((OnStartListener) listener).onStart();
        }
        HttpResponse response = null;
        HttpError error;
        if (TextUtils.isEmpty(setting.getHost()) || !setting.getHost().equals(Configuration.getHost())) {
            error = new HttpError(-1, "no server at host " + setting.getHost());
        } else {
            String body = CartServer.getInstance().serve(setting.getFunctionId(), setting.getJsonParamsString(), LoginUserBase.getLoginUserName());
            error = readError(body);
            if (error == null) {
                response = new HttpResponse(body);
            }
        }
        if (error == null) {
            if (listener instanceof OnEndListener) {
                ((OnEndListener) listener).onEnd(response);
            }
            return;
        }
        if (setting.isNotifyUser() && JdSdk.getInstance().getApplicationContext() != null) {
            Toast.makeText(JdSdk.getInstance().getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
        }
        if (listener instanceof OnErrorListener) {
            ((OnErrorListener) listener).onError(error);
        }
    }

    /** A gateway answer whose "code" is not "0" is an error with the answer's "message" and the answer. */
    private static HttpError readError(String body) {
        JDJSONObject answer = JDJSONObject.parseObject(body);
        if (answer == null) {
            return new HttpError(-2, "unreadable answer");
        }
        String code = answer.optString("code", "0");
        if ("0".equals(code)) {
            return null;
        }
        int errorCode;
        try {
            errorCode = Integer.parseInt(code);
        } catch (NumberFormatException e) {
            errorCode = -3;
        }
        return new HttpError(errorCode, answer.optString("message"), new HttpResponse(body));
    }
}
