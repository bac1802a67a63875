package com.jd.lib.cart.utils;

import android.text.TextUtils;

import com.weltetia.common.controller.ShoppingBaseController;
import com.weltetia.common.entity.cart.CartResponse;

/** Promotion changes asked for from outside the cart screen (router). */
public class PromotionUtil {

    /** Shows the server's message of a promotion change; the cart screen resyncs when it shows again. */
    public static class ChangeCallback extends ShoppingBaseController.ShoppingMultiListener {
        @Override
        public void onEnd(CartResponse cartResponse) {
            if (cartResponse != null && !TextUtils.isEmpty(cartResponse.getResultMsg())) {
                CartToast.show(cartResponse.getResultMsg());
            }
        }

        @Override
        public void onError(String message) {
            CartToast.show(message);
        }
    }
}
