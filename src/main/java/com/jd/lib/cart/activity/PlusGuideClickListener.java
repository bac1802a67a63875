/*
 * Click handler for the guide image in the list header. It sends the same click event and
 * parameter as the empty-state guide and opens the shared guideJumpUrl when that URL is non-empty.
 */
package com.jd.lib.cart.activity;

import android.text.TextUtils;
import android.view.View;

import com.jd.lib.cart.utils.CartParamUtils;
import com.jd.lib.cart.utils.CartUtils;

final class PlusGuideClickListener implements View.OnClickListener {

	final CombineOrderFragment fragment;

	PlusGuideClickListener(CombineOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// guideType is whatever the last guide update with VISIBLE stored, so type 2 produces a
		// parameter starting with "2_".
		CartUtils.sendClickData(fragment.getActivity(), "Shopcart_OrderFree_Plus", "" + fragment.guideType + "_" + CartParamUtils.getMtaParam(fragment.getCombinePresenter().combineInfo), fragment.getActivity(), "", "ShopcartOrderFree_ZY");
		if(!TextUtils.isEmpty(this.fragment.guideJumpUrl)){
			CartUtils.openUrl(fragment.getActivity(),fragment.guideJumpUrl);
		}
	}
}
