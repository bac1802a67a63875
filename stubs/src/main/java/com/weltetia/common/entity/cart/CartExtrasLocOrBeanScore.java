// Stands in for the platform's CartExtrasLocOrBeanScore: an extra row under a sku (store name 15, bean score 16, or a coupon line).
package com.weltetia.common.entity.cart;

import com.weltetia.common.entity.cart.cartinterface.ICartBeanType;

public class CartExtrasLocOrBeanScore implements ICartBeanType {
    public int cartBeanType;
    public int parentPosition;
    /** Which line of the sku's coupon list this row shows. */
    public int lineNo;

    @Override
    public int getType() {
        return cartBeanType;
    }
}
