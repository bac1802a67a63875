/*
 * View model for the "more" row of sold-off items: it keeps no state, and handleData publishes
 * each incoming value unchanged on its repository's live data.
 */
package com.jd.lib.cart.model;

import com.jd.lib.cart.core.aac.CartLiveData;
import com.jd.lib.cart.repository.CartSoldOffMoreRepository;

/**
 * 失效商品更多事件FUNCTIONS
 */
public class CartSoldOffMoreHolderViewModel extends CartBaseViewModel {


    public CartSoldOffMoreHolderViewModel(String source) {
        super(source);
        cartHolderSoldOffMoreRepository = new CartSoldOffMoreRepository(source);
    }

    @Override
    public void handleData(Object data, int uiId) {
        getCartSoldOffMoreLiveData().setValue(data);
    }

    private CartSoldOffMoreRepository cartHolderSoldOffMoreRepository;

    public CartLiveData getCartSoldOffMoreLiveData() {
        return cartHolderSoldOffMoreRepository.liveData;
    }

}
