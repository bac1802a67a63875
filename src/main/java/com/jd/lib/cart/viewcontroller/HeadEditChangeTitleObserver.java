/*
 * Updates the head when the edit status changes. It first refreshes the left image and the red
 * point. In edit mode it hides the notice bar and labels the right text "finish". Otherwise it
 * restores the notice bar from its tag and labels the right text "edit".
 */
package com.jd.lib.cart.viewcontroller;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.jd.lib.cart.R;
import com.jd.lib.cart.utils.CartUtils;

final class HeadEditChangeTitleObserver implements Observer<Void>
{
	
	/**
	 * The Controller.
	 */
	final CartHeadViewController controller;
	
	/**
	 * Instantiates a new Edit status observer.
	 *
	 * @param controller the controller
	 */
	HeadEditChangeTitleObserver(CartHeadViewController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public final void onChanged(@Nullable Void data)
	{
		controller.updateLeftImageVisibility();
		controller.updateRedPointVisibility();
		if (controller.viewModel.isEditStatus)
		{
			if (controller.notifyView != null)
			{
				controller.notifyView.setVisibility(View.GONE);
			}
			if (controller.rightText != null)
			{
				controller.rightText.setText(CartUtils.getTextInfoWithDefaultValue("finish", controller.activity.getString(R.string.lib_cart_completed)));
			}
		}
		else
		{
			// View.GONE is passed when notifyView or its tag is absent; HeadNotifyAnimatorListener
			// stores View.GONE after the bar closes, which keeps a closed notice hidden. A
			// non-Integer tag would make the cast throw.
			int validCount = View.GONE;
			if (controller.notifyView != null && controller.notifyView.getTag() != null)
			{
				validCount = (int)controller.notifyView.getTag();
			}
			CartHeadViewController.updateNotifyViewFor(controller, validCount);
			if (controller.rightText != null)
			{
				controller.rightText.setText(CartUtils.getTextInfoWithDefaultValue("edit", controller.activity.getString(R.string.lib_cart_product_edit)));
			}
		}
	}
}
