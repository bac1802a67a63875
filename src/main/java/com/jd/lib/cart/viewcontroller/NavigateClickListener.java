package com.jd.lib.cart.viewcontroller;

import android.content.Context;
import android.view.View;

import com.jd.lib.cart.utils.CartUtils;

/**
 * Head bar navigation button. The activity is cast to Context, so it must be a Context subclass.
 */
final class NavigateClickListener implements View.OnClickListener
{

	/**
	 * The Controller.
	 */
	final CartHeadViewController controller;

	/**
	 * Instantiates a new Navigate click listener.
	 *
	 * @param controller the controller
	 */
	NavigateClickListener(CartHeadViewController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onClick(View v)
	{
		CartUtils.openNavigation((Context) controller.activity);
	}
}
