package com.jd.lib.cart.model;

import com.jd.lib.cart.core.aac.CartLiveData;

/**
 * View model of the freight row: passes the row value to the holder through its live data.
 */
public class CartFreightHolderViewModel extends CartBaseViewModel {

    private final CartLiveData<Object> liveData = new CartLiveData<>();

    public CartFreightHolderViewModel(String managerKey) {
        super(managerKey);
    }

    @Override
    public void handleData(Object data, int uiId) {
        liveData.setValue(data);
    }

    public CartLiveData getCartFreightLiveData() {
        return liveData;
    }
}
