/*
 * Click handler for the back-to-cart bar. It reports a click event tagged with the presenter's
 * combine info, then finishes the hosting activity.
 */
package com.jd.lib.cart.activity;

import android.view.View;

import com.jd.lib.cart.utils.CartParamUtils;
import com.jd.lib.cart.utils.CartUtils;

final class BackToCartClickListener implements View.OnClickListener {

	final CombineOrderFragment fragment;

	BackToCartClickListener(CombineOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		CartUtils.sendClickData(fragment.getActivity(), "Shopcart_OrderFree_BacktoShopcart", CartParamUtils.getMtaParam(fragment.getCombinePresenter().combineInfo)+"", fragment.getActivity(), "", "ShopcartOrderFree_ZY");
		// Finishing comes after the report, so the event is sent before the activity closes.
		fragment.getActivity().finish();
	}
}
