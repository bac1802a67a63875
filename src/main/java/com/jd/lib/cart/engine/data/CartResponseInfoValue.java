package com.jd.lib.cart.engine.data;

import com.jd.lib.cart.engine.entity.param.CartUniformResult;
import com.weltetia.common.entity.cart.CartResponseInfoEntity;

/**
 * A cart with content: the answer's info and the rows built from it.
 */
public class CartResponseInfoValue {
    public CartResponseInfoEntity cartResponseInfo;
    public CartUniformResult uniformResult;
}
