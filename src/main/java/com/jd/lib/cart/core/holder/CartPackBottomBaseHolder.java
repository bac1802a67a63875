/*
 * Base holder for the bottom row of a suit. On bind it keeps the suit, then looks up the list item
 * at the suit's parentPosition to find an enclosing suit.
 */
package com.jd.lib.cart.core.holder;

import android.view.View;

import com.jd.lib.cart.core.logic.presenter.CartBasePresenter;
import com.jd.lib.cart.core.logic.presenter.view.ICartView;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.cart.CartResponseSuit;

public class CartPackBottomBaseHolder<P extends CartBasePresenter, V extends ICartView> extends CartHolder<P, V> {
    protected CartResponseSuit pack;

    protected CartResponseSuit parentPack;

    protected boolean hasParent;

    public CartPackBottomBaseHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void show(BaseActivity context, Object object, int position) {
        super.show(context, object, position);
        pack = (CartResponseSuit) object;

        // The lookup goes through the listener. With no listener, or a non-suit item at that
        // position, hasParent becomes false and parentPack is cleared, so no old parent survives a
        // rebind.
        Object itemObj = getListItem(pack.parentPosition);
        if (itemObj instanceof CartResponseSuit) {
            hasParent = true;
            parentPack = (CartResponseSuit) itemObj;
        } else {
            hasParent = false;
            parentPack = null;
        }
    }
}
