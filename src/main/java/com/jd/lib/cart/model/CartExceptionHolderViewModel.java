package com.jd.lib.cart.model;

import com.jd.lib.cart.core.aac.CartLiveData;

/**
 * View model of the exception row (network, empty, server error): passes the row value to the
 * holder and loads the cart again.
 */
public class CartExceptionHolderViewModel extends CartBaseViewModel {

    private final CartLiveData<Object> liveData = new CartLiveData<>();

    public CartExceptionHolderViewModel(String managerKey) {
        super(managerKey);
    }

    @Override
    public void handleData(Object data, int uiId) {
        liveData.setValue(data);
    }

    public CartLiveData getCartExceptionLiveData() {
        return liveData;
    }

    /** Loads the cart again, as a pull to refresh when isPullRefresh. */
    public void fetchCartData(boolean isPullRefresh) {
        ShopCartViewModel viewModel = getMainViewModel();
        if (viewModel != null) {
            if (isPullRefresh) {
                viewModel.pullToRefreshType = 1;
            }
            viewModel.syncCartData(10);
        }
    }
}
