package com.jd.lib.cart.repository;

import com.jd.lib.cart.core.aac.CartLiveData;
import com.weltetia.sdk.aac.repository.BaseRepository;

/**
 * Live data of one list holder: its view model posts the row value, the holder observes it.
 */
public class CartSoldOffSkuRepository extends BaseRepository {

    public CartLiveData<Object> liveData = new CartLiveData<>();

    public CartSoldOffSkuRepository(String tag) {
        super(tag);
    }
}
