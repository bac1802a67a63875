package com.jd.lib.cart.viewcontroller;

import android.view.View;

/**
 * Has an empty click body. Under Android rules, setting it still makes the view clickable.
 */
final class EmptyClickListener implements View.OnClickListener
{
	
	/**
	 * The Controller.
	 */
	final CartHeadViewController controller;
	
	/**
	 * Instantiates a new Empty click listener.
	 *
	 * @param controller the controller
	 */
	EmptyClickListener(CartHeadViewController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public final void onClick(View v)
	{
	}
}
