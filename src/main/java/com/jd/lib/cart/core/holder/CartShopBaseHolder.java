/*
 * Base row holder for shop rows. Binding stores the object as a CartResponseShop for subclasses,
 * alongside a selection flag they can set.
 */
package com.jd.lib.cart.core.holder;

import android.view.View;

import com.jd.lib.cart.core.logic.presenter.CartBasePresenter;
import com.jd.lib.cart.core.logic.presenter.view.ICartView;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.cart.CartResponseShop;

/**
 * 店铺，基类
 */
public class CartShopBaseHolder<P extends CartBasePresenter, V extends ICartView> extends CartHolder<P, V> {

    public CartResponseShop shop;

    //默认false
    public boolean selected;

    public CartShopBaseHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void show(BaseActivity context, Object object, int position) {
        super.show(context, object, position);
        // The cast throws ClassCastException for other types. selected is not reset here, so a
        // reused holder keeps its earlier value.
        shop = (CartResponseShop) object;
    }
}
