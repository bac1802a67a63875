package com.jd.lib.cart.viewcontroller;

import com.jd.lib.cart.ui.CartGuidePopupWindow;

final class CleanGuideContentClickListener implements CartGuidePopupWindow.ContentClick
{

	/**
	 * The Controller.
	 */
	final CartFootViewController controller;

	/**
	 * Instantiates a new Guide dismiss click listener.
	 *
	 * @param controller the controller
	 */
	CleanGuideContentClickListener(CartFootViewController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onContentClick()
	{
		// The guide tap doubles as a tap on editToFastClean.
		if (controller.cleanGuideWindow != null && !controller.activity.isFinishing() && controller.shopCartVM.isFragmentAdded())
		{
			controller.cleanGuideWindow.dismiss();
		}
		// This click still runs when the dismiss above is skipped.
		if (controller.editToFastClean != null)
		{
			controller.editToFastClean.performClick();
		}
	}
}
