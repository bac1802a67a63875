package com.jd.lib.cart;

import androidx.lifecycle.Observer;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.engine.data.CartBestPromotionValue;

/**
 * The best-promotion state goes to the tips bar above the foot bar, or, for the old version
 * (isNewRn false), to the expandable tip over the list. A first showing (forceOperattion 1)
 * expands the old tip when the detail is to be shown and collapses it otherwise.
 */
final class BestPromotionObserver implements Observer<CartBestPromotionValue> {
    final JDShoppingCartFragment fragment;

    BestPromotionObserver(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(CartBestPromotionValue value) {
        if (value != null && !value.isNewRn) {
            JDJSONObject priceInfo = value.promotionTotalInfo == null ? null : value.promotionTotalInfo.optJSONObject("promotionPriceInfo");
            int state = value.forceOperattion == 1 ? (value.isShowDetail ? 1 : 2) : 0;
            fragment.updateCartExpandableLayout(value.isShow, state, !value.immediately, value.promotionInfo, null, priceInfo, false, false);
            return;
        }
        fragment.handleBestPromotionTips(value);
    }
}
