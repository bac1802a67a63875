package com.jd.lib.cart.viewcontroller;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.model.ShopCartViewModel;
import com.jd.lib.cart.state.CartGlobalState;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.weltetia.common.entity.cart.CartResponseInfoEntity;

/**
 * Switches the cart to the best promotion scheme of a response. When that scheme needs coupons
 * the cart can receive, they are received first and the switch follows with their result
 * (function 19, see ReceiveCouponCallback); otherwise the switch goes at once (function 18).
 */
public class CartPromotionController {
    final ShopCartViewModel cartModel;
    final CartResponseInfoEntity responseEntity;

    public CartPromotionController(ShopCartViewModel cartModel, CartResponseInfoEntity responseEntity) {
        this.cartModel = cartModel;
        this.responseEntity = responseEntity;
    }

    public void changeBestPromotion() {
        if (cartModel == null || responseEntity == null || responseEntity.promotionTotalInfo == null) {
            return;
        }
        if (CartJumpUtils.isNotEmptyList(responseEntity.canGetCouponList)) {
            CartGlobalState.getInstance().receiveCoupon = null;
            cartModel.receiveCouponsForAccount(responseEntity.canGetCouponList, new ReceiveCouponCallback(this));
            return;
        }
        JDJSONObject priceInfo = responseEntity.promotionTotalInfo.optJSONObject("promotionPriceInfo");
        cartModel.changeBestPromotion(priceInfo, 18);
    }
}
