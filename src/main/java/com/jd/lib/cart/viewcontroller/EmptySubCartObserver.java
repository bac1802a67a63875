/*
 * Redraws the head controller's tabs when the empty sub-cart value changes. When the view model's
 * function is 10, it also refreshes the sub-cart entries with either an empty map in simple mode
 * or the current entries from CartTabUtils. The observed value itself is never read.
 */
package com.jd.lib.cart.viewcontroller;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.jd.lib.cart.engine.data.CartEmptySubCartEntryValue;
import com.jd.lib.cart.state.CartGlobalState;
import com.jd.lib.cart.utils.CartSessionState;
import com.jd.lib.cart.utils.CartTabUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class EmptySubCartObserver implements Observer<CartEmptySubCartEntryValue>
{

	/**
	 * The Controller.
	 */
	final CartHeadViewController controller;

	/**
	 * Instantiates a new Empty sub cart observer.
	 *
	 * @param controller the controller
	 */
	EmptySubCartObserver(CartHeadViewController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onChanged(@Nullable CartEmptySubCartEntryValue nothing)
	{
		// A null or empty menu list leaves the tabs as they were.
		if (controller.tabMenus != null && !controller.tabMenus.isEmpty())
		{
			controller.setTabItems(controller.tabMenus);
			controller.selectedTabNameTv(controller.tabMenus);
		}
		final Map<String, Integer> map;
		// A null view model, or any function other than 10, skips the sub-cart refresh.
		if (controller.viewModel != null && controller.viewModel.mFunction == 10)
		{
			if (CartTabUtils.isSimpleMode)
			{
				if (CartSessionState.cartConfigCards != null && CartSessionState.cartConfigCards.emptyABCards != null && !CartSessionState.cartConfigCards.emptyABCards.isEmpty())
				{
					CartGlobalState.applyAbTest(CartSessionState.cartConfigCards.emptyABCards, "39");
					CartGlobalState.applyAbTest(CartSessionState.cartConfigCards.emptyABCards, "40");
					CartGlobalState.applyAbTest(CartSessionState.cartConfigCards.emptyABCards, "41");
					CartGlobalState.applyAbTest(CartSessionState.cartConfigCards.emptyABCards, "54");
					// Both simple-mode branches pass a new empty map. They differ only in whether
					// the four A/B tests are applied first.
					map = new LinkedHashMap<>();
				}
				else
				{
					map = new HashMap<>();
				}
			}
			else
			{
				map = CartTabUtils.getSubCartEntries();
			}
			CartTabUtils.refreshSubCartEntries(controller.activity, map);
		}
	}
}
