package com.jd.lib.cart.core.logging;

import com.weltetia.common.entity.cart.CartResponseInfo;
import com.weltetia.common.entity.cart.CartResponseShop;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.entity.cart.CartSummary;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Walks the cart's summaries with RxJava: every sku reaches the callback, and suits are opened
 * into their children level by level as {@link SuitChildrenFilter} or {@link SuitChildrenSelector}
 * decide.
 */
public final class CartSuitChecker {

    /** Receives the skus of a walk and decides which suits are opened. */
    public interface SuitFilterCallback {
        void onSkuSelected(CartResponseSku sku);

        /** Whether the children of this suit are walked too. */
        boolean acceptSuit(CartResponseSuit suit);
    }

    private CartSuitChecker() {
    }

    /** A suit that can be checked (isNoCheck is not 1). */
    public static boolean isSuitValid(CartResponseSuit suit) {
        return suit != null && suit.isNoCheck != 1;
    }

    /**
     * Walks every shop of the cart; a suit is opened only when it is valid and the callback accepts it.
     */
    public static void walkCart(CartResponseInfo info, SuitFilterCallback callback) {
        if (info == null || info.getCartResponseShops() == null || callback == null) {
            return;
        }
        List<CartSummary> summaries = Observable.from(info.getCartResponseShops())
                .filter(new Func1<CartResponseShop, Boolean>() {
                    @Override
                    public Boolean call(CartResponseShop shop) {
                        return shop != null && shop.getCartSummary() != null;
                    }
                })
                .flatMap(new ShopSummaryFlatMap())
                .toList().toBlocking().single();
        walk(summaries, new SuitChildrenFilter(callback));
    }

    /**
     * Walks one summary list; a suit that is not valid is always opened, a valid one when the
     * callback accepts it.
     */
    @SuppressWarnings("unchecked")
    public static void walkSummaries(List<?> summaries, SuitFilterCallback callback) {
        if (summaries == null || callback == null) {
            return;
        }
        walk(new ArrayList<CartSummary>((List<CartSummary>) summaries), new SuitChildrenSelector(callback));
    }

    private static void walk(List<CartSummary> level, Func1<CartSummary, Observable<CartSummary>> opener) {
        List<CartSummary> current = level;
        while (current != null && !current.isEmpty()) {
            current = Observable.from(current)
                    .filter(new Func1<CartSummary, Boolean>() {
                        @Override
                        public Boolean call(CartSummary summary) {
                            return summary != null && !(summary instanceof CartResponseSuit
                                    && ((CartResponseSuit) summary).getChildItems() == null);
                        }
                    })
                    .flatMap(opener)
                    .toList().toBlocking().single();
        }
    }
}
