package com.jd.lib.cart.core.domain.base;

import com.jd.lib.cart.core.interactor.base.BaseInteractor;

/**
 * Base of the cart's feature interactors (coupons, colour / size / service changes).
 */
public abstract class CartBaseInteractor extends BaseInteractor {
}
