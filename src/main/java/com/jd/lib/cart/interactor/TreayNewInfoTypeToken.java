package com.jd.lib.cart.interactor;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The Gson type of a sku detail's "treayNewInfo" list (WareInfo.treayNewInfo).
 */
final class TreayNewInfoTypeToken extends TypeToken<List<Object>> {
    final CartCiInteractor interactor;

    TreayNewInfoTypeToken(CartCiInteractor interactor) {
        this.interactor = interactor;
    }
}
