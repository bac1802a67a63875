/*
 * Click handler that closes the JDDialog it was built with; clicking the bound view dismisses that
 * dialog and does no other cart work.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.weltetia.common.ui.JDDialog;

class DialogDismissClickListener implements View.OnClickListener {
    final CartExtraInfoItemViewHolder holder;
    final JDDialog dialog;

    DialogDismissClickListener(CartExtraInfoItemViewHolder cartExtraInfoItemViewHolder, JDDialog jDDialog) {
        this.holder = cartExtraInfoItemViewHolder;
        this.dialog = jDDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
