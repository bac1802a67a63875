/*
 * Each callback stores the coupon result on the global cart state, then has the owner's cart model
 * recompute the best promotion from the response's price info, passing 19 in both cases.
 */
package com.jd.lib.cart.viewcontroller;

import com.jd.lib.cart.callback.CartCouponCallback;
import com.jd.lib.cart.engine.entity.response.CartReceiveCoupon;
import com.jd.lib.cart.state.CartGlobalState;

final class ReceiveCouponCallback implements CartCouponCallback
{

	/**
	 * The Owner.
	 */
	final CartPromotionController owner;

	/**
	 * Instantiates a new Receive coupon callback.
	 *
	 * @param owner the owner
	 */
	ReceiveCouponCallback(CartPromotionController owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onCouponReset()
	{
		// A reset stores a new empty coupon rather than null.
		CartGlobalState.getInstance().receiveCoupon = new CartReceiveCoupon();
		owner.cartModel.changeBestPromotion(owner.responseEntity.promotionTotalInfo.optJSONObject("promotionPriceInfo"), 19);
	}

	@Override
	public final void onCouponReceived(CartReceiveCoupon coupon)
	{
		CartGlobalState.getInstance().receiveCoupon = coupon;
		owner.cartModel.changeBestPromotion(owner.responseEntity.promotionTotalInfo.optJSONObject("promotionPriceInfo"), 19);
	}
}
