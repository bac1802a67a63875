/*
 * Passes the empty flag, the share flag and the info of each non-null title value to
 * updateEditTitle; a null value leaves the title unchanged.
 */
package com.jd.lib.cart.viewcontroller;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.jd.lib.cart.engine.data.CartTitleValue;

final class HeadSyncTitleObserver implements Observer<CartTitleValue>
{

	/**
	 * The Controller.
	 */
	final CartHeadViewController controller;

	/**
	 * Instantiates a new Title observer.
	 *
	 * @param controller the controller
	 */
	HeadSyncTitleObserver(CartHeadViewController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onChanged(@Nullable CartTitleValue state)
	{
		if (state != null)
		{
			controller.updateEditTitle(state.isEmpty, state.isShowShare, state.info);
		}
	}
}
