package com.jd.lib.cart.viewcontroller;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.jd.lib.cart.engine.data.RedPointValue;

final class HeadRedPointObserver implements Observer<RedPointValue>
{

	/**
	 * The Controller.
	 */
	final CartHeadViewController controller;

	/**
	 * Instantiates a new Red point observer.
	 *
	 * @param controller the controller
	 */
	HeadRedPointObserver(CartHeadViewController controller)
	{
		this.controller = controller;
	}

	/**
	 * The emitted value is ignored. Any change triggers a full red point refresh from the
	 * controller's own state.
	 */
	@Override
	public final void onChanged(@Nullable RedPointValue nothing)
	{
		controller.updateRedPoint();
	}
}
