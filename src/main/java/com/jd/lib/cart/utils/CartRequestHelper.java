package com.jd.lib.cart.utils;

import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

/** Requests a floor action names by url; its answer is not used. */
public class CartRequestHelper {
    public static void request(BaseActivity activity, String url) {
        if (activity == null || url == null) {
            return;
        }
        HttpSetting setting = new HttpSetting();
        setting.setHost(url);
        setting.setNotifyUser(false);
        activity.getHttpGroupaAsynPool().add(setting);
    }
}
