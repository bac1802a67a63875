/*
 * Dialog dismiss callback that always asks the holder's view model to resync cart data with code
 * 15, ignoring the fragment argument.
 */
package com.jd.lib.cart.holder;

import android.support.v4.app.Fragment;

import com.jd.lib.cart.base.dialog.DialogDismissListener;
import com.jd.lib.cart.model.CartExtraHolderViewModel;

class CartSyncDismissListenerAlt implements DialogDismissListener {
    final CartExtraViewHolder holder;
    CartSyncDismissListenerAlt(CartExtraViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss(Fragment fragment) {
        holder.getViewModel().syncCartData(15);
    }
}
