package com.jd.lib.cart.engine.entity.param;

import com.weltetia.common.entity.cart.CartResponseShop;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;

/**
 * State handed down while one pack and its children are turned into rows.
 */
public class CartParseParams {
    public CartResponseSku sku;
    public CartResponseSuit suit;
    public CartResponseSuit parentSuit;
    public CartResponseShop filterShop;
    public boolean isHasPackGift;
    public boolean isCommonSuit;
    public boolean isVirtualSuit;
    public boolean isNStock;
    public boolean isLastForShop;
    public boolean isLastForPack;
    public boolean isLastSku;
    public boolean isFirstForPromotionPack;
    /**
     * Smallest positive stock among the common suit's skus (0: none seen).
     */
    public int commonRemainInt;
    /**
     * Smallest maxNum among the common suit's skus (0: none seen).
     */
    public int commonMaxNum;
}
