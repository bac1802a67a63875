/*
 * View model for the purchase-limit and buy-now row. It keeps no state of its own: handleData
 * publishes the incoming value unchanged on the panic repository's live data, and syncCartData
 * forwards a change amount to the main view model when there is one.
 */
package com.jd.lib.cart.model;

import com.jd.lib.cart.core.aac.CartLiveData;
import com.jd.lib.cart.engine.data.CartPanicValue;
import com.jd.lib.cart.repository.CartPanicRepository;

/**
 * 限购栏/立即购买栏View析构单元
 */
public class CartPanicHolderViewModel extends CartBaseViewModel {

    public CartPanicHolderViewModel(String source) {
        super(source);
        cartHolderPanicRepository = new CartPanicRepository(source);
    }

    @Override
    public void handleData(Object data, int uiId) {
        cartHolderPanicRepository.liveData.setValue(data);
    }

    private CartPanicRepository cartHolderPanicRepository;

    /**
     * The repository's live data field is reached through a wildcard cast, so that observers get a
     * typed CartLiveData; nothing checks that the published values are CartPanicValue.
     */
    @SuppressWarnings("unchecked")
    public CartLiveData<CartPanicValue> getCartPanicLiveData() {
        // The repository's live data carries the panic row values this view model publishes.
        return (CartLiveData<CartPanicValue>) (CartLiveData<?>) cartHolderPanicRepository.liveData;
    }

    /**
     * Does nothing when getMainViewModel() returns null.
     */
    public void syncCartData(int changeAmount) {
        if (getMainViewModel() != null)
            getMainViewModel().syncCartData(changeAmount);
    }
}
