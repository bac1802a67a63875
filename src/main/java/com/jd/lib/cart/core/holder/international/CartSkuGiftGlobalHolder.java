/*
 * Base for international product and gift holders; its constructor passes a null item view to
 * CartHolder.
 */
package com.jd.lib.cart.core.holder.international;

import com.jd.lib.cart.core.holder.CartHolder;

public class CartSkuGiftGlobalHolder extends CartHolder {
    protected CartSkuGiftGlobalHolder() {
        super(null);
    }

}
