/*
 * Dismiss callback for a gifts-pool dialog fragment. It calls syncCartData(15) on the holder's
 * main view model, and does nothing when that view model is null.
 */
package com.jd.lib.cart.holder;

import androidx.fragment.app.Fragment;

import com.jd.lib.cart.base.dialog.DialogDismissListener;

class GiftsPoolDismissListener implements DialogDismissListener {
    final CartExtraInfoItemViewHolder holder;

    GiftsPoolDismissListener(CartExtraInfoItemViewHolder cartExtraInfoItemViewHolder) {
        this.holder = cartExtraInfoItemViewHolder;
    }

    @Override // com.jd.lib.cart.base.dialog.DialogDismissListener
    public void onDismiss(Fragment fragment) {
        if (this.holder.getMainViewModel() != null) {
            this.holder.getMainViewModel().syncCartData(15);
        }
    }
}
