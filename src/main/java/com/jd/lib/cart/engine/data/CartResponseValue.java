package com.jd.lib.cart.engine.data;

import com.jd.lib.cart.engine.entity.param.CartUniformResult;
import com.jd.lib.cart.engine.entity.response.CartResponseEntity;

/**
 * A server answer with an exception result code and the exception rows built for it.
 */
public class CartResponseValue {
    public CartResponseEntity cartResponse;
    public CartUniformResult uniformResult;
}
