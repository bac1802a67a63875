package com.jd.lib.cart.viewcontroller;

import com.weltetia.common.utils.AddressUtil;

final class AddressChangedRunnable implements Runnable
{

	/**
	 * The Listener.
	 */
	final HeadAddressListener listener;

	/**
	 * Instantiates a new Address changed runnable.
	 *
	 * @param listener the listener
	 */
	AddressChangedRunnable(HeadAddressListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		// The address change is announced before the cart resync with 15.
		AddressUtil.onAddressChanged();
		listener.controller.viewModel.syncCartData(15);
	}
}
