package com.jd.lib.cart.base;

import com.jd.lib.cart.core.event.CartEvent;
import com.jd.lib.cart.core.interactor.base.BaseInteractor;

import de.greenrobot.event.EventBus;

/** Base of the cart's dialog and switch interactors: their results go out as cart events. */
public abstract class CartBaseInteractor extends BaseInteractor {

    public static void postEvent(CartEvent event) {
        EventBus.getDefault().post(event);
    }
}
