// Stands in for the platform's request setting: host, functionId, JSON body, listener and display flags.
package com.weltetia.jdsdk.network.toolbox;

import android.view.ViewGroup;

import com.jd.framework.json.JDJSONObject;

public class HttpSetting extends HttpGroup.HttpSettingParams {

    private String host;
    private HttpGroup.HttpTaskListener listener;
    private boolean useFastJsonParser;
    private boolean notifyUser;
    private boolean onTouchEvent;
    private int effect;
    private ViewGroup progressBarRootLayout;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public HttpGroup.HttpTaskListener getListener() {
        return listener;
    }

    public void setListener(HttpGroup.HttpTaskListener listener) {
        this.listener = listener;
    }

    public boolean isUseFastJsonParser() {
        return useFastJsonParser;
    }

    public void setUseFastJsonParser(boolean useFastJsonParser) {
        this.useFastJsonParser = useFastJsonParser;
    }

    /** When set, a failed request is shown to the user as a toast. */
    public boolean isNotifyUser() {
        return notifyUser;
    }

    public void setNotifyUser(boolean notifyUser) {
        this.notifyUser = notifyUser;
    }

    public boolean isOnTouchEvent() {
        return onTouchEvent;
    }

    public void setOnTouchEvent(boolean onTouchEvent) {
        this.onTouchEvent = onTouchEvent;
    }

    /** 1 shows a loading indicator while the request runs, 0 runs it silently. */
    public int getEffect() {
        return effect;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public ViewGroup getProgressBarRootLayout() {
        return progressBarRootLayout;
    }

    public void setProgressBarRootLayout(ViewGroup progressBarRootLayout) {
        this.progressBarRootLayout = progressBarRootLayout;
    }

    /** The JSON body given as text; empty or unreadable text gives an empty body. */
    public void setJsonParams(String json) {
        JDJSONObject params = JDJSONObject.parseObject(json);
        setJsonParams(params == null ? new JDJSONObject() : params);
    }
}
