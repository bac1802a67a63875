package com.jd.lib.cart.viewcontroller;

import com.jd.lib.cart.ui.CartGuidePopupWindow;

final class GuideContentClickListener implements CartGuidePopupWindow.ContentClick
{
	
	/**
	 * The Controller.
	 */
	final CartHeadViewController controller;
	
	/**
	 * Instantiates a new Guide content click listener.
	 *
	 * @param controller the controller
	 */
	GuideContentClickListener(CartHeadViewController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public final void onContentClick()
	{
		// The rightEditText click still runs when the popup cannot be dismissed, so tapping the
		// guide always performs that click.
		if (controller.clearGuidePopup != null && !controller.activity.isFinishing()
				&& controller.cartFragment.isAdded())
		{
			controller.clearGuidePopup.dismiss();
		}
		if (controller.rightEditText != null)
		{
			controller.rightEditText.performClick();
		}
	}
}
