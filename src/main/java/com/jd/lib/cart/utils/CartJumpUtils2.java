package com.jd.lib.cart.utils;

import android.view.ViewGroup;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;
import com.weltetia.sdk.platform.lib.utils.HostUtils;

/** Requests and jumps the interactor and the sku rows start. */
public class CartJumpUtils2 {

    /** Runs action on the activity's main thread (the caller's loading view stays until the answer). */
    public static void executeWithLoading(IMyActivity activity, ViewGroup loadingRoot, Runnable action) {
        if (activity == null || action == null) {
            return;
        }
        activity.post(action);
    }

    /** Asks the cart config ("cartConfig") for one entry (key) of config type. */
    public static void queryCartConfig(IMyActivity activity, int type, String key, boolean isEffect, boolean isNotify,
                                       HttpGroup.OnCommonListener listener) {
        if (activity == null) {
            return;
        }
        JDJSONObject params = new JDJSONObject();
        params.put("type", type);
        params.put("key", key);
        HttpSetting setting = new HttpSetting();
        setting.setHost(HostUtils.getCartHost());
        setting.setFunctionId("cartConfig");
        setting.setJsonParams(params);
        setting.setEffect(isEffect ? 1 : 0);
        setting.setNotifyUser(isNotify);
        setting.setUseFastJsonParser(true);
        setting.setListener(listener);
        activity.getHttpGroupaAsynPool().add(setting);
    }

    /** Prices are chosen on the product page of the sku. */
    public static void changePrice(IMyActivity activity, CartResponseSku sku, Object listener) {
        if (activity == null || sku == null) {
            return;
        }
        CartJumpUtils.jumpToProductDetailById(activity.getThisActivity(), sku.getSkuId());
    }

    /**
     * Each item of a shown see-similar strip; the platform warms up its product page. The
     * stand-in has no page cache, so there is nothing to do.
     */
    public static void jumpToSimilarProduct(IMyActivity activity, String skuId) {
    }

    public static void openSimilarItem(IMyActivity activity, String skuId) {
        jumpToSimilarProduct(activity, skuId);
    }
}
