package com.jd.lib.cart;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.model.ShopCartViewModel;
import com.jd.lib.cart.ui.CartExpandableLayout;
import com.jd.lib.cart.utils.CartJumpUtils;

/**
 * The change button of the expandable best-promotion tip switches the cart to the offered
 * promotion scheme. With unaudited orders or too few items the tip offers the actual-price scheme,
 * which is then the one applied.
 */
final class ChangeClickListener implements CartExpandableLayout.ChangeClickListener {
    final JDShoppingCartFragment fragment;
    final boolean isPostProductNotEnough;
    final JDJSONObject seeActualPricePromotionJson;
    final JDJSONObject currentPromotionJson;
    final String tips;
    final boolean isPostUnauditedOrder;

    ChangeClickListener(JDShoppingCartFragment fragment, boolean isPostProductNotEnough, JDJSONObject seeActualPricePromotionJson, JDJSONObject currentPromotionJson, String tips, boolean isPostUnauditedOrder) {
        this.fragment = fragment;
        this.isPostProductNotEnough = isPostProductNotEnough;
        this.seeActualPricePromotionJson = seeActualPricePromotionJson;
        this.currentPromotionJson = currentPromotionJson;
        this.tips = tips;
        this.isPostUnauditedOrder = isPostUnauditedOrder;
    }

    @Override
    public void onChangeClick() {
        ShopCartViewModel viewModel = fragment.getShopCartViewModel();
        if (viewModel == null || fragment.isRepeatClick()) {
            return;
        }
        JDJSONObject json = currentPromotionJson;
        if ((isPostUnauditedOrder || isPostProductNotEnough) && seeActualPricePromotionJson != null) {
            json = seeActualPricePromotionJson;
        }
        CartJumpUtils.sendClickData(fragment.thisActivity, "Shopcart_PromotionTips", tips, fragment, "");
        viewModel.changeBestPromotion(json, 18);
    }
}
