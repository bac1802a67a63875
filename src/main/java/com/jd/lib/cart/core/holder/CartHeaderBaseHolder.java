/*
 * Base row holder for cart header rows. Binding runs the parent show, then keeps the bound object
 * as a CartHeaderBean for subclasses.
 */
package com.jd.lib.cart.core.holder;

import android.view.View;

import com.jd.lib.cart.core.entity.CartHeaderBean;
import com.jd.lib.cart.core.logic.presenter.CartBasePresenter;
import com.jd.lib.cart.core.logic.presenter.view.ICartView;
import com.weltetia.common.BaseActivity;

public class CartHeaderBaseHolder<P extends CartBasePresenter, V extends ICartView> extends CartHolder<P, V> {
    protected CartHeaderBean header;

    public CartHeaderBaseHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void show(BaseActivity context, Object object, int position) {
        super.show(context, object, position);
        // Unchecked cast: binding any other type throws ClassCastException.
        header = (CartHeaderBean) object;
    }
}
