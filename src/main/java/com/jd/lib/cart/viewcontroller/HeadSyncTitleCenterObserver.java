package com.jd.lib.cart.viewcontroller;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.jd.lib.cart.engine.data.CartTitleValue;

final class HeadSyncTitleCenterObserver implements Observer<CartTitleValue>
{

	/**
	 * The Controller.
	 */
	final CartHeadViewController controller;

	/**
	 * Instantiates a new Title plus observer.
	 *
	 * @param controller the controller
	 */
	HeadSyncTitleCenterObserver(CartHeadViewController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onChanged(@Nullable CartTitleValue state)
	{
		// Null emissions leave the plus and address state unchanged. Only non-null values reach
		// updateTitleCenter.
		if (state != null)
		{
			controller.updateTitleCenter(state.isPlus, state.isShowAddress);
		}
	}
}
