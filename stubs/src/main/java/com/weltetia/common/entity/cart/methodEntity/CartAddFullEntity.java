// Stands in for the platform's CartAddFullEntity: what the cart-full handling after an add needs.
package com.weltetia.common.entity.cart.methodEntity;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.cart.CartResponse;

public class CartAddFullEntity {
    public BaseActivity activity;
    public CartResponse cartResponse;
    public String source;
    public boolean isHandleSuccess;
    public boolean isHandleFull;
}
