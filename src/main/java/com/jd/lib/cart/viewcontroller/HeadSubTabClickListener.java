/*
 * Handles a pick in the sub-tab drop-down. It logs the pick and stores the primary tab and sub-tab
 * on the view model. It then copies the item's message and menu value into that tab's entry, so
 * the tab row shows them, and asks the view model to apply the item. A null item or a repeat of
 * the current pair only closes the drop-down.
 */
package com.jd.lib.cart.viewcontroller;

import com.jd.lib.cart.adapter.CartSubTabAdapter;
import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.common.entity.cart.tabMenu.TabMenuEntity;

final class HeadSubTabClickListener implements CartSubTabAdapter.OnTabClickListener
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
	HeadSubTabClickListener(CartHeadViewController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onTabClick(int primaryTab, TabMenuEntity selectedItem, int subTab)
	{
		if (selectedItem == null)
		{
			if (controller.subTabPopupWindow != null)
			{
				controller.subTabPopupWindow.dismiss();
			}
			return;
		}
		CartUtils.sendClickData(controller.activity, "Shopcart_FilterBarCategoryicon", selectedItem.getTabName(), controller.activity, "");
		// The comparison is taken before currentTab is overwritten; for example, picking tab 2,
		// sub-tab 1 again returns early.
		boolean samePrimaryTab = primaryTab == controller.viewModel.currentTab;
		controller.viewModel.currentTab = primaryTab;
		if (samePrimaryTab && subTab == controller.viewModel.currentSubTab)
		{
			if (controller.subTabPopupWindow != null)
			{
				controller.subTabPopupWindow.dismiss();
			}
			return;
		}
		controller.viewModel.currentSubTab = subTab;
		controller.viewModel.currentMenuRelationTag = selectedItem.getMenuValue();
		// If primaryTab is outside tabMenus, the tab row is not rewritten, but the view model is
		// still told of the pick.
		if (controller.tabMenus != null && controller.tabMenus.size() > primaryTab && controller.tabMenus.get(primaryTab) != null)
		{
			controller.tabMenus.get(primaryTab).setTabMsg(selectedItem.getTabMsg());
			controller.tabMenus.get(primaryTab).setMenuValue(selectedItem.getMenuValue());
			CartHeadViewController.setTabMenusFor(controller, controller.tabMenus);
		}
		controller.viewModel.onTabMenuClick(selectedItem);
		if (controller.subTabPopupWindow != null)
		{
			controller.subTabPopupWindow.dismiss();
		}
	}
}
