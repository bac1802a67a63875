/*
 * Clickable text span for the piece-order link; it runs the same logic as PieceOrderClickListener,
 * behind the same repeat-click guard.
 */
package com.jd.lib.cart.holder;

import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.weltetia.common.R;

class PieceOrderSpan extends ClickableSpan {
    final CartShopViewHolder holder;

    PieceOrderSpan(CartShopViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The super call keeps the default span styling, then the c_F23030 color replaces the link
        // color and the underline is removed.
        super.updateDrawState(ds);
        ds.setColor(ContextCompat.getColor(holder.mContext, R.color.c_F23030));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        if (!holder.isRepeatClick()) {
            holder.pieceOrderClickLogic();
        }
    }
}
