package com.jd.lib.cart.engine.data;

import com.jd.lib.cart.core.aac.CartHolderValue;
import com.jd.lib.cart.engine.entity.response.CartResponseEntity;

/**
 * Exception row shown in place of the list: exceptionType is one of the constants below; a
 * server error carries the response.
 */
public class CartExceptionValue extends CartHolderValue {
    public static final int NETWORK_EXCEPTION = 0;
    public static final int EMPTY_EXCEPTION = 1;
    public static final int SERVER_EXCEPTION = 2;

    public int exceptionType;
    public CartResponseEntity cartResponse;

    public CartExceptionValue() {
        setType(59);
    }
}
