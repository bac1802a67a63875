/*
 * Click handler that finishes the fragment's hosting activity; it is attached to the no-data tip
 * button.
 */
package com.jd.lib.cart.activity;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

	final CombineOrderFragment fragment;

	CloseClickListener(CombineOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}
