package com.jd.lib.cart.view;

import android.view.View;

import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;

/**
 * A row that shows the long-press mask (often buy, follow, see similar, delete) over its item
 * view; the mask hands each action back to the row.
 */
public interface ICartMaskView {

    View getItemView();

    CartResponseSku getItemSku();

    CartResponseSuit getItemSuit();

    void maskOftenBuy(CartResponseSku sku);

    void maskAddAttention(CartResponseSku sku, CartResponseSuit suit);

    void maskSeeSimilarity(CartResponseSku sku);

    void maskDelete(CartResponseSku sku, CartResponseSuit suit);
}
