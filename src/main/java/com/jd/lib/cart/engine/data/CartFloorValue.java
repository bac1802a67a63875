package com.jd.lib.cart.engine.data;

import com.jd.lib.cart.core.aac.CartHolderValue;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;

/**
 * Dynamic floor row under a sku; floorDataMap is the floor data (a JDJSONObject).
 */
public class CartFloorValue extends CartHolderValue {
    public CartResponseSku sku;
    public CartResponseSuit suit;
    public CartResponseSuit parentSuit;
    public Object floorDataMap;
}
