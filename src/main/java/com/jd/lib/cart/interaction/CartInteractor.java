package com.jd.lib.cart.interaction;

import com.jd.lib.cart.base.CartBaseInteractor;

/** Base of the interactors of the interaction package; same contract as CartBaseInteractor. */
public abstract class CartInteractor extends CartBaseInteractor {
}
