package com.jd.lib.cart.engine.livedata;

import androidx.lifecycle.MutableLiveData;

/**
 * Live data of the egg coupon channel: the view model posts the coupon entity (or null when there
 * is none) and the egg view observes it.
 */
public class CartEggLiveData<T> extends MutableLiveData<T> {
}
