package com.jd.lib.cart.viewcontroller;

import android.graphics.drawable.Drawable;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.jd.lib.cart.R;
import com.jd.lib.cart.utils.CartFontUtils;

final class HeadTabPopupDismissListener implements PopupWindow.OnDismissListener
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
	HeadTabPopupDismissListener(CartHeadViewController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onDismiss()
	{
		// Undoes the open state set by HeadSubCartEntryClickListener by restoring the font and the down arrow.
		// resetFont is called before the null check, so it must accept a null view.
		CartFontUtils.resetFont(controller.subCartEntryText);
		if (controller.activity != null && controller.subCartEntryText != null)
		{
			Drawable downArrow = ContextCompat.getDrawable(controller.activity, R.drawable.lib_sub_cart_arrow_down);
			controller.subCartEntryText.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
		}
	}
}
