package com.jd.lib.cart.model;

import com.jd.lib.cart.core.aac.CartLiveData;

/**
 * View model of the row that unfolds the folded extra rows of a sku: passes the row value to the
 * holder and keeps the fold key and text of the last value shown.
 */
public class CartExtraExpandMoreHolderViewModel extends CartBaseViewModel {

    /** Key of the folded rows (packId_skuId or skuId), set by the holder when it shows a value. */
    public String cacheKey;
    /** The names of the folded rows as shown. */
    public String contentString;

    private final CartLiveData<Object> liveData = new CartLiveData<>();

    public CartExtraExpandMoreHolderViewModel(String managerKey) {
        super(managerKey);
    }

    @Override
    public void handleData(Object data, int uiId) {
        liveData.setValue(data);
    }

    public CartLiveData getCartExtraExpandMoreLiveData() {
        return liveData;
    }
}
