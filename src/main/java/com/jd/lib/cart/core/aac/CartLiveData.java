package com.jd.lib.cart.core.aac;

import androidx.lifecycle.MutableLiveData;

/**
 * Live data of the cart's screens and holders; setValue and postValue are public.
 */
public class CartLiveData<T> extends MutableLiveData<T> {

    public CartLiveData() {
        super();
    }

    public CartLiveData(T value) {
        super(value);
    }
}
