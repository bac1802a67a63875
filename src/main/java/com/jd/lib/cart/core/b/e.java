package com.jd.lib.cart.core.b;

import com.jd.lib.cart.core.entity.CartConfigInfo;
import com.weltetia.common.cart.CartConfigState;

/**
 * The cart configuration as far as it is loaded (kept by CartConfigState); null until then.
 */
public final class e {

    private static final e INSTANCE = new e();

    private e() {
    }

    public static e b() {
        return INSTANCE;
    }

    /** The loaded configuration, null while none is loaded. */
    public CartConfigInfo a() {
        return CartConfigState.getInstance().getCartConfigInfo();
    }
}
