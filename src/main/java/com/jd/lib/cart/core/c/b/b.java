package com.jd.lib.cart.core.c.b;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.cleanmvp.presenter.BasePresenter;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.cart.CartCouponEntry;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;
import com.weltetia.sdk.platform.lib.utils.HostUtils;

/**
 * Presenter of the take-coupon screen: the coupon comes with the intent, a captcha image is
 * fetched from the cart server, and the typed code ({@link #a}) is sent with the coupon's batch to
 * take it. A taken coupon ends the screen; a refused code clears the field and fetches a new image.
 */
public class b extends BasePresenter<d> {

    /** Intent extra holding the coupon (a CartCouponEntry). */
    public static final String EXTRA_COUPON = "cartCouponEntry";
    /** Intent extra holding the source tag sent with the tracking of self-run coupons. */
    public static final String EXTRA_SOURCE = "source";

    static final String FUNCTION_CAPTCHA = "couponCaptcha";
    static final String FUNCTION_TAKE = "takeCouponWithCaptcha";

    /** The captcha code typed so far. */
    public String a = "";
    /** The source tag of the page that opened the screen. */
    public String b = "";

    private CartCouponEntry coupon;
    private String captchaKey = "";

    @Override
    protected d createNullObject() {
        return null;
    }

    /** Reads the coupon and the source from the intent, shows the coupon and fetches a captcha. */
    public void a(Intent intent) {
        if (intent != null) {
            coupon = intent.getParcelableExtra(EXTRA_COUPON);
            String source = intent.getStringExtra(EXTRA_SOURCE);
            b = source == null ? "" : source;
        }
        if (getUI() != null) {
            getUI().bindData2View();
        }
        d();
    }

    /** The coupon shown, null when the intent had none. */
    public CartCouponEntry f() {
        return coupon;
    }

    /** Fetches a new captcha image. */
    public void d() {
        JDJSONObject params = new JDJSONObject();
        if (coupon != null) {
            params.put("batchId", coupon.mBatchId);
        }
        send(FUNCTION_CAPTCHA, params, new HttpGroup.OnCommonListener() {
            @Override
            public void onEnd(HttpResponse response) {
                JDJSONObject answer = response.getFastJsonObject();
                if (answer == null || getUI() == null) {
                    return;
                }
                captchaKey = answer.optString("captchaKey", "");
                Bitmap image = decode(answer.optString("image", ""));
                if (image != null) {
                    getUI().refreshVerifyImg(image);
                }
            }

            @Override
            public void onError(HttpError error) {
                if (getUI() != null && error != null) {
                    getUI().shortToast(error.getMessage());
                }
            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams params) {
            }
        });
    }

    /** Sends the typed code to take the coupon. */
    public void e() {
        if (coupon == null || TextUtils.isEmpty(a)) {
            return;
        }
        final CartCouponEntry taken = coupon;
        JDJSONObject params = new JDJSONObject();
        params.put("batchId", taken.mBatchId);
        params.put("couponId", taken.couponId);
        params.put("captchaKey", captchaKey);
        params.put("code", a);
        if (getUI() != null) {
            getUI().showProgress();
        }
        send(FUNCTION_TAKE, params, new HttpGroup.OnCommonListener() {
            @Override
            public void onEnd(HttpResponse response) {
                if (getUI() == null) {
                    return;
                }
                JDJSONObject answer = response.getFastJsonObject();
                getUI().hideProgress();
                getUI().mtaData(1, taken);
                String message = answer == null ? "" : answer.optString("message", "");
                if (!TextUtils.isEmpty(message)) {
                    getUI().shortToast(message);
                }
                getUI().finishActivity();
            }

            @Override
            public void onError(HttpError error) {
                if (getUI() == null) {
                    return;
                }
                getUI().hideProgress();
                getUI().mtaData(2, taken);
                if (error != null) {
                    getUI().shortToast(error.getMessage());
                }
                a = "";
                getUI().clearVerifyEdit();
                d();
            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams params) {
            }
        });
    }

    private void send(String functionId, JDJSONObject params, HttpGroup.HttpTaskListener listener) {
        if (!(getUI() instanceof BaseActivity)) {
            return;
        }
        HttpSetting setting = new HttpSetting();
        setting.setHost(HostUtils.getCartHost());
        setting.setFunctionId(functionId);
        setting.setJsonParams(params);
        setting.setNotifyUser(false);
        setting.setListener(listener);
        ((BaseActivity) getUI()).getHttpGroupaAsynPool().add(setting);
    }

    private static Bitmap decode(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
