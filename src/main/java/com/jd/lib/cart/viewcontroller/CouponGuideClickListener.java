package com.jd.lib.cart.viewcontroller;

import com.jd.lib.cart.ui.CartGuidePopupWindow;

/**
 * Closes the coupon guide when its content is tapped, but only while the activity is not finishing
 * and the fragment is still added.
 */
final class CouponGuideClickListener implements CartGuidePopupWindow.ContentClick
{

	/**
	 * The Controller.
	 */
	final CountPricePostRunnable controller;

	/**
	 * Instantiates a new Coupon guide click listener.
	 *
	 * @param controller the controller
	 */
	CouponGuideClickListener(CountPricePostRunnable controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onContentClick()
	{
		if (controller.controller.accountGuideWindow != null && !controller.controller.activity.isFinishing() && controller.controller.fragment.isAdded())
		{
			controller.controller.accountGuideWindow.dismiss();
		}
	}
}
