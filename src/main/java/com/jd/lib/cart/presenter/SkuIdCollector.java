/*
 * Visits the cart summary for bindShop and adds the ids of selected products to the presenter's
 * skuIds, keeping special-11 products in fresh mode and all others in normal mode.
 */
package com.jd.lib.cart.presenter;

import com.jd.lib.cart.core.util.CartSummaryTraverser;
import com.weltetia.common.cart.CartBaseTool;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;

final class SkuIdCollector implements CartSummaryTraverser.SkuVisitor {
    
    final CombineOrderFragmentPresenter presenter;

    SkuIdCollector(CombineOrderFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean visitSuit(CartResponseSuit suit) {
        // True only for a non-null checked suit.
        return suit != null && suit.isChecked();
    }

    @Override
    public void visitSku(CartResponseSku sku) {
        // Only checked products of skuType 10 or 20 count, stored as strings.
        if (sku.isChecked() && (sku.skuType == 10 || sku.skuType == 20)) {
            if (presenter.freshMode == 0) {
                // Mode 0 takes products without special id 11 and other modes only those with it,
                // so the two modes split the selection.
                if (!CartBaseTool.isSpecial(sku.getSpecialId(), 11)) {
                    presenter.skuIds.put("" + sku.getSkuId());
                }
            } else {
                if (CartBaseTool.isSpecial(sku.getSpecialId(), 11)) {
                    presenter.skuIds.put("" + sku.getSkuId());
                }
            }
        }
    }
}
