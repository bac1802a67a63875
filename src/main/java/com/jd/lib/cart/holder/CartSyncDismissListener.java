/*
 * On every dismiss of the dialog it listens to, asks the holder's view model to resync cart data
 * with code 15, whichever fragment was dismissed.
 */
package com.jd.lib.cart.holder;

import android.support.v4.app.Fragment;

import com.jd.lib.cart.base.dialog.DialogDismissListener;
import com.jd.lib.cart.model.CartExtraHolderViewModel;

class CartSyncDismissListener implements DialogDismissListener {
    final CartExtraViewHolder holder;

    CartSyncDismissListener(CartExtraViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss(Fragment fragment) {
        holder.getViewModel().syncCartData(15);
    }
}
