package com.jd.lib.cart.viewcontroller;

import com.jd.lib.cart.dialog.CartCleanDialog;
import com.weltetia.common.cart.clean.entity.CartClearResponse;

final class HeadCleanDialogListener implements CartCleanDialog.CartClearCallback {
	/**
	 * The Controller.
	 */
	final CartHeadViewController controller;

	/**
	 * Instantiates a new Clear dismiss listener.
	 *
	 * @param controller the controller
	 */
	HeadCleanDialogListener(CartHeadViewController controller) {
		this.controller = controller;
	}

	/**
	 * Resyncs cart data with the same 15 argument as after address changes, ignoring clearType and
	 * response.
	 */
	@Override
	public void dissmiss(int clearType, CartClearResponse response) {
        controller.viewModel.syncCartData(15);
	}

}
