package com.jd.lib.cart.viewcontroller;

import com.jd.lib.cart.ui.CartGuidePopupWindow;

final class HeadCleanGuideContentClickListener implements CartGuidePopupWindow.ContentClick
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
	HeadCleanGuideContentClickListener(CartHeadViewController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public final void onContentClick()
	{
		// The rightText click still runs when the popup cannot be dismissed, so tapping the
		// guide always performs that click.
		if (controller.clearGuidePopupWindow != null && !controller.activity.isFinishing()
				&& controller.fragment.isAdded())
		{
			controller.clearGuidePopupWindow.dismiss();
		}
		if (controller.rightText != null)
		{
			controller.rightText.performClick();
		}
	}
}
