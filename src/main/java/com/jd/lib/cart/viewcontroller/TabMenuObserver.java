package com.jd.lib.cart.viewcontroller;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.jd.lib.cart.engine.data.TabMenuValue;

final class TabMenuObserver implements Observer<TabMenuValue>
{

	/**
	 * The Controller.
	 */
	final CartHeadViewController controller;

	/**
	 * Instantiates a new Tab menu observer.
	 *
	 * @param controller the controller
	 */
	TabMenuObserver(CartHeadViewController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onChanged(@Nullable TabMenuValue state)
	{
		// Tabs are rebuilt from the new value, which may be null, before setResponseInfoDelay
		// runs.
		controller.refreshTab(state);
		controller.setResponseInfoDelay();
	}
}
