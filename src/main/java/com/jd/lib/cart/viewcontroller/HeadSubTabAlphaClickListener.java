package com.jd.lib.cart.viewcontroller;

import android.view.View;

final class HeadSubTabAlphaClickListener implements View.OnClickListener
{
	
	/**
	 * The Controller.
	 */
	final CartHeadViewController controller;
	
	/**
	 * Instantiates a new Popup close click listener.
	 *
	 * @param controller the controller
	 */
	HeadSubTabAlphaClickListener(CartHeadViewController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public final void onClick(View v)
	{
		// Closes the sub-tab popup only when it exists and is showing. Otherwise the click does
		// nothing.
		if (controller.subTabPopupWindow != null && controller.subTabPopupWindow.isShowing())
		{
			controller.subTabPopupWindow.dismiss();
		}
	}
}
