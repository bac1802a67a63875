package com.jd.lib.cart.core.utils;

import com.jd.lib.cart.core.logging.CartSuitChecker;
import com.weltetia.common.entity.cart.CartResponseInfo;

import java.util.List;

/**
 * Hands the skus of the cart, or of one shop's summary list, to a consumer (see CartSuitChecker).
 */
public final class CartRxIterator {

    private CartRxIterator() {
    }

    /** Every shop of the cart; a suit is opened when it can be checked and the consumer accepts it. */
    public static void iterateCartResponseInfo(CartResponseInfo info, CartSuitChecker.SuitFilterCallback consumer) {
        CartSuitChecker.walkCart(info, consumer);
    }

    /** One summary list; suits that cannot be checked are always opened, others when accepted. */
    public static void iterateCartSummaryList(List<?> summaries, CartSuitChecker.SuitFilterCallback consumer) {
        CartSuitChecker.walkSummaries(summaries, consumer);
    }
}
