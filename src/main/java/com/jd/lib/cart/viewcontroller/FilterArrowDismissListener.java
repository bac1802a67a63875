package com.jd.lib.cart.viewcontroller;

import android.graphics.drawable.Drawable;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.jd.lib.cart.R;
import com.jd.lib.cart.utils.CartFontUtils;

final class FilterArrowDismissListener implements PopupWindow.OnDismissListener
{

	/**
	 * The Controller.
	 */
	final CartHeadViewController controller;

	/**
	 * Instantiates a new Filter arrow dismiss listener.
	 *
	 * @param controller the controller
	 */
	FilterArrowDismissListener(CartHeadViewController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onDismiss()
	{
		// Undoes the open state set by ShowSubCartTask by restoring the font and the down arrow.
		// resetFont is called before the null check, so it must accept a null view.
		CartFontUtils.resetFont(controller.subCartDrugEntryText);
		if (controller.activity != null && controller.subCartDrugEntryText != null)
		{
			Drawable downArrow = ContextCompat.getDrawable(controller.activity, R.drawable.lib_sub_cart_arrow_down);
			controller.subCartDrugEntryText.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
		}
	}
}
