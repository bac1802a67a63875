package com.jd.lib.cart.viewcontroller;

import com.jd.lib.cart.ui.CartGuidePopupWindow;

final class GuideDismissClickListener implements CartGuidePopupWindow.ContentClick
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
	GuideDismissClickListener(CartFootViewController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onContentClick()
	{
		// The guide tap doubles as a tap on editToFastCleanButton.
		if (controller.guidePopup != null && !controller.activity.isFinishing() && controller.viewModel.isFragmentAdded())
		{
			controller.guidePopup.dismiss();
		}
		// This click still runs when the dismiss above is skipped.
		if (controller.editToFastCleanButton != null)
		{
			controller.editToFastCleanButton.performClick();
		}
	}
}
