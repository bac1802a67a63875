/*
 * Flattens cart summaries inside an RxJava flatMap. Skus are passed to the callback as a side
 * effect. Suits that pass both CartSuitChecker.isSuitValid and the callback's acceptSuit are
 * replaced by their child items.
 */
package com.jd.lib.cart.core.logging;

import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.entity.cart.CartSummary;

import rx.Observable;
import rx.functions.Func1;

/**
 * Hands skus to the callback; expands a suit into its children only when the suit is valid and accepted.
 */
final class SuitChildrenFilter implements Func1<CartSummary, Observable<CartSummary>> {
    final CartSuitChecker.SuitFilterCallback listener;

    SuitChildrenFilter(CartSuitChecker.SuitFilterCallback listener) {
        this.listener = listener;
    }

    public final Observable<CartSummary> call(CartSummary summary) {
        if (summary instanceof CartResponseSku) {
            this.listener.onSkuSelected((CartResponseSku)summary);
        } else if (summary instanceof CartResponseSuit) {
            CartResponseSuit suit = (CartResponseSuit)summary;
            // Validity is checked first, so acceptSuit is never called for an invalid suit.
            if (CartSuitChecker.isSuitValid(suit) && this.listener.acceptSuit(suit)) {
                return Observable.from(suit.getChildItems());
            }
        }

        // Skus, rejected suits and any other summary type all return null, not an empty
        // Observable.
        return null;
    }
}
