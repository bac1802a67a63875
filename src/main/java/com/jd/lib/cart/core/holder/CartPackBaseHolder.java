/*
 * Base row holder for suit rows. Each bind stores the object as the CartResponseSuit that
 * subclasses draw from.
 */
package com.jd.lib.cart.core.holder;

import android.view.View;

import com.jd.lib.cart.core.logic.presenter.CartBasePresenter;
import com.jd.lib.cart.core.logic.presenter.view.ICartView;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.cart.CartResponseSuit;

/**
 * 套装，基类
 */
public class CartPackBaseHolder<P extends CartBasePresenter, V extends ICartView> extends CartHolder<P, V> {
    public CartResponseSuit pack;

    public CartPackBaseHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void show(BaseActivity context, Object object, int position) {
        super.show(context, object, position);
        // The cast throws ClassCastException for anything other than a CartResponseSuit.
        pack = (CartResponseSuit) object;
    }
}
