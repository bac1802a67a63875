/*
 * Click handler for the empty-state guide image. It reports a click event whose parameter is the
 * guide type, an underscore and the presenter's combine info, then opens guideJumpUrl when that
 * URL is non-empty.
 */
package com.jd.lib.cart.activity;

import android.text.TextUtils;
import android.view.View;

import com.jd.lib.cart.utils.CartParamUtils;
import com.jd.lib.cart.utils.CartUtils;

final class NoDataGuideClickListener implements View.OnClickListener {

	final CombineOrderFragment fragment;

	NoDataGuideClickListener(CombineOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		CartUtils.sendClickData(fragment.getActivity(), "Shopcart_OrderFree_Plus", "" + fragment.guideType + "_" + CartParamUtils.getMtaParam(fragment.getCombinePresenter().combineInfo), fragment.getActivity(), "", "ShopcartOrderFree_ZY");
		// An empty URL still reports the click but opens nothing.
		if(!TextUtils.isEmpty(this.fragment.guideJumpUrl)){
			CartUtils.openUrl(fragment.getActivity(),fragment.guideJumpUrl);
		}
	}
}
