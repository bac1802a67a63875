/*
 * Cart list item that carries one of the three TYPE_ exception kinds and the response it relates
 * to, and always reports view type 53.
 */
package com.jd.lib.cart.core.entity;

import com.weltetia.common.entity.cart.CartResponse;
import com.weltetia.common.entity.cart.cartinterface.ICartBeanType;

public class CartExceptionBean implements ICartBeanType {

    public int exceptionType;
    public CartResponse cartResponse;
    /**
     * Defaults to -1 until a parent row position is assigned.
     */
    public int parentPosition = -1;

    public static final int TYPE_NETEXCEPTION = 0;
    public static final int TYPE_EMPTYEXCEPTION = 1;
    public static final int TYPE_SERVEREXCEPTION = 2;
    @Override
    public int getType() {
        return 53;
    }

}
