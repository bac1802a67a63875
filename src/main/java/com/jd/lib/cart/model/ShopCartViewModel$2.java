/*
 * Repository callback for the egg coupon request. A response with code 0 is given its matching sku
 * entity through findSku and then posted to the egg live data. Any other code is routed to
 * onError, which posts null, so observers see null for both failure paths.
 */
package com.jd.lib.cart.model;

import com.jd.lib.cart.engine.entity.CartEggCouponEntity;
import com.jd.lib.cart.repository.RepositoryCallback;

class ShopCartViewModel$2 implements RepositoryCallback<CartEggCouponEntity> {
    final ShopCartViewModel viewModel;

    ShopCartViewModel$2(ShopCartViewModel shopCartViewModel) {
        viewModel = shopCartViewModel;
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onEnd(CartEggCouponEntity data) {
        // Example: code 0 posts the entity with skuEntity filled in; code 1 posts null.
        if (data.code == 0) {
            data.skuEntity = viewModel.findSku(data.sku);
            viewModel.getEggLiveData().postValue(data);
        } else {
            onError("");
        }
    }

    @Override
    public void onError(String errorDetail) {
        viewModel.getEggLiveData().postValue(null);
    }
}
