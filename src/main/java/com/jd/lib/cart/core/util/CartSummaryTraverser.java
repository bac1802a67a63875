package com.jd.lib.cart.core.util;

import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;

import java.util.List;

/**
 * Walks a shop's summary list depth first: each sku goes to the visitor, and a suit's children are
 * walked when the visitor accepts the suit.
 */
public final class CartSummaryTraverser {

    public interface SkuVisitor {
        /** Whether the children of this suit are walked. */
        boolean visitSuit(CartResponseSuit suit);

        void visitSku(CartResponseSku sku);
    }

    private CartSummaryTraverser() {
    }

    public static void traverse(List<?> summaries, SkuVisitor visitor) {
        if (summaries == null || visitor == null) {
            return;
        }
        for (Object summary : summaries) {
            if (summary instanceof CartResponseSku) {
                visitor.visitSku((CartResponseSku) summary);
            } else if (summary instanceof CartResponseSuit) {
                CartResponseSuit suit = (CartResponseSuit) summary;
                if (visitor.visitSuit(suit)) {
                    traverse(suit.getChildItems(), visitor);
                }
            }
        }
    }
}
