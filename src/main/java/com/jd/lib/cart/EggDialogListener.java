package com.jd.lib.cart;

import android.view.View;

import com.jd.lib.cart.coupon2.EggCouponDialog;
import com.jd.lib.cart.model.ShopCartViewModel;
import com.weltetia.common.entity.cart.CartResponseSku;

/**
 * After the egg coupon dialog: "use now" opens the coupon's item, "back to cart" syncs the cart so
 * the coupon shows in its prices. Either way the egg is done and hidden.
 */
final class EggDialogListener implements EggCouponDialog.EggActionListener {
    final JDShoppingCartFragment fragment;

    EggDialogListener(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEggAction(CartResponseSku data, boolean isUseNow) {
        if (fragment.eggLayout != null) {
            fragment.eggLayout.setVisibility(View.GONE);
        }
        if (isUseNow) {
            fragment.jumpToProductDetail(data, false, false, 0);
            return;
        }
        ShopCartViewModel viewModel = fragment.getShopCartViewModel();
        if (viewModel != null) {
            viewModel.syncCartData(15);
        }
    }
}
