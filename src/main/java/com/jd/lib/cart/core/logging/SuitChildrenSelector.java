/*
 * Flattens cart summaries inside an RxJava flatMap, passing skus to the callback. Suits are opened
 * into their child items when invalid, or when valid and accepted by the callback.
 */
package com.jd.lib.cart.core.logging;

import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.entity.cart.CartSummary;

import rx.Observable;
import rx.functions.Func1;

/**
 * Hands skus to the callback; expands an invalid suit into its children, a valid one only when accepted.
 */
final class SuitChildrenSelector implements Func1<CartSummary, Observable<CartSummary>> {
    final CartSuitChecker.SuitFilterCallback listener;

    SuitChildrenSelector(CartSuitChecker.SuitFilterCallback listener) {
        this.listener = listener;
    }

    public final Observable<CartSummary> call(CartSummary summary) {
        if (summary instanceof CartResponseSku) {
            this.listener.onSkuSelected((CartResponseSku)summary);
        } else if (summary instanceof CartResponseSuit) {
            CartResponseSuit suit = (CartResponseSuit)summary;
            // Invalid suits expand right away, and the callback is not asked about them.
            if (!CartSuitChecker.isSuitValid(suit)) {
                return Observable.from(suit.getChildItems());
            }

            // acceptSuit is asked only about valid suits.
            if (this.listener.acceptSuit(suit)) {
                return Observable.from(suit.getChildItems());
            }
        }

        // Skus, rejected valid suits and other summary types return null.
        return null;
    }
}
