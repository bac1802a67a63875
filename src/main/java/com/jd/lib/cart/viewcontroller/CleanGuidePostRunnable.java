/*
 * Shows the fast-clean guide popup when the preference com_jd_strengthen_guide_down is true; it
 * counts as false when unset.
 */
package com.jd.lib.cart.viewcontroller;

import com.weltetia.common.utils.CommonBase;

final class CleanGuidePostRunnable implements Runnable
{

	/**
	 * The Controller.
	 */
	final CartFootViewController controller;

	/**
	 * Instantiates a new Strength guide runnable.
	 *
	 * @param controller the controller
	 */
	CleanGuidePostRunnable(CartFootViewController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void run()
	{
		boolean isShowed = CommonBase.getBooleanFromPreference("com_jd_strengthen_guide_down", Boolean.FALSE);
		if (isShowed)
		{
			// The flag is cleared before the popup shows, so later runs show nothing until it is
			// set true again.
			CommonBase.putBooleanToPreference("com_jd_strengthen_guide_down", Boolean.FALSE);
			CartFootViewController.showCleanGuidePopup(controller);
		}
	}
}
