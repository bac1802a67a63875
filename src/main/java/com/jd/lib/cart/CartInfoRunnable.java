package com.jd.lib.cart;

import com.jd.lib.cart.utils.CartJumpUtils;
import com.weltetia.common.entity.cart.CartResponseInfoEntity;

/** Reports the size of the first cart shown in this process: kinds in the cart and kinds selected. */
final class CartInfoRunnable implements Runnable {
    final JDShoppingCartFragment fragment;
    final CartResponseInfoEntity cartResponseInfo;

    CartInfoRunnable(JDShoppingCartFragment fragment, CartResponseInfoEntity cartResponseInfo) {
        this.fragment = fragment;
        this.cartResponseInfo = cartResponseInfo;
    }

    @Override
    public void run() {
        if (cartResponseInfo == null || fragment.thisActivity == null) {
            return;
        }
        CartJumpUtils.sendExposureData(fragment.thisActivity, "Shopcart_CartInfo_Expo",
                cartResponseInfo.cartNum + "_" + cartResponseInfo.getCheckedWareNum(), fragment, "");
    }
}
