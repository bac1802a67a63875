package com.jd.lib.cart.utils;

import android.app.Activity;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.engine.entity.CouponRecieveRequestEntity;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;
import com.weltetia.sdk.platform.lib.utils.HostUtils;

/** Receiving one coupon from the coupon service ("receiveCoupon"). */
public class CartCouponUtils {

    /** Outcome of receiving a coupon. */
    public interface ReceiveCallback {
        void onNetError(String msg);

        /** authenUrl is the page where the user must verify first, when the service asks for it. */
        void onResult(boolean isSuccess, String msg, String authenUrl);
    }

    /**
     * Sends the request through the activity's request pool. The answer's "code" "0" means
     * received; "message" is the text to show and "authenUrl" the verification page. An answer
     * with another code arrives as an error that carries it, and is a refusal too.
     */
    public static void receiveCoupon(Activity activity, CouponRecieveRequestEntity request, final ReceiveCallback callback) {
        if (activity == null || request == null) {
            return;
        }
        JDJSONObject params = new JDJSONObject();
        params.put("source", request.source);
        params.put("roleKey", request.roleKey);
        params.put("roleId", request.roleId);
        params.put("batchId", request.batchId);
        params.put("linkUrl", request.linkUrl);
        HttpSetting setting = new HttpSetting();
        setting.setHost(HostUtils.getCartHost());
        setting.setFunctionId("receiveCoupon");
        setting.setJsonParams(params);
        setting.setUseFastJsonParser(true);
        setting.setListener(new HttpGroup.OnCommonListener() {
            @Override
            public void onEnd(HttpResponse response) {
                JDJSONObject json = response == null ? null : response.getFastJsonObject();
                if (callback == null) {
                    return;
                }
                if (json == null) {
                    callback.onNetError("");
                    return;
                }
                callback.onResult("0".equals(json.optString("code")), json.optString("message"), json.optString("authenUrl"));
            }

            @Override
            public void onError(HttpError error) {
                if (error != null && error.getHttpResponse() != null) {
                    // The service answered and refused: a refusal, not a network failure.
                    onEnd(error.getHttpResponse());
                } else if (callback != null) {
                    callback.onNetError(error == null ? "" : error.getMessage());
                }
            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams params) {
            }
        });
        if (activity instanceof IMyActivity) {
            ((IMyActivity) activity).getHttpGroupaAsynPool().add(setting);
        } else {
            new HttpGroup().add(setting);
        }
    }
}
