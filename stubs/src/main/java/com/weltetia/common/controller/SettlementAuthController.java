// Stands in for the platform's settlement auth controller: asks the cart server ("internationalAuth") whether the
// signed-in user may buy cross-border goods, and where to authorise if not.
package com.weltetia.common.controller;

import android.view.ViewGroup;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

public class SettlementAuthController {

    public interface AuthListener {
        /** authHref is where an unauthorised user authorises. */
        void onAuthResult(boolean isAuth, String authHref);

        void onError(String message);
    }

    /** With showLoading the request shows its loading indicator in loadingRoot. */
    public static void queryInternationalAuth(BaseActivity activity, boolean showLoading, ViewGroup loadingRoot, final AuthListener listener) {
        if (activity == null || activity.getHttpGroupaAsynPool() == null) {
            return;
        }
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setHost(Configuration.getCartHost());
        httpSetting.setFunctionId("internationalAuth");
        httpSetting.setEffect(showLoading ? 1 : 0);
        httpSetting.setProgressBarRootLayout(loadingRoot);
        httpSetting.setListener(new HttpGroup.OnCommonListener() {
            @Override
            public void onEnd(HttpResponse response) {
                JDJSONObject answer = response.getFastJsonObject();
                if (listener != null) {
                    listener.onAuthResult(answer.optBoolean("isAuth"), answer.optString("authHref"));
                }
            }

            @Override
            public void onError(HttpError error) {
                if (listener != null) {
                    listener.onError(error.getMessage());
                }
            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams params) {
            }
        });
        activity.getHttpGroupaAsynPool().add(httpSetting);
    }
}
