package com.jd.lib.cart.viewcontroller;

import android.view.View;

import com.jd.lib.cart.view.SmartTabLayout;

/**
 * Shows the gradient while scrolling or at the left end and hides it at the right end. Nothing
 * changes unless tabFullWidth.
 */
final class HeadTabScrollToEndListener implements SmartTabLayout.ITabLayoutChangedListener
{
	
	/**
	 * The Controller.
	 */
	final CartHeadViewController controller;
	
	/**
	 * Instantiates a new Tab scroll listener.
	 *
	 * @param controller the controller
	 */
	HeadTabScrollToEndListener(CartHeadViewController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public void onScrollToLeft()
	{
		if (controller.tabFullWidth)
		{
			controller.gradientView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onScrollToRight()
	{
		if (controller.tabFullWidth)
		{
			controller.gradientView.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void onScrolling()
	{
		if (controller.tabFullWidth)
		{
			controller.gradientView.setVisibility(View.VISIBLE);
		}
	}
}
