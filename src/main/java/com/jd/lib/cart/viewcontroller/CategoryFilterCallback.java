package com.jd.lib.cart.viewcontroller;

import com.jd.lib.cart.coupon.SubTabAdapter;
import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.common.entity.cart.tabMenu.TabMenuEntity;

final class CategoryFilterCallback implements SubTabAdapter.CartTabMenuCallback
{

	/**
	 * The Controller.
	 */
	final CartHeadViewController controller;

	/**
	 * Instantiates a new Category filter callback.
	 *
	 * @param controller the controller
	 */
	CategoryFilterCallback(CartHeadViewController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onTabMenuSelected(int subTab, TabMenuEntity selectedItem, int primaryTab)
	{
		// A null item just closes the popup and changes no selection.
		if (selectedItem == null)
		{
			if (controller.subTabPopupWindow != null)
			{
				controller.subTabPopupWindow.dismiss();
			}
			return;
		}
		CartUtils.trackEvent(controller.activity, "Shopcart_FilterBarCategoryicon", selectedItem.getTabName(), controller.activity, "");
		// currentTab is set before the same-sub-tab check, so picking the already selected sub-tab
		// still moves the primary tab.
		controller.viewModel.currentTab = primaryTab;
		if (subTab == controller.viewModel.currentSubTab)
		{
			if (controller.subTabPopupWindow != null)
			{
				controller.subTabPopupWindow.dismiss();
			}
			return;
		}
		controller.viewModel.currentSubTab = subTab;
		controller.viewModel.currentMenuRelationTag = selectedItem.getMenuValue();
		// The primary tab copies the chosen sub-tab's message and menu value so its label reflects
		// the choice. This is skipped when primaryTab is out of range.
		if (controller.tabMenus != null && controller.tabMenus.size() > primaryTab && controller.tabMenus.get(primaryTab) != null)
		{
			controller.tabMenus.get(primaryTab).setTabMsg(selectedItem.getTabMsg());
			controller.tabMenus.get(primaryTab).setMenuValue(selectedItem.getMenuValue());
			controller.selectedTabNameTv(controller.tabMenus);
		}
		controller.viewModel.onTabMenuClick(selectedItem);
		// Every path ends with the popup dismissed.
		if (controller.subTabPopupWindow != null)
		{
			controller.subTabPopupWindow.dismiss();
		}
	}
}
