/*
 * Shows sub-cart state once the entries are known. With no entries it does nothing. With more than
 * one it opens a popup anchored to the tab layout, turns the entry arrow up and marks the
 * selection as 其他. With exactly one it logs the show and selects that entry's label.
 */
package com.jd.lib.cart.viewcontroller;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.jd.lib.cart.R;
import com.jd.lib.cart.core.logging.CartBaseTask;
import com.jd.lib.cart.utils.CartFontUtils;
import com.jd.lib.cart.utils.CartTabUtils;
import com.jd.lib.cart.utils.CartUtils;

import java.util.Map;

final class ShowSubCartTask extends CartBaseTask
{
	
	/**
	 * The Controller.
	 */
	final CartHeadViewController controller;
	
	/**
	 * Instantiates a new Show sub cart task.
	 *
	 * @param controller the controller
	 */
	ShowSubCartTask(CartHeadViewController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public final void execute()
	{
		// The entries are fetched again for each check and for the loop, not cached.
		if (CartTabUtils.getSubCartEntries().size() <= 0)
		{
			return;
		}
		if (CartTabUtils.getSubCartEntries().size() > 1)
		{
			controller.showSubCartPopup(controller.createSubCartPopupView(), controller.smartTabLayout);
			//弹出气泡后箭头向上
			CartFontUtils.applyFont(controller.subCartDrugEntryText);
			// The font is applied before this null check, but the arrow is swapped only when both
			// the activity and the text view exist.
			if (controller. 
					activity != null && controller.subCartDrugEntryText != null)
			{
				Drawable upArrow = ContextCompat.getDrawable(controller.activity, R.drawable.lib_sub_cart_arrow_up);
				controller.subCartDrugEntryText.setCompoundDrawablesWithIntrinsicBounds(null, null, upArrow, null);
			}
			//埋点用，表示当前金刚位定位到“其他”
			CartTabUtils.setSelectedSubCart("其他");
		}
		else
		{
			// Only one entry reaches this loop, so it logs once and selects that entry's label.
			for (Map.Entry<String, Integer> subCartTypeAndCount : CartTabUtils.getSubCartEntries().entrySet())
			{
				//埋点
				CartUtils.logSubCartShow();
				//记录当前金刚位定位到的子购物车
				CartTabUtils.setSelectedSubCart(CartTabUtils.getSubCartLabel(subCartTypeAndCount.getKey()));
			}
		}
	}
}
