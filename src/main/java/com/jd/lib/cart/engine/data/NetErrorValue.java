package com.jd.lib.cart.engine.data;

import com.jd.lib.cart.engine.entity.param.CartUniformResult;

/**
 * The sync failed: its message and the network-error rows.
 */
public class NetErrorValue {
    public String errorMessage;
    public CartUniformResult uniformResult;
}
