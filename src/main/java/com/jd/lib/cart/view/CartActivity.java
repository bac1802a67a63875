/*
 * Extends the cart base activity with a step after the base onCreate: when the flag is on and
 * com.jd.lib.cart.core.b.e.b().a() returns null, it calls com.jd.lib.cart.f.b.b with this activity
 * as Context.
 */
package com.jd.lib.cart.view;

import android.content.Context;
import android.os.Bundle;

import com.jd.lib.cart.core.view.CartBaseActivity;
import com.weltetia.cleanmvp.presenter.BaseNavigator;
import com.weltetia.cleanmvp.presenter.BasePresenter;

public class CartActivity<P extends BasePresenter, N extends BaseNavigator> extends CartBaseActivity<P, N> {
    /**
     * Defaults to true and is read only in onCreate, so a subclass must change it before that
     * runs.
     */
    private boolean isPreLoadConfigInfo = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Base setup runs before the check, unlike the fragment, which checks before calling
        // super.
        super.onCreate(savedInstanceState);
        //添加购物车配置信息加载
        if (isPreLoadConfigInfo && com.jd.lib.cart.core.b.e.b().a() == null) {
            com.jd.lib.cart.f.b.b((Context) CartActivity.this);
        }
    }

    /**
     * 是否需要预加载配置信息，默认开启。
     * 本方法应在onCreate之前调用
     * @param preLoadConfigInfo 是否预加载配置信息
     */
    protected void setPreLoadConfigInfo(boolean preLoadConfigInfo){
        isPreLoadConfigInfo = preLoadConfigInfo;
    }
}
