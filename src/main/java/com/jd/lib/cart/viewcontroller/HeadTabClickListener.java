package com.jd.lib.cart.viewcontroller;

import com.jd.lib.cart.utils.CartUtils;
import com.jd.lib.cart.view.SmartTabLayout;
import com.weltetia.common.entity.cart.tabMenu.TabMenuEntity;

final class HeadTabClickListener implements SmartTabLayout.OnTabClickListener
{

	/**
	 * The Controller.
	 */
	final CartHeadViewController controller;

	/**
	 * Instantiates a new Tab click listener.
	 *
	 * @param controller the controller
	 */
	HeadTabClickListener(CartHeadViewController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onTabClicked(int currentTab)
	{
		// Ignores a missing menu list, an index past its end, or a null entry at that index.
		if (controller.tabMenus == null || controller.tabMenus.size() <= currentTab || controller.tabMenus.get(currentTab) == null)
		{
			return;
		}
		TabMenuEntity entity = controller.tabMenus.get(currentTab);
		// Clicking the current plain tab again does nothing. A tab with sub-tabs always reopens
		// its drop-down.
		if (currentTab == controller.viewModel.currentTab && !controller.tabMenus.get(currentTab).isHaveSubTab())
		{
			return;
		}
		CartUtils.sendClickData(controller.activity, "Shopcart_FilterBarAll", entity.getTabName(), controller.activity, "");
		// A tab with sub-tabs only records selectedTab and opens the drop-down.
		// viewModel.currentTab is set later, when a sub-tab is picked.
		if (controller.tabMenus.get(currentTab).isHaveSubTab())
		{
			controller.selectedTab = currentTab;
			controller.showSubTabPopupWindow(CartHeadViewController.subTabViewFor(controller, currentTab), controller.tabLayout);
		}
		else
		{
			controller.viewModel.currentTab = currentTab;
			controller.viewModel.currentSubTab = -1;
			controller.viewModel.currentMenuRelationTag = entity.getMenuValue();
			controller.viewModel.onTabMenuClick(controller.tabMenus.get(currentTab));
		}
	}
}
