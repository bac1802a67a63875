package com.jd.lib.cart.viewcontroller;

import android.view.View;

final class HeadRightTextClickListener implements View.OnClickListener
{

	/**
	 * The Controller.
	 */
	final CartHeadViewController controller;

	/**
	 * Instantiates a new Edit toggle click listener.
	 *
	 * @param controller the controller
	 */
	HeadRightTextClickListener(CartHeadViewController controller)
	{
		this.controller = controller;
	}

	/**
	 * Toggles cart edit mode and ignores repeated rapid taps.
	 */
	@Override
	public final void onClick(View v)
	{
		//switch edit state is shaking
		if(controller.fragment.isRepeatClick())
		{
			return;
		}
		// The flag is flipped first so that clickChangeEditStatus sees the new edit state.
		controller.viewModel.isEditStatus = !controller.viewModel.isEditStatus;
		controller.viewModel.clickChangeEditStatus();
	}
}
