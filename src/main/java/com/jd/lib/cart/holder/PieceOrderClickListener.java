/*
 * Runs the holder's piece-order logic on a tap, logs when Log.D is set, and ignores taps that the
 * holder reports as repeated.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.weltetia.corelib.utils.Log;

class PieceOrderClickListener implements View.OnClickListener {
    final CartShopViewHolder holder;

    PieceOrderClickListener(CartShopViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (Log.D) Log.d("CartShopViewHolder", " getGroupView ---> pieceOrderTv() : ");
        if (!holder.isRepeatClick()) {
            holder.pieceOrderClickLogic();
        }
    }
}
