/*
 * Computes the width available for the property and service text and stores it in the shared
 * static MAX_COLOR_SIZE_WIDTH, then ellipsizes the text to that width. The width is the product
 * info layout width minus the text view's left and right compound padding.
 */
package com.jd.lib.cart.holder;

import android.widget.TextView;

class CartSkuViewHolder$13 implements Runnable {
    final CartSkuViewHolder this$0;
    final TextView val$view;
    final String val$propertyStr;
    final String val$serviceStr;

    CartSkuViewHolder$13(CartSkuViewHolder holder, TextView view, String propertyStr, String serviceStr) {
        this.this$0 = holder;
        this.val$view = view;
        this.val$propertyStr = propertyStr;
        this.val$serviceStr = serviceStr;
    }

    @Override
    public void run() {
        int compoundPaddingRight = this.val$view.getCompoundPaddingRight();
        int compoundPaddingLeft = this.val$view.getCompoundPaddingLeft();
        // A layout width of 600 with paddings 20 and 10 gives 570.
        CartSkuViewHolder.MAX_COLOR_SIZE_WIDTH = this.this$0.productInfoLayout.getWidth() - compoundPaddingRight - compoundPaddingLeft;
        this.this$0.caculateEllipsizeText(this.val$view, this.val$propertyStr, this.val$serviceStr, CartSkuViewHolder.MAX_COLOR_SIZE_WIDTH);
    }
}
