package com.jd.lib.cart.viewcontroller;

import android.widget.PopupWindow;

final class HeadSubTabPopupDismissListener implements PopupWindow.OnDismissListener
{

	/**
	 * The Controller.
	 */
	final CartHeadViewController controller;

	/**
	 * Instantiates a new Filter dismiss listener.
	 *
	 * @param controller the controller
	 */
	HeadSubTabPopupDismissListener(CartHeadViewController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onDismiss()
	{
		// -1 means no sub-tab is chosen. HeadTabClickListener sets it for plain tabs, so the highlight
		// returns to currentTab.
		if (controller.viewModel.currentSubTab == -1)
		{
			//二级menu没选中时，恢复当前tab
			CartHeadViewController.selectTabFor(controller, controller.viewModel.currentTab);
		}
	}
}
