/*
 * Relays the outcome of a cart request into cart events on the CartEventPoster. An error posts an
 * error event with no data. A finished response is converted to a CartResponseEntity and posted
 * together with the source string.
 */
package com.jd.lib.cart.interactor;

import android.os.Bundle;

import com.jd.lib.cart.core.event.CartEvent;
import com.jd.lib.cart.engine.entity.response.CartResponseEntity;
import com.weltetia.common.controller.ShoppingCartOpenController;
import com.weltetia.common.entity.cart.CartResponse;

/**
 * 合单数据监听类
 */
final class CombineOrderListener extends ShoppingCartOpenController.ShoppingSingleListener {
    final CartEventPoster interactor;
    /**
     * Passed through unchanged to the end event under "cartSourceValue".
     */
    final String source;
    CombineOrderListener(CartEventPoster cartEventPoster, String source) {
        this.interactor = cartEventPoster;
        this.source = source;
    }

    @Override
    public void onError(String s) {
        // The error text is not forwarded, so receivers only learn that an error occurred.
        interactor.post(new CartEvent("cartPopCombineOrderAddError"));
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onEnd(CartResponse response) {
        super.onEnd(response);
        CartResponseEntity cartResponseEntity = CartResponseEntity.transferCartResponse(response);

        Bundle bundle = new Bundle();
        bundle.putParcelable("cartResponse", cartResponseEntity);
        bundle.putString("cartSourceValue", source);
        interactor.post(new CartEvent("cartPopCombineOrderAddEnd", bundle));
    }
}
