/*
 * Forwards the recommendation view's callbacks to the fragment.
 */
package com.jd.lib.cart;

import com.jd.lib.cart.viewcontroller.CartRecommendView;
import com.weltetia.common.entity.cart.CartResponse;

final class RecommendListener implements CartRecommendView.OnRecommendListener {
    final JDShoppingCartFragment fragment;

    RecommendListener(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRecommendErrorOrEmpty() {
        // An error or empty recommendation result is handled by recommendDataErrorOrEmpty.
        fragment.recommendDataErrorOrEmpty();
    }

    @Override
    public void onAddCartResult(CartResponse cartResponse) {
        // The add-to-cart response goes unchanged to showRecommendAddCartResult.
        fragment.showRecommendAddCartResult(cartResponse);
    }
}
