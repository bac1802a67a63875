/*
 * Fragment counterpart of the cart activity: before the base view creation, when the flag is on
 * and e.b().a() returns null, it calls f.b.b with the host activity as Context, then returns the
 * base result unchanged.
 */
package com.jd.lib.cart.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.jd.lib.cart.core.view.CartBaseFragment;
import com.weltetia.cleanmvp.presenter.BaseNavigator;
import com.weltetia.cleanmvp.presenter.BasePresenter;

public class CartFragment<P extends BasePresenter,N extends BaseNavigator> extends CartBaseFragment<P,N> {
	private boolean isPreLoadConfigInfo = true;
	@Override
	public View onCreateViews(LayoutInflater inflater, Bundle savedInstanceState) {
		// The check repeats on each view creation, so the call is made again whenever a() still
		// returns null.
		if (isPreLoadConfigInfo && com.jd.lib.cart.core.b.e.b().a() == null) {
			com.jd.lib.cart.f.b.b((Context) thisActivity);
		}
		return super.onCreateViews(inflater, savedInstanceState);
	}

	/**
	 * 是否需要预加载配置信息。默认开启。
	 * 本方法应在onCreateViews之前调用
	 * @param preLoadConfigInfo 是否预加载配置信息
	 */
	protected void setPreLoadConfigInfo(boolean preLoadConfigInfo) {
		// Takes effect only for later onCreateViews calls; false skips the call entirely.
		isPreLoadConfigInfo = preLoadConfigInfo;
	}
}
