/*
 * Base row holder for extra cart rows. After the parent binding runs, it records the item's type
 * code whenever the bound object carries one, so subclasses can branch on it.
 */
package com.jd.lib.cart.core.holder;

import android.view.View;

import com.jd.lib.cart.core.logic.presenter.CartBasePresenter;
import com.jd.lib.cart.core.logic.presenter.view.ICartView;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.cart.cartinterface.ICartBeanType;
import com.weltetia.corelib.utils.Log;

/**
 * CartExtraHolder的类型
 */
public class CartExtraBaseHolder<P extends CartBasePresenter, V extends ICartView> extends CartHolder<P, V> {
    /**
     * Starts at 0. A reused holder keeps its last value when a later bound object is not an
     * ICartBeanType.
     */
    protected int type = 0;

    public CartExtraBaseHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void show(BaseActivity context, Object object, int position) {
        super.show(context, object, position);
        if (object instanceof ICartBeanType) {
            if (Log.D)
                Log.d("CartExtraBaseHolder", " show ---> ICartBeanType : ");

            type = ((ICartBeanType) object).getType();
        }
    }
}
