/*
 * View model for the promotion header of a pack. handleData keeps the suit and the filtered shop
 * from a CartPackValue. For such a value it publishes only the suit on the pack repository's live
 * data, so observers receive a CartResponseSuit rather than the wrapper.
 */
package com.jd.lib.cart.model;

import com.jd.lib.cart.core.aac.CartLiveData;
import com.jd.lib.cart.engine.data.CartPackValue;
import com.jd.lib.cart.repository.CartPackRepository;
import com.weltetia.common.entity.cart.CartResponseShop;
import com.weltetia.common.entity.cart.CartResponseSuit;

/**
 * 购物车[凑单-专享价-选赠头部单元]析构显层
 */
public class CartPromotionHolderViewModel extends CartBaseViewModel {
    public CartResponseSuit suitItem;
    public CartResponseShop filterShop;//当前凑单的过滤采购单

    public CartPromotionHolderViewModel(String source) {
        super(source);
        cartHolderPackRepository = new CartPackRepository(source);
    }

    @Override
    public void handleData(Object data, int uiId) {
        // A non-CartPackValue leaves suitItem and filterShop at their old values.
        if (data != null && data instanceof CartPackValue) {
            CartPackValue value = (CartPackValue) data;
            suitItem = value.suit;
            filterShop = value.filterShop;
        }
        // The row observes the suit; any other value, null included, is still published as it is.
        getCartPackLiveData().setValue(data instanceof CartPackValue ? suitItem : data);
    }

    private CartPackRepository cartHolderPackRepository;

    public CartLiveData getCartPackLiveData() {
        return cartHolderPackRepository.liveData;
    }
}
