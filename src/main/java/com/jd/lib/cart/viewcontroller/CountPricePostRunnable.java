/*
 * Shows the coupon reprice guide bubble over the count-price text. It returns early with no
 * activity, in edit mode, while the text is hidden, or once the preference
 * com_jd_coupon_reprice_guide is true. Otherwise it marks the guide as shown, then builds and
 * shows the bubble.
 */
package com.jd.lib.cart.viewcontroller;

import android.view.View;

import com.jd.lib.cart.R;
import com.jd.lib.cart.ui.CartGuidePopupWindow;
import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.common.utils.CommonBase;
import com.weltetia.sdk.utils.DPIUtil;

final class CountPricePostRunnable implements Runnable
{

	/**
	 * The Controller.
	 */
	final CartFootViewController controller;

	/**
	 * Instantiates a new Coupon reprice guide runnable.
	 *
	 * @param controller the controller
	 */
	CountPricePostRunnable(CartFootViewController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void run()
	{
		if (controller.activity == null)
		{
			return;
		}
		if (controller.shopCartVM.isEditStatus)
		{
			return;
		}
		// The bubble is located on countPriceText, so it is skipped while that text is not
		// visible.
		if (controller.countPriceText.getVisibility() != View.VISIBLE)
		{
			return;
		}
		boolean isShowed = CommonBase.getBooleanFromPreference("com_jd_coupon_reprice_guide", Boolean.FALSE);
		if (isShowed)
		{
			return;
		}
		// The guide is marked as shown before the window is built, so it still counts as shown
		// even if the check below keeps it off screen.
		CommonBase.putBooleanToPreference("com_jd_coupon_reprice_guide", Boolean.TRUE);
		// Any earlier guide window is dismissed before the field points at the new one.
		CartFootViewController.dismissPopupFor(controller, controller.accountGuideWindow);
		controller.accountGuideWindow = new CartGuidePopupWindow(controller.activity.getApplicationContext());
		controller.accountGuideWindow.setLocateView(controller.countPriceText);
		controller.accountGuideWindow.setLocateType(1);
		controller.accountGuideWindow.setArrowFixWidth(DPIUtil.dip2px(13f));
		controller.accountGuideWindow.setVerticalSpace(DPIUtil.dip2px(5f));
		controller.accountGuideWindow.setBackground(R.drawable.lib_cart_left_top_popup_bg);
		controller.accountGuideWindow.setContentTv(CartUtils.getTextInfoWithDefaultValue("couponGuideText", controller.activity.getString(R.string.lib_cart_coupon_reprice_guide)));
		controller.accountGuideWindow.setFreeHorizontalMargin(DPIUtil.dip2px(15f));
		controller.accountGuideWindow.setContentClick(new CouponGuideClickListener(this));
		// The window is built either way, but it only shows while the activity is not finishing
		// and the fragment is added.
		if (!controller.activity.isFinishing() && controller.fragment.isAdded())
		{
			controller.accountGuideWindow.showAtLocation(DPIUtil.dip2px(20f));
		}
	}
}
