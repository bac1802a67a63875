/*
 * RxJava flatMap step that turns one shop into a stream of its cart summaries, in the iteration
 * order of getCartSummary().
 */
package com.jd.lib.cart.core.logging;

import com.weltetia.common.entity.cart.CartResponseShop;
import com.weltetia.common.entity.cart.CartSummary;

import rx.Observable;
import rx.functions.Func1;

final class ShopSummaryFlatMap implements Func1<CartResponseShop, Observable<CartSummary>> {
    public final Observable<CartSummary> call(CartResponseShop shop) {
        return Observable.from(shop.getCartSummary());
    }
}
