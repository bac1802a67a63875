package com.jd.lib.cart.viewcontroller;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.jd.lib.cart.engine.data.CartNotifyValue;

final class HeadNotifyObserver implements Observer<CartNotifyValue>
{

	/**
	 * The Controller.
	 */
	final CartHeadViewController controller;

	/**
	 * Instantiates a new Notify observer.
	 *
	 * @param controller the controller
	 */
	HeadNotifyObserver(CartHeadViewController controller)
	{
		this.controller = controller;
	}

	/**
	 * The value is passed straight through, including null, so updateNotify must accept a
	 * null CartNotifyValue.
	 */
	@Override
	public final void onChanged(@Nullable CartNotifyValue nothing)
	{
		controller.updateNotify(nothing);
	}
}
