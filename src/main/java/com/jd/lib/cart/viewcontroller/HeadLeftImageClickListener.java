package com.jd.lib.cart.viewcontroller;

import android.view.View;

/**
 * Routes the title bar back button to the activity's onTitleBack. It does nothing when the
 * activity is null.
 */
final class HeadLeftImageClickListener implements View.OnClickListener
{

	/**
	 * The Controller.
	 */
	final CartHeadViewController controller;

	/**
	 * Instantiates a new Title back click listener.
	 *
	 * @param controller the controller
	 */
	HeadLeftImageClickListener(CartHeadViewController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onClick(View v)
	{
		if (controller.activity != null)
		{
			controller.activity.onTitleBack();
		}
	}
}
