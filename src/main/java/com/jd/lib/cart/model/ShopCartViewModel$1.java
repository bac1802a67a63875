/*
 * Repository callback for the common entity request: a result is posted to the main view model's
 * common live data, and an error posts a new entity built from CartCommonEntity.EGG_RECEIVE
 * instead, so observers receive a value in both cases.
 */
package com.jd.lib.cart.model;

import com.jd.lib.cart.engine.entity.CartCommonEntity;
import com.jd.lib.cart.repository.RepositoryCallback;

class ShopCartViewModel$1 implements RepositoryCallback<CartCommonEntity> {
    final ShopCartViewModel viewModel;

    ShopCartViewModel$1(ShopCartViewModel shopCartViewModel) {
        viewModel = shopCartViewModel;
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onEnd(CartCommonEntity data) {
        viewModel.getCommonLiveData().postValue(data);
    }

    @Override
    public void onError(String errorDetail) {
        viewModel.getCommonLiveData().postValue(new CartCommonEntity(CartCommonEntity.EGG_RECEIVE));
    }
}
