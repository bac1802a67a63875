/*
 * Dismiss callback that fetches the holder's main view model and, when one exists, calls
 * syncCartData(15) on it. The fragment argument is not used, and with no view model the dismissal
 * does nothing.
 */
package com.jd.lib.cart.holder;

import androidx.fragment.app.Fragment;

import com.jd.lib.cart.base.dialog.DialogDismissListener;

class GiftsPoolDismissListenerAlt implements DialogDismissListener {
    final CartExtraInfoItemViewHolder holder;

    GiftsPoolDismissListenerAlt(CartExtraInfoItemViewHolder cartExtraInfoItemViewHolder) {
        this.holder = cartExtraInfoItemViewHolder;
    }

    @Override // com.jd.lib.cart.base.dialog.DialogDismissListener
    public void onDismiss(Fragment fragment) {
        if (this.holder.getMainViewModel() != null) {
            this.holder.getMainViewModel().syncCartData(15);
        }
    }
}
