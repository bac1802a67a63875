// Stands in for the platform's cached cart request helper: it sends a functionId and its JSON text to the cart host.
package com.weltetia.common.utils;

import android.app.Activity;

import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

/** The stand-in keeps no cache: every call asks the server. */
public class CartHttpCacheUtil {

    /** The host asked; the configured cart host when null. */
    public String host;

    public void addUseCache(Activity activity, HttpGroup httpGroup, String functionId, String params, HttpGroup.HttpTaskListener listener) {
        if (httpGroup == null) {
            return;
        }
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setHost(host != null ? host : Configuration.getCartHost());
        httpSetting.setFunctionId(functionId);
        httpSetting.setJsonParams(params);
        httpSetting.setUseFastJsonParser(true);
        httpSetting.setListener(listener);
        httpGroup.add(httpSetting);
    }
}
